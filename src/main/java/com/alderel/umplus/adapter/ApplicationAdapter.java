/*
 * Binds a list of string maps to list rows, one row per map, each row showing a certificate's
 * serial number, type, common name, device number, device system, system description and apply
 * time. The row layout and every TextView id are looked up by name through MResource each time a
 * row is bound. getView reuses a recycled row when the list supplies one and inflates the layout
 * otherwise. The row count follows the list handed to the constructor, so changes to that list
 * appear once the owning view refreshes.
 */
package com.alderel.umplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alderel.umplus.dao.MResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater for all instances; the constructor sets
     * it, and it must run before any getView call.
     */
    private static LayoutInflater inflater = null;

    private List<Map<String, String>> data;

    public ApplicationAdapter(Activity a, List<Map<String, String>> dataArr) {
        activity = a;
        data = dataArr;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the map, so callers read row data from their own
        // list at that index.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A non-null convertView already holds this layout, so only the lookups and texts are
        // redone for it; inflating with a null parent attaches no list layout params.
        if (convertView == null)
            vi = inflater.inflate(
                    MResource.getIdByName(activity, "layout", "revokecertitem"),
                    null);
        TextView tv_certsn = (TextView) vi.findViewById(MResource.getIdByName(
                activity, "id", "tv_certsn"));
        TextView tv_certtype = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "tv_certtype"));
        TextView tv_commonnme = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "tv_commonnme"));
        TextView tv_devnum = (TextView) vi.findViewById(MResource.getIdByName(
                activity, "id", "tv_devnum"));
        TextView tv_devsys = (TextView) vi.findViewById(MResource.getIdByName(
                activity, "id", "tv_devsys"));
        TextView tv_devsysdes = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "tv_devsysdes"));
        TextView tv_applytime = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "tv_applytime"));
        // With an empty list getCount is zero and rows are not requested, so this placeholder map
        // is only replaced, never read.
        Map<String, String> item = new HashMap<String, String>();
        if (data.size() > 0) {
            item = data.get(position);
            tv_certsn.setText(item.get("certSN"));
            tv_certtype.setText(item.get("certType"));
            // Two specific certType labels are shown as the short names SM2 and RSA; any other
            // value stays as read from the map, and a missing key sets null text.
            if ("个人移动证书_ALDEREL_SM2".equals(item.get("certType"))) {
                tv_certtype.setText("SM2");
            }
            if ("个人移动证书_ALDEREL".equals(item.get("certType"))) {
                tv_certtype.setText("RSA");
            }
            tv_commonnme.setText(item.get("commonName"));
            tv_devnum.setText(item.get("deviceNumber"));
            tv_devsys.setText(item.get("deviceSys"));
            tv_devsysdes.setText(item.get("deviceSysDes"));
            tv_applytime.setText(item.get("applyTime"));
        }
        return vi;
    }
}

/*
 * Fills list rows with certificate summaries from a list of string maps, one map per row, showing
 * organization, common name, validity time and certificate type. Each view id and its map key
 * share the same lowercase name, and both the layout and the ids are resolved by name through
 * MResource. Recycled rows are reused, and the row count follows the list given to the
 * constructor.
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

public class CertAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Static and shared, so the last constructed adapter's inflater serves every instance.
     */
    private static LayoutInflater inflater = null;

    private List<Map<String, String>> data;

    public CertAdapter(Activity a, List<Map<String, String>> dataArr) {
        activity = a;
        data = dataArr;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position rather than the map, so row data must be read from the caller's
        // list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (convertView == null)
            vi = inflater.inflate(
                    MResource.getIdByName(activity, "layout", "certitem"), null);

        TextView organization = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "organization"));
        TextView commonname = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "commonname"));
        TextView validtime = (TextView) vi.findViewById(MResource
                .getIdByName(activity, "id", "validtime"));
        TextView certtype = (TextView) vi.findViewById(MResource.getIdByName(
                activity, "id", "certtype"));

        Map<String, String> item = new HashMap<String, String>();
        // Keys must match exactly; a key absent from the map sets null text on its view.
        if (data.size() > 0) {
            item = data.get(position);
            organization.setText(item.get("organization"));
            commonname.setText(item.get("commonname"));
            validtime.setText(item.get("validtime"));
            certtype.setText(item.get("certtype"));
        }

        return vi;
    }
}

/*
 * Lists app groups, one row per group: a title above a nested five-column grid that NounMoreAdpter
 * builds from that group's AppDataBean list. Taps inside any nested grid are relayed to the single
 * listener set through setOnItemClickListener. The isEditing flag is handed to each nested adapter
 * when its row is bound, so changetShowImage stores the new flag and rebinds every row to rebuild
 * the grids with it. Groups with a null or empty list have their grid section hidden.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.AppDataBean;
import com.gardevik.appproduct.model.bean.ApplicationBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

@Keep
public class ApplicationMoreAdpter extends RecyclerView.Adapter<ApplicationMoreAdpter.NounMoreHolder> {
    private Activity context;
    private List<ApplicationBean.DataBean> list;
    private NounMoreAdpter.NounMoreItemClickListener mOnItemClickListener;
    /**
     * Holds the nested adapter created by the most recent bind of a non-empty group. Each such
     * bind replaces it, and it stays null until one has happened.
     */
    private NounMoreAdpter nounMoreAdapter;
    /**
     * Edit mode passed to every nested adapter that onBindViewHolder creates.
     */
    private boolean isEditing;

    public ApplicationMoreAdpter(Activity context, List<ApplicationBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Rebinds only after some row has created a nested adapter. Before that, the flag is only
     * stored, and the first bind picks it up.
     */
    public void changetShowImage(boolean isEditing) {
        this.isEditing = isEditing;
        if (nounMoreAdapter != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public NounMoreHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_more, viewGroup, false);
        NounMoreHolder nounMoreHolder = new NounMoreHolder(view);
        return nounMoreHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NounMoreHolder holder, int position) {
        holder.item_application_tv.setText(list.get(position).getTitle());
        List<AppDataBean> appDataBeans = list.get(position).getList();
        if (appDataBeans != null && appDataBeans.size() > 0) {
            // A new nested adapter is built on every bind, so a changed isEditing value reaches a
            // grid only through a rebind.
            nounMoreAdapter = new NounMoreAdpter(context, appDataBeans, isEditing);
            // Five columns, so a group of 7 apps fills one grid row of 5 and a second of 2.
            holder.item_application_rv.setLayoutManager(new GridLayoutManager(context, 5));
            holder.item_application_rv.setAdapter(nounMoreAdapter);
            // Visibility is set in both branches because holders are recycled: a holder hidden for
            // an empty group must be shown again when reused for a non-empty one.
            holder.item_app_ll.setVisibility(View.VISIBLE);
            holder.item_application_rv.setVisibility(View.VISIBLE);
            nounMoreAdapter.setOnItemClickListener(new NounMoreAdpter.NounMoreItemClickListener() {
                @Override
                public void onClick(View v, int position, NounMoreAdpter.NounMoreHolder holder, List<AppDataBean> list) {
                    // Passes the position inside this group's list, not the outer row index. The
                    // outer listener must already be set when a tap arrives.
                    mOnItemClickListener.onClick(v, position, holder, list);
                }
            });
        } else {
            holder.item_app_ll.setVisibility(View.GONE);
            holder.item_application_rv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Keep
    public static class NounMoreHolder extends RecyclerView.ViewHolder {
        public TextView item_application_tv;
        public SwipeRecyclerView item_application_rv;
        public LinearLayout item_app_ll;

        public NounMoreHolder(View itemView) {
            super(itemView);
            item_application_tv = (TextView) itemView.findViewById(R.id.item_application_tv);
            item_application_rv = (SwipeRecyclerView) itemView.findViewById(R.id.item_application_rv);
            item_app_ll = (LinearLayout) itemView.findViewById(R.id.item_app_ll);

        }
    }

    /**
     * RecyclerView的监听器
     */
    public interface ApplicationMoreItemClickListener {
        void onClick(View v, int position, NounMoreAdpter.NounMoreHolder holder, List<AppDataBean> list);
    }

    /**
     * 设置RecyclerView的监听器
     */
    public void setOnItemClickListener(NounMoreAdpter.NounMoreItemClickListener listener) {
        // One listener instance serves every nested grid, because each bind wraps it in a new
        // forwarding listener.
        this.mOnItemClickListener = listener;
    }
}

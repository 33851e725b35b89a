/*
 * Shows at most three bid-opening entries, each with its project name, address and opening time
 * from a BidBean.DataBean. It also draws a divider under every shown row except the last. The
 * holder caches its four views when it is created, and binding only copies text and sets the
 * divider's visibility.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.BidBean;

import java.util.List;

@Keep
public class BidAdpter extends RecyclerView.Adapter<BidAdpter.BidHolder> {
    private Activity context;
    private List<BidBean.DataBean> list;
    private BidItemClickListener mOnItemClickListener;

    public BidAdpter(Activity context, List<BidBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    @NonNull
    public BidHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_bid, viewGroup, false);
        BidHolder bidHolder = new BidHolder(view);
        return bidHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BidHolder holder, int position) {
        // The divider is hidden only when this row is the last shown row. The else branch
        // restores it on recycled rows.
        if (position == getItemCount() - 1) {
            holder.bottom_view.setVisibility(View.GONE);
        } else {
            holder.bottom_view.setVisibility(View.VISIBLE);
        }
        // Each getter result goes straight into setText, and a null there makes that view show no
        // text.
        holder.item_home_bid_title.setText(list.get(position).getProjectName());
        holder.item_home_bid_address.setText(list.get(position).getBidOpeningAddress());
        holder.item_home_bid_time.setText(list.get(position).getBidOpeningTime());


    }

    @Override
    public int getItemCount() {
        // Caps the count at three, so the last-row test in onBindViewHolder compares against 2 for
        // any list of three or more. With 5 items, rows 0 and 1 keep the divider and row 2 hides
        // it. An empty list yields no rows.
        return list.size() > 3 ? 3 : list.size();
    }

    @Keep
    public static class BidHolder extends RecyclerView.ViewHolder {
        public TextView item_home_bid_title;
        public TextView item_home_bid_address;
        public TextView item_home_bid_time;
        /**
         * Divider under the row. It is looked up with an id from a different R class than the
         * other views of this holder.
         */
        public TextView bottom_view;

        public BidHolder(View itemView) {
            super(itemView);
            item_home_bid_title = (TextView) itemView.findViewById(R.id.item_home_bid_title);
            item_home_bid_address = (TextView) itemView.findViewById(R.id.item_home_bid_address);
            item_home_bid_time = (TextView) itemView.findViewById(R.id.item_home_bid_time);
            bottom_view = (TextView) itemView.findViewById(com.alderel.umplus.R.id.relativeLayout9);

        }
    }

    /**
     * RecyclerView的监听器
     */
    public interface BidItemClickListener {
        /**
         * Takes the tapped view, its position, the holder and the full data list, in the same
         * shape as the other adapters' listeners in this package.
         */
        void onClick(View v, int position, BidHolder holder, List<BidBean.DataBean> list);
    }

    /**
     * 设置RecyclerView的监听器
     */
    public void setOnItemClickListener(BidItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

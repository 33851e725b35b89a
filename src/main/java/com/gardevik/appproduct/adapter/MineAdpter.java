/*
 * Shows each MineBean as a row with an icon and a title, and forwards row taps to the listener
 * given to setOnItemClickListener. The value from getImg_url goes through Integer.valueOf and is
 * loaded by Glide as a drawable resource id, not fetched as a URL. All binding runs in one try
 * block, so if any step throws, the steps after it are skipped for that row and the stack trace is
 * printed.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.MineBean;

import java.util.List;

@Keep
public class MineAdpter extends RecyclerView.Adapter<MineAdpter.MineHolder> {
    private Activity context;
    private List<MineBean> list;
    private MineItemClickListener mOnItemClickListener;

    public MineAdpter(Activity context, List<MineBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    @NonNull
    public MineHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_adapter, viewGroup, false);
        MineHolder mineHolder = new MineHolder(view);
        return mineHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MineHolder holder, final int position) {
        try {
            // Glide treats an Integer as a drawable resource id, so getImg_url must yield a valid
            // resource id.
            Glide.with(context).load(Integer.valueOf(list.get(position).getImg_url())).into(holder.item_mine_icon);
            holder.item_mine_name.setText(list.get(position).getTitle());

            // The handler is installed only if the icon load and the title succeed, because it
            // comes after them in the same try block.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap, since it is called without a null
                    // check.
                    mOnItemClickListener.onClick(v, position, holder, list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        // Not capped, so every MineBean gets a row.
        return list.size();
    }

    @Keep
    public static class MineHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and then reused across binds. One of them comes from
         * a different R class than the others.
         */
        public TextView item_mine_name, app_mine_view_line;
        public ImageView item_mine_icon;


        public MineHolder(View itemView) {
            super(itemView);
            item_mine_icon = (ImageView) itemView.findViewById(R.id.item_mine_icon);
            item_mine_name = (TextView) itemView.findViewById(R.id.item_mine_name);
            app_mine_view_line = (TextView) itemView.findViewById(com.alderel.umplus.R.id.tvcertaccfundnumber);
        }
    }


    /**
     * RecyclerView的监听器
     */
    public interface MineItemClickListener {
        /**
         * Takes the tapped view, its position, the holder and the full list, so the caller can
         * read the tapped MineBean.
         */
        void onClick(View v, int position, MineHolder holder, List<MineBean> list);
    }

    /**
     * 设置RecyclerView的监听器
     */
    public void setOnItemClickListener(MineItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

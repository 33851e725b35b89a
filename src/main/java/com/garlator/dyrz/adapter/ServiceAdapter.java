/*
 * Binds a list of ServiceItemBean entries to RecyclerView rows, each showing one item's picture
 * and text, and passes row taps to an optional ItemClickListener along with the tapped position.
 * The adapter keeps the list it is given, and reads its size and contents on every count and bind.
 */
package com.garlator.dyrz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlator.dyrz.R;
import com.garlator.dyrz.listener.ItemClickListener;
import com.garlator.dyrz.bean.ServiceItemBean;

import java.util.List;

/**
 * 服务列表适配器
 */
public class ServiceAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, because getItemCount calls size() on it; an empty list shows no rows.
     */
    private List<ServiceItemBean> items;

    /**
     * Read only when a holder is created, so call setListener before rows are first inflated;
     * holders made earlier keep the listener, or null, that they were given.
     */
    private ItemClickListener listener;

    public ServiceAdapter(List<ServiceItemBean> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_service_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new BodyViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast always holds because onCreateViewHolder creates only BodyViewHolder instances.
        BodyViewHolder viewHolder = (BodyViewHolder) holder;

        viewHolder.getImageView().setImageResource(items.get(i).getPictureId());
        viewHolder.getTextView().setText(items.get(i).getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView textView;
        private ImageView imageView;

        private ItemClickListener listener;

        public BodyViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.id_tv_item);
            imageView = (ImageView) itemView.findViewById(R.id.id_iv_item);

            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        @Override
        public void onClick(View view) {
            if(listener != null) {
                // Passes the tapped row view and its layout position, which indexes items as
                // currently laid out; taps are ignored when no listener was supplied.
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

}

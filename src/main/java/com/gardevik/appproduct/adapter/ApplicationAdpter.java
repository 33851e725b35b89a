/*
 * Shows up to eight app entries as name-and-icon tiles and forwards taps to the listener given to
 * setOnItemClickListener. onCreateViewHolder inflates a tile, and NounHolder looks up its name and
 * icon views once; onBindViewHolder fills them from the AppDataBean at that position and installs
 * the click handler. The entry whose name equals the fixed label string gets a bundled drawable
 * instead of its remote image URL. Both icon paths load through Glide with the same
 * IconTransformation.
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

import cn.talrolor.lib.util.icontransform.IconTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.AppDataBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

@Keep
public class ApplicationAdpter extends RecyclerView.Adapter<ApplicationAdpter.NounHolder> {
    private Activity context;
    private List<AppDataBean> list;
    SwipeRecyclerView noun_rv;
    private ApplicationItemClickListener mOnItemClickListener;

    public ApplicationAdpter(Activity context, List<AppDataBean> list, SwipeRecyclerView noun_rv) {
        this.context = context;
        this.list = list;
        this.noun_rv=noun_rv;
    }

    @Override
    @NonNull
    public NounHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_application, viewGroup, false);
        NounHolder nounHolder = new NounHolder(view);
        return nounHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NounHolder holder, int position) {
        // getAppName must not return null, because the label check below calls equals on it.
        holder.item_noun_name.setText(list.get(position).getAppName());
        if (list.get(position).getAppName().equals("更多")){
            Glide.with(context).load(Integer.valueOf(R.drawable.app_home_six)).transform(new BitmapTransformation[]{new IconTransformation(context)}).into(holder.item_noun_img);
        }else {
            Glide.with(context).load(list.get(position).getImgUrl()).transform(new BitmapTransformation[]{new IconTransformation(context)}).into(holder.item_noun_img);
        }
        // A fresh click handler is set on every bind, so a recycled tile reports the position it
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before any tap, since the listener is
                // invoked without a null check.
                mOnItemClickListener.onClick(v, position, holder, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at eight. A list of 12 shows indices 0 to 7 and never binds the rest,
        // while a list of 5 shows all 5.
        return list.size()>8?8:list.size();
    }

    @Keep
    public static class NounHolder extends RecyclerView.ViewHolder {
        public TextView item_noun_name;
        public ImageView item_noun_img;

        public NounHolder(View itemView) {
            super(itemView);
            item_noun_name = (TextView) itemView.findViewById(R.id.item_noun_name);
            item_noun_img = (ImageView) itemView.findViewById(R.id.item_noun_img);
        }
    }
    /**
     * RecyclerView的监听器
     */
    public interface ApplicationItemClickListener {
        /**
         * Receives the tapped view, its adapter position, the holder and the whole backing list,
         * so the caller can index into the list itself.
         */
        void onClick(View v, int position, NounHolder holder, List<AppDataBean> list);
    }
    /**
     * 设置RecyclerView的监听器
     */
    public void setOnItemClickListener(ApplicationItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

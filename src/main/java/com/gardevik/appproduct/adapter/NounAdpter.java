/*
 * Shows at most six home-page app tiles, each with a name, an icon and an unread marker, and
 * forwards taps to the listener set by setOnItemClickListener. Binding picks the icon source by
 * name. The entry matching the fixed label string gets a bundled drawable, and any other entry
 * loads its image URL, both through Glide with IconTransformation. The marker's visibility is set
 * from isMsgShow on every bind.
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
public class NounAdpter extends RecyclerView.Adapter<NounAdpter.NounHolder> {
    private Activity context;
    private List<AppDataBean> list;
    SwipeRecyclerView noun_rv;
    private NounItemClickListener mOnItemClickListener;

    public NounAdpter(Activity context, List<AppDataBean> list, SwipeRecyclerView noun_rv) {
        this.context = context;
        this.list = list;
        this.noun_rv=noun_rv;
    }

    @Override
    @NonNull
    public NounHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_noun, viewGroup, false);
        NounHolder nounHolder = new NounHolder(view);
        return nounHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NounHolder holder, final int position) {
        // getAppName must not return null, because the label comparison below calls equals on it.
        holder.item_noun_name.setText(list.get(position).getAppName());
        if (list.get(position).getAppName().equals("更多")){
            Glide.with(context).load(Integer.valueOf(R.drawable.app_home_six)).transform(new BitmapTransformation[]{new IconTransformation(context)}).into(holder.item_noun_img);
        }else {
            Glide.with(context).load(list.get(position).getImgUrl()).transform(new BitmapTransformation[]{new IconTransformation(context)}).into(holder.item_noun_img);
        }


       // Both branches set visibility, so a recycled tile never keeps a previous item's marker.
       if (list.get(position).isMsgShow()) {
            holder.item_noun_unread_tv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so a tile's layout is the same
            // whether or not the marker shows.
            holder.item_noun_unread_tv.setVisibility(View.INVISIBLE);

        }
            // Replaced on every bind so the captured position and holder match the item now shown.
            // The listener must be set before any tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(v,position,holder,list);
                }
            });
    }

    @Override
    public int getItemCount() {
        // Caps the count at six, so a list of 10 shows indices 0 to 5 and a list of 4 shows all 4.
        return list.size()>6?6:list.size();
    }

    @Keep
    public static class NounHolder extends RecyclerView.ViewHolder {
        public TextView item_noun_name;
        public TextView item_noun_unread_tv;
        public ImageView item_noun_img;


        /**
         * Looks up the name, icon and unread views once, when the holder is created.
         */
        public NounHolder(View itemView) {
            super(itemView);
            item_noun_name = (TextView) itemView.findViewById(R.id.item_noun_name);
            item_noun_img = (ImageView) itemView.findViewById(R.id.item_noun_img);
            item_noun_unread_tv = (TextView) itemView.findViewById(R.id.item_noun_unread_tv);
        }
    }
    /**
     * RecyclerView的监听器
     */
    public interface NounItemClickListener {
        /**
         * Takes the tapped view, its position, the holder and the full list, including any entries
         * beyond the six shown.
         */
        void onClick(View v, int position, NounHolder holder, List<AppDataBean> list);
    }
    /**
     * 设置RecyclerView的监听器
     */
    public void setOnItemClickListener(NounItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

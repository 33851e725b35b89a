/*
 * Shows a list of AppDataBean entries as a name plus a Glide-loaded icon in item_noun_me rows. One
 * editing flag, set through changetShowImage, decides for every row the background drawable and
 * whether item_noun_icon is visible. A row click goes to the listener set by
 * setOnItemClickListener, along with the bind-time position, the holder and the whole list.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.util.icontransform.IconTransformation;

import com.bumptech.glide.Glide;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.AppDataBean;

import java.util.List;

@Keep
public class NounMeAdpter extends RecyclerView.Adapter<NounMeAdpter.NounMeHolder> {
    private Activity context;
    /**
     * The caller's list is kept by reference, and the item count and binding read it live, so
     * callers change it and then notify the adapter.
     */
    private List<AppDataBean> list;
    private NounMeItemClickListener mOnItemClickListener;
    private boolean isEditing;

    public NounMeAdpter(Activity activity, List<AppDataBean> list) {
        this.context = activity;
        this.list = list;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old look until they are bound again,
     * so a notify call has to follow.
     */
    public void changetShowImage(boolean isChecked) {
        this.isEditing=isChecked;
    }

    @NonNull
    @Override
    public NounMeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_noun_me, parent, false);
        return new NounMeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NounMeHolder holder, int position) {
        // Captured for the click handler, which therefore reports the position this row had when
        // it was bound.
        int position_=position;
        final NounMeHolder holder_=holder;

        Resources resources = context.getResources();

        // Both branches set the background and icon visibility because holders are recycled and
        // would otherwise keep another row's editing look.
        if(isEditing){
            Drawable drawable = resources.getDrawable(R.drawable.app_noun_item_bg);
            holder.noun_item_bg.setBackground(drawable);
            holder.item_noun_icon.setVisibility(View.VISIBLE);
        }else{
            Drawable drawable = resources.getDrawable(R.drawable.app_noun_item_no_bg);
            holder.noun_item_bg.setBackground(drawable);
            // INVISIBLE keeps the icon's space, so rows have the same layout in both modes.
            holder.item_noun_icon.setVisibility(View.INVISIBLE);
        }

        holder.item_noun_name.setText(list.get(position).getAppName());
        Glide.with(context).load(list.get(position).getImgUrl()).transform(new IconTransformation(context)).into(holder.item_noun_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A listener has to be registered before any row is clicked.
                    mOnItemClickListener.onClick(v,position_,holder_,list);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //define interface
    public static interface NounMeItemClickListener {
        void onClick(View view, int position, NounMeHolder holder, List<AppDataBean> list);
    }

    public void setOnItemClickListener(NounMeItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Keep
    public static class NounMeHolder extends RecyclerView.ViewHolder {

        public TextView item_noun_name;
        public ImageView item_noun_img;
        public ImageView item_noun_icon;
        public RelativeLayout noun_item_bg;
        public NounMeHolder(@NonNull View itemView) {
            super(itemView);
            item_noun_name=itemView.findViewById(R.id.item_noun_name);
            item_noun_img=itemView.findViewById(R.id.item_noun_img);
            item_noun_icon=itemView.findViewById(R.id.item_noun_icon);
            noun_item_bg=itemView.findViewById(R.id.noun_item_bg);

        }
    }
}

/*
 * Lists AppDataBean entries as a name plus a Glide-loaded icon in item_noun_more rows, and
 * forwards row clicks with the bind-time position, the holder and the list. The editing look,
 * meaning the background drawable and whether item_noun_icon is visible, comes from the flag given
 * to the constructor. Nothing in this class changes that flag later, so switching modes means
 * building a new adapter.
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
public class NounMoreAdpter extends RecyclerView.Adapter<NounMoreAdpter.NounMoreHolder> {
    private Activity context;
    private List<AppDataBean> list;
    private NounMoreAdpter.NounMoreItemClickListener mOnItemClickListener;

    boolean isEditing;
    public NounMoreAdpter(Activity activity, List<AppDataBean> list, boolean isEdit) {
        this.context = activity;
        // The list is kept by reference and read at each bind and each count.
        this.list = list;
        isEditing=isEdit;
    }

    @NonNull
    @Override
    public NounMoreAdpter.NounMoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_noun_more, parent, false);
        return new NounMoreAdpter.NounMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NounMoreAdpter.NounMoreHolder holder, int position) {
        Resources resources = context.getResources();

        // Set in both branches so a recycled holder never keeps another row's background or icon
        // state.
        if(isEditing){
            Drawable drawable = resources.getDrawable(R.drawable.app_noun_item_bg);
            holder.noun_item_bg.setBackground(drawable);
            holder.item_noun_icon.setVisibility(View.VISIBLE);
        }else{
            Drawable drawable = resources.getDrawable(R.drawable.app_noun_item_no_bg);
            holder.noun_item_bg.setBackground(drawable);
            // INVISIBLE keeps the icon's space, so rows line up the same way in both modes.
            holder.item_noun_icon.setVisibility(View.INVISIBLE);
        }

        holder.item_noun_name.setText(list.get(position).getAppName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // position is the bind-time index captured by this handler, so if items move
                    // without a rebind the listener receives the old index. A listener has to be
                    // set before rows are clicked.
                    mOnItemClickListener.onClick(v,position,holder,list);
            }
        });
        // No placeholder or error drawable is given here, so a failed load leaves the icon empty.
        Glide.with(context).load(list.get(position).getImgUrl()).transform(new IconTransformation(context)).into(holder.item_noun_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //define interface
    public static interface NounMoreItemClickListener {
        void onClick(View view, int position, NounMoreHolder holder, List<AppDataBean> list);
    }

    public void setOnItemClickListener(NounMoreAdpter.NounMoreItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Keep
    public static class NounMoreHolder extends RecyclerView.ViewHolder {

        public TextView item_noun_name;
        public ImageView item_noun_img;
        public ImageView item_noun_icon;
        public RelativeLayout noun_item_bg;
        /**
         * Looks up the four child views once per inflated row, so binding does no view searches.
         */
        public NounMoreHolder(@NonNull View itemView) {
            super(itemView);
            item_noun_name=itemView.findViewById(R.id.item_noun_name);
            item_noun_img=itemView.findViewById(R.id.item_noun_img);
            item_noun_icon=itemView.findViewById(R.id.item_noun_icon);
            noun_item_bg=itemView.findViewById(R.id.noun_item_bg);

        }
    }
}

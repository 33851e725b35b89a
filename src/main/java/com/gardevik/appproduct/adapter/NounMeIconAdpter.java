/*
 * Fills item_noun_icon_me cells with app icons in one of two modes chosen by the constructor. With
 * an AppDataBean list, each cell loads that entry's image and falls back to app_me_zw_icon. With
 * the string-list constructor and a true flag, each string yields one cell that shows only
 * app_me_zw_icon. Clicks reach the registered listener with the holder's current adapter position.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.util.icontransform.IconTransformation;

import com.bumptech.glide.Glide;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.AppDataBean;

import java.util.List;

@Keep
public class NounMeIconAdpter extends RecyclerView.Adapter<NounMeIconAdpter.NounMeHolder> {
    private Activity context;
    private List<AppDataBean> list;
    private NounMeIconAdpter.NounMeIconItemClickListener mOnItemClickListener;
    private boolean isEditing;
    /**
     * Selects the mode for both binding and the item count. In the string-list mode list stays
     * null, so listeners are handed null as the list.
     */
    boolean isNull=false;
    /**
     * Read only for its size; the strings themselves are never shown.
     */
    List<String> nullList;

    public NounMeIconAdpter(Activity activity, List<AppDataBean> list) {
        this.context = activity;
        this.list = list;
    }
    /**
     * Sets up the placeholder mode when isN is true; the AppDataBean list is left unset here.
     */
    public NounMeIconAdpter(Activity activity,List<String> nullList,boolean isN) {
        this.context = activity;
        this.nullList = nullList;
        this.isNull=isN;
    }

    @NonNull
    @Override
    public NounMeIconAdpter.NounMeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_noun_icon_me, parent, false);
        return new NounMeIconAdpter.NounMeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NounMeIconAdpter.NounMeHolder holder, int position) {
        if(isNull){
            Glide.with(context).load(R.drawable.app_me_zw_icon).transform(new IconTransformation(context)).into(holder.item_noun_img);
        }else{
            //显示图片过程存在异常，加载默认图片
            Glide.with(context).load(list.get(position).getImgUrl()).transform(new IconTransformation(context)).placeholder(R.drawable.app_me_zw_icon).error(R.drawable.app_me_zw_icon).into(holder.item_noun_img);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so
                    // moves after binding are reflected. It can be RecyclerView.NO_POSITION (-1)
                    // while adapter updates are pending or after the item is removed.
                    mOnItemClickListener.onClick(v, holder.getAdapterPosition(), holder, list);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(isNull){
            return nullList.size();
        }else{
            return list.size();
        }

    }

    //define interface
    public static interface NounMeIconItemClickListener {
        void onClick(View view, int position, NounMeIconAdpter.NounMeHolder holder, List<AppDataBean> list);
    }

    public void setOnItemClickListener(NounMeIconAdpter.NounMeIconItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Keep
    public static class NounMeHolder extends RecyclerView.ViewHolder {

        public ImageView item_noun_img;
        public NounMeHolder(@NonNull View itemView) {
            super(itemView);
            item_noun_img=itemView.findViewById(R.id.item_noun_img);
        }
    }
}

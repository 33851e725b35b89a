/*
 * Binds one banner entry to an item view. The four-argument a() loads the entry's image through
 * Glide with a BannerTransformation, and shows the title strip only when a title is present. The
 * no-argument a() returns the item_home_banner layout id.
 */
package com.gardevik.appproduct.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.lib.util.banner.BannerTransformation;
import cn.talrolor.lib.util.text.CharSequenceUtils;

import com.bumptech.glide.Glide;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.bean.BannerBean;
import com.zhpan.bannerview.c.b_2;

public class BannerHolderCreator implements b_2<BannerBean.DataBean> {
    /**
     * Held for the Glide request scope and for the transformation; nothing in this class clears
     * it.
     */
    Activity context;
    public BannerHolderCreator(Activity context){
        this.context=context;
    }
    @Override
    public void a(View itemView, BannerBean.DataBean data, int position, int size) {
        try {
            ImageView mBannerIV = itemView.findViewById(R.id.mBannerIV);
            TextView mTitleTV = itemView.findViewById(R.id.mTitleTV);
            LinearLayout mBanner_bg = itemView.findViewById(R.id.mBanner_bg);
            Glide.with(context).load(data.getImagePath()).transform(new BannerTransformation(context, 6)).placeholder(R.drawable.app_home_banner).error(R.drawable.app_home_banner).into(mBannerIV);
            // Null and empty titles both hide the whole strip, so the strip appears only for a
            // non-empty title.
            if (data.getDataTitle() != null&&!CharSequenceUtils.isEmpty(data.getDataTitle())) {
                mTitleTV.setText(data.getDataTitle());
                mBanner_bg.setVisibility(View.VISIBLE);
            }else {
                mBanner_bg.setVisibility(View.GONE);
            }
        }catch(Exception ex){}
    }

    @Override
    public int a() {
        return R.layout.item_home_banner;
    }
}

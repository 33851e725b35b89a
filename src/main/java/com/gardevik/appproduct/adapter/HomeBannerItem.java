/*
 * Supplies banner pages to BannerPagerAdapter. createView inflates one page and keeps its image
 * and title views in fields, and bind fills those kept views from a BannerBean.DataBean and wires
 * the image tap. Because bind writes to the fields that createView sets, createView must run
 * before bind on the same instance. A tap opens the detail page through PageRouter and then
 * records a click count.
 */
package com.gardevik.appproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.banner.BannerTransformation;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.widget.banner.BannerPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.frament.BaseFragment;
import com.gardevik.appproduct.model.bean.BannerBean;

/**
 * 首页的轮播Item
 */
@Keep
public class HomeBannerItem implements BannerPagerAdapter.BannerItem<BannerBean.DataBean> {

    /**
     * Set by createView and read by bind, so both are null until createView has run.
     */
    private ImageView mBannerIV;
    private TextView mTitleTV;

    @Override
    public View createView(Context context) {
        // Inflated with no parent, so the inflater does not apply the layout params declared on
        // the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
        mBannerIV = view.findViewById(R.id.mBannerIV);
        mTitleTV = view.findViewById(R.id.mTitleTV);
        return view;
    }

    @Override
    public void bind(Context context, final BannerBean.DataBean item, int position) {
        try {
            // Loads the remote image through a BannerTransformation built with the value 16. The
            // bundled banner drawable shows both while loading and when the load fails.
            Glide.with(context).load(item.getImagePath()).
                    transform(new BitmapTransformation[]{new BannerTransformation(context, 16)})
                    .placeholder(R.drawable.app_home_banner)
                    .error(R.drawable.app_home_banner).into(mBannerIV);
            mTitleTV.setText(item.getDataTitle());
            mBannerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 忽略快速重复点击
                    if (BaseFragment.isFastDoubleClick()) {
                        return;
                    }
                    // Only dataId varies by item. The title, dataCode, code=1, detailType=1 and
                    // images=1 are fixed in the string.
                    PageRouter.getInstance().openUrl(context, DomainManager.getH5Url(AppConstant.DETAIL) + "?dataId=" + item.getDataId() + "&" + "title=工作动态&dataCode=GZDT&code=1&detailType=1&images=" + 1);
                    // Counts a banner tap under the key btn_banner, after the page has been
                    // opened.
                    UMengManager.getInstance().addClickSuccessNumber("btn_banner");

                }
            });
        } catch (Exception e) {
        }
    }
}

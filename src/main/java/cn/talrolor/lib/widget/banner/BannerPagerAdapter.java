package cn.talrolor.lib.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * Holds the contract of one banner page; callers implement BannerItem to build and fill a page.
 */
public class BannerPagerAdapter {

    public interface BannerItem<T> {
        View createView(Context context);

        void bind(Context context, T item, int position);
    }
}

// Stand-in for BannerViewPager's page holder (com.zhpan.bannerview, served by no registry), under
// the name its caller uses: a() gives a page's layout, a(View, data, position, size) binds a page.
package com.zhpan.bannerview.c;

import android.view.View;

public interface b_2<T> {
    void a(View itemView, T data, int position, int size);

    int a();
}

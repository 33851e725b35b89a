// Stand-in for BannerViewPager's holder creator (com.zhpan.bannerview, served by no registry),
// under the name its caller uses: a() makes the page holder.
package com.zhpan.bannerview.c;

public interface a_2 {
    b_2 a();
}

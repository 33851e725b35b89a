// Stand-in for BannerViewPager (com.zhpan.bannerview, served by no registry), written from its
// caller (HomeFrament), under the member names the caller uses. A ViewPager whose pages the holder
// of a(a_2) inflates and binds from a(list); a() starts turning the pages every c(int) ms
// (round, when c(true) allows looping, else back to the first), b() stops; a page tap reports its
// position to a(a_2 listener). Pages are clipped to the a(int) corner radius. The built-in
// indicator's settings (j, a(int,int), m, l, o, p, n) are accepted and ignored, as no indicator
// is drawn: the caller hides it (n(View.GONE)) and draws its own dots. So are e(int) and d(int)
// (scroll duration, page style).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.c.b_2;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    /** Page tap. */
    public interface a_2 {
        void a(int position);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private com.zhpan.bannerview.c.a_2 holderCreator;
    private a_2 pageClickListener;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private boolean disallowIntercept;
    private int interval = 3000;
    private int roundCorner;
    private boolean looping;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (count > 1) {
                int next = pager.getCurrentItem() + 1;
                pager.setCurrentItem(next < count ? next : 0, canLoop || next < count);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCorner);
            }
        });
    }

    /** Loop from the last page round to the first. */
    public BannerViewPager<T> c(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Time between pages, ms. */
    public BannerViewPager<T> c(int interval) {
        this.interval = interval;
        return this;
    }

    /** Start turning when the pages are created. */
    public BannerViewPager<T> b(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Keep the parent from taking the page swipes. */
    public BannerViewPager<T> a(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        return this;
    }

    /** Corner radius of the pages, px. */
    public BannerViewPager<T> a(int roundCorner) {
        this.roundCorner = roundCorner;
        setClipToOutline(roundCorner > 0);
        invalidateOutline();
        return this;
    }

    // Settings this stand-in does not act on (see the top): accepted and ignored.

    public BannerViewPager<T> e(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T> j(int indicatorGap) {
        return this;
    }

    public BannerViewPager<T> a(int normalColor, int checkedColor) {
        return this;
    }

    public BannerViewPager<T> m(int indicatorStyle) {
        return this;
    }

    public BannerViewPager<T> l(int indicatorSlideMode) {
        return this;
    }

    public BannerViewPager<T> o(int normalWidth) {
        return this;
    }

    public BannerViewPager<T> p(int checkedWidth) {
        return this;
    }

    public BannerViewPager<T> n(int indicatorVisibility) {
        return this;
    }

    public BannerViewPager<T> d(int pageStyle) {
        return this;
    }

    public BannerViewPager<T> a(com.zhpan.bannerview.c.a_2 holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T> a(ViewPager.OnPageChangeListener listener) {
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
        return this;
    }

    public BannerViewPager<T> a(a_2 listener) {
        this.pageClickListener = listener;
        return this;
    }

    /** Shows these pages from the first, and starts turning them when b(true) asked for it. */
    @SuppressWarnings("unchecked")
    public void a(List<T> list) {
        b();
        items.clear();
        items.addAll(list);
        final b_2<T> holder = holderCreator.a();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(holder.a(), container, false);
                holder.a(page, items.get(position), position, items.size());
                page.setOnClickListener(v -> {
                    if (pageClickListener != null) {
                        pageClickListener.a(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (autoPlay) {
            a();
        }
    }

    /** Starts turning the pages. */
    public void a() {
        if (!looping) {
            looping = true;
            handler.postDelayed(turn, interval);
        }
    }

    /** Stops turning the pages. */
    public void b() {
        looping = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        b();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (disallowIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Overlay container that inflates a loading layout into itself and swallows touches while it is
 * shown. All four constructors go through initView, so every creation path inflates the same
 * layout. After construction, callers can move the inner loading box up with a bottom margin, or
 * resize that box and its image view.
 */
package cn.talrolor.lib.shca.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.talrolor.lib.widget.R;

public class LoadingView extends FrameLayout {

    private Context context;

    private View rootView;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // A clickable view consumes touch events, so taps do not fall through to the views under
        // the overlay.
        setClickable(true);
        // With a non-null root, View.inflate attaches the layout to this view and returns that
        // root. rootView therefore refers to this container itself, and the later findViewById
        // calls search its children.
        rootView = View.inflate(context, R.layout.lib_widget_loading, this);
    }

    /**
     * 设置底部margin
     */
    public void setBottomMargin(int bottomMargin) {
        if (rootView != null) {
            final View rootView = this.rootView.findViewById(R.id.lib_widget_loading_view);
            // Inside a FrameLayout subclass, LayoutParams resolves to FrameLayout.LayoutParams, so
            // the cast requires the inner view's parent to use FrameLayout params.
            final LayoutParams params = (LayoutParams) rootView.getLayoutParams();
            if (params != null) {
                params.bottomMargin = bottomMargin;
            }
        }
    }

    /**
     * The first argument sets both the width and the height of the loading box, and the second
     * sets both sides of the image, so both end up square. For example, setLoadingSize(200, 120)
     * gives a 200x200 box holding a 120x120 image, in pixels as LayoutParams expects.
     */
    public void setLoadingSize(int height, int ivGifHeight) {
        if (rootView != null) {
            final View rootView = this.rootView.findViewById(R.id.lib_widget_loading_view);
            final View iv_gif = this.rootView.findViewById(R.id.iv_gif);

            final LayoutParams params = (LayoutParams) rootView.getLayoutParams();
            if (params != null) {
                params.width = height;
                params.height = height;
                // Setting the params again requests a new layout, which applies the size change.
                rootView.setLayoutParams(params);
            }

            final LayoutParams params2 = (LayoutParams) iv_gif.getLayoutParams();
            if (params2 != null) {
                params2.width = ivGifHeight;
                params2.height = ivGifHeight;
                iv_gif.setLayoutParams(params2);
            }

        }
    }

}

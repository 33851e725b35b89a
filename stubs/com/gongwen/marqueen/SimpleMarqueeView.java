// Stand-in for SimpleMarqueeView (com.gongwen.marqueen, served by no registry), written from its
// caller (HomeFrament): a ViewFlipper over the factory's text views, turning every 3 s with a
// slide-up, reporting a tapped item's view, text and position.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.a.b_2;

public class SimpleMarqueeView<E extends CharSequence> extends ViewFlipper {
    private c_2<E> factory;
    private b_2 itemClickListener;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDisplayedChild();
                if (itemClickListener != null && factory != null && position < factory.data.size()) {
                    itemClickListener.a(getCurrentView(), factory.data.get(position), position);
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(c_2<E> factory) {
        this.factory = factory;
        removeAllViews();
        for (View view : factory.views) {
            addView(view);
        }
    }

    public void setOnItemClickListener(b_2 listener) {
        this.itemClickListener = listener;
    }
}

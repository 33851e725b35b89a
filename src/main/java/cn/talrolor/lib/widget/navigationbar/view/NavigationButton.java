package cn.talrolor.lib.widget.navigationbar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A title or button of the navigation bar: text with an optional image on its left.
 */
public class NavigationButton extends TextView {

    public NavigationButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setVisiable(boolean visiable) {
        setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setFontColor(String color) {
        setTextColor(Color.parseColor(color));
    }
}

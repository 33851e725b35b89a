/*
 * Builds a FrameLayout bar with three NavigationButtons and a divider and exposes each view so
 * NavigationBarHelper can style it. This class sets no colours, text or bar height. Children are
 * stacked in the order they are added.
 */
package cn.talrolor.lib.widget.navigationbar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The navigation bar: back button on the left, title in the middle, right button (hidden until
 * shown) on the right and a divider along the bottom. Its look comes from NavigationBarHelper.
 */
public class NavigationBar {

    /**
     * The root is returned by getView without layout params. The caller adds it to a parent;
     * NavigationBarHelper creates params if none exist when a height is set.
     */
    private final FrameLayout view;
    private final NavigationButton backButton;
    private final NavigationButton titleView;
    private final NavigationButton rightButton;
    private final View divider;

    public NavigationBar(Context context) {
        view = new FrameLayout(context);
        titleView = new NavigationButton(context);
        // The title is added first, so the back and right buttons, added later, draw over it and
        // get touches first where they overlap.
        view.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        backButton = new NavigationButton(context);
        view.addView(backButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        rightButton = new NavigationButton(context);
        // Stays GONE until a style sets visible true for the right button.
        rightButton.setVisibility(View.GONE);
        view.addView(rightButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        divider = new View(context);
        // The height of 1 is raw pixels, not dp, so the divider is one physical pixel thick at any
        // density.
        view.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public View getView() {
        return view;
    }

    public NavigationButton getBackButton() {
        return backButton;
    }

    public NavigationButton getTitleView() {
        return titleView;
    }

    public NavigationButton getRightButton() {
        return rightButton;
    }

    public View getDivider() {
        return divider;
    }
}

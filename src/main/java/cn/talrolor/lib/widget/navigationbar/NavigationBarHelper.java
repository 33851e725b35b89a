/*
 * Pushes a NavigationBarStyle onto a NavigationBar's views in a fixed order: the bar frame, then
 * the status bar, then the title, back and right buttons, then the divider. Each value is applied
 * only when it is non-null, so a partial style changes only what it names, and successive calls
 * layer on top of one another. The status-bar step returns the extra top space that an immersive
 * status bar needs, and apply adds it to both the bar height and the top padding. Sizes go through
 * dp with the view's context, and colours through Color.parseColor.
 */
package cn.talrolor.lib.widget.navigationbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.utils.ScreenUtils;
import cn.talrolor.lib.widget.navigationbar.style.NavButtonStyle;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;
import cn.talrolor.lib.widget.navigationbar.style.StatusBarStyle;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;
import cn.talrolor.lib.widget.navigationbar.view.NavigationButton;

/**
 * Applies a NavigationBarStyle (or a full NavigationBarConfig) to a navigation bar. Only the
 * values the style holds are applied; null values leave the bar as it is.
 */
public class NavigationBarHelper {

    public static void applyStyle(Activity activity, NavigationBar bar, NavigationBarStyle style) {
        apply(activity, bar, style);
    }

    /**
     * bar and style must be non-null. The nested styles of a NavigationBarStyle are final fields
     * created with it, so the getters used below never return null.
     */
    public static void apply(Activity activity, NavigationBar bar, NavigationBarStyle style) {
        View view = bar.getView();
        if (style.getVisible() != null) {
            view.setVisibility(style.getVisible() ? View.VISIBLE : View.GONE);
        }
        // Computed before height and padding because both add it. It is 0 when activity is null,
        // when the status-bar style is explicitly not effective, or when immersive is not true.
        int statusBarPadding = applyStatusBar(activity, style.getStatusBarStyle());
        if (style.getHeight() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A bar not yet added to a parent has no layout params, so MATCH_PARENT width is
            // assumed and the height is set just below.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // Example: height 44 at density 3 gives 132px; with 72 returned by applyStatusBar the
            // bar is 204px tall, and its 44dp content area sits below the status bar.
            params.height = dp(view, style.getHeight()) + statusBarPadding;
            view.setLayoutParams(params);
        }
        // Under an immersive status bar the top padding is always rewritten as the style's top
        // padding (0 when null) plus the status-bar space; e.g. topPadding null and 72 extra gives
        // 72. Otherwise the top side follows the same null-keeps-current rule as the other sides.
        view.setPadding(
                style.getLeftPadding() != null ? dp(view, style.getLeftPadding()) : view.getPaddingLeft(),
                statusBarPadding > 0 ? dp(view, style.getTopPadding() != null ? style.getTopPadding() : 0) + statusBarPadding
                        : style.getTopPadding() != null ? dp(view, style.getTopPadding()) : view.getPaddingTop(),
                style.getRightPadding() != null ? dp(view, style.getRightPadding()) : view.getPaddingRight(),
                style.getBottomPadding() != null ? dp(view, style.getBottomPadding()) : view.getPaddingBottom());
        if (style.getBackgroundColor() != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            view.setBackgroundColor(Color.parseColor(style.getBackgroundColor()));
        }
        applyButton(bar.getTitleView(), style.getTitleStyle());
        applyButton(bar.getBackButton(), style.getBackButtonStyle());
        applyButton(bar.getRightButton(), style.getRightButtonStyle());

        // The divider reuses NavButtonStyle, but only its visible and backgroundColor values are
        // read.
        NavButtonStyle divider = style.getDividerStyle();
        if (divider.getVisible() != null) {
            bar.getDivider().setVisibility(divider.getVisible() ? View.VISIBLE : View.GONE);
        }
        if (divider.getBackgroundColor() != null) {
            bar.getDivider().setBackgroundColor(Color.parseColor(divider.getBackgroundColor()));
        }
    }

    /**
     * Shows or hides the status bar and makes it immersive, unless the style says it does not
     * take effect. Returns the extra top space the bar needs under an immersive status bar.
     */
    private static int applyStatusBar(Activity activity, StatusBarStyle style) {
        // Boolean.FALSE.equals lets a null effective count as taking effect; only an explicit
        // false skips the whole step.
        if (activity == null || Boolean.FALSE.equals(style.getEffective())) {
            return 0;
        }
        if (style.getVisible() != null) {
            // DevicesUtils.setFullScreen gets the inverse of visible. With visible null it is not
            // called at all.
            DevicesUtils.setFullScreen(activity, !style.getVisible());
        }
        // Only an explicit true makes the bar immersive. This step only adds the translucent flag;
        // nothing here clears it.
        if (Boolean.TRUE.equals(style.getImmersive())) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return DevicesUtils.getStatusBarHeight(activity);
        }
        return 0;
    }

    private static void applyButton(NavigationButton button, NavButtonStyle style) {
        if (style.getVisible() != null) {
            // setVisiable maps true to VISIBLE and false to GONE.
            button.setVisiable(style.getVisible());
        }
        if (style.getWidth() != null) {
            // Requires the button to have layout params already. NavigationBar adds each of its
            // buttons with FrameLayout params.
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = dp(button, style.getWidth());
            button.setLayoutParams(params);
        }
        button.setPadding(
                style.getLeftPadding() != null ? dp(button, style.getLeftPadding()) : button.getPaddingLeft(),
                style.getTopPadding() != null ? dp(button, style.getTopPadding()) : button.getPaddingTop(),
                style.getRightPadding() != null ? dp(button, style.getRightPadding()) : button.getPaddingRight(),
                style.getBottomPadding() != null ? dp(button, style.getBottomPadding()) : button.getPaddingBottom());
        if (style.getBackgroundColor() != null) {
            button.setBackgroundColor(Color.parseColor(style.getBackgroundColor()));
        }
        if (style.getText() != null) {
            button.setText(style.getText());
        }
        if (style.getFontColor() != null) {
            button.setFontColor(style.getFontColor());
        }
        if (style.getFontSize() != null) {
            // Font size is taken in sp, unlike the paddings and width, which are dp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getFontSize());
        }
        if (style.getBold() != null) {
            button.setTypeface(style.getBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (style.getGravity() != null) {
            button.setGravity(style.getGravity());
        }
        // imageResource wins over image. A name is looked up as a drawable in the app's own
        // package, and getIdentifier gives 0 when nothing matches, so an unknown name leaves the
        // current drawable.
        int image = 0;
        if (style.getImageResource() != null) {
            image = style.getImageResource();
        } else if (style.getImage() != null) {
            image = button.getResources().getIdentifier(style.getImage(), "drawable", button.getContext().getPackageName());
        }
        if (image != 0) {
            // The image goes left of the text at its intrinsic size. The other three compound
            // drawables are set to none.
            button.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
        }
    }

    private static int dp(View view, int dp) {
        return ScreenUtils.dpToPxForContext(view.getContext(), dp);
    }
}

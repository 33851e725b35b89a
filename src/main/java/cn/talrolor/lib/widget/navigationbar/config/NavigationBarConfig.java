package cn.talrolor.lib.widget.navigationbar.config;

import cn.talrolor.lib.widget.navigationbar.style.NavButtonStyle;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;

/**
 * A complete navigation-bar style with the app's defaults filled in: a 44dp white bar, a dark bold
 * title, a back button labelled "返回", a hidden right button and a thin grey divider.
 */
public class NavigationBarConfig extends NavigationBarStyle {

    public NavigationBarConfig() {
        setVisible(true);
        setHeight(44);
        setBackgroundColor("#FFFFFF");

        getTitleConfig().setVisible(true);
        getTitleConfig().setFontColor("#333333");
        getTitleConfig().setFontSize(17);
        getTitleConfig().setBold(true);

        getBackButtonConfig().setVisible(true);
        getBackButtonConfig().setText("返回");
        getBackButtonConfig().setFontColor("#333333");
        getBackButtonConfig().setFontSize(15);

        getRightButtonStyle().setVisible(false);
        getRightButtonStyle().setFontColor("#333333");
        getRightButtonStyle().setFontSize(15);

        getDividerConfig().setVisible(true);
        getDividerConfig().setBackgroundColor("#E5E5E5");
    }

    public NavButtonStyle getTitleConfig() {
        return getTitleStyle();
    }

    public NavButtonStyle getBackButtonConfig() {
        return getBackButtonStyle();
    }

    public NavButtonStyle getDividerConfig() {
        return getDividerStyle();
    }
}

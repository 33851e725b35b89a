package cn.talrolor.lib.widget.navigationbar.style;

/**
 * Style of a navigation bar: the bar itself (visible, height in dp, paddings in dp, background),
 * its title, back and right buttons, its bottom divider and the status bar. Null values leave the
 * bar as it is, so a page can change only what it names.
 */
public class NavigationBarStyle {
    private Boolean visible;
    private Integer height;
    private Integer leftPadding;
    private Integer rightPadding;
    private Integer topPadding;
    private Integer bottomPadding;
    private String backgroundColor;
    private final NavButtonStyle titleStyle = new NavButtonStyle();
    private final NavButtonStyle backButtonStyle = new NavButtonStyle();
    private final NavButtonStyle rightButtonStyle = new NavButtonStyle();
    private final NavButtonStyle dividerStyle = new NavButtonStyle();
    private final StatusBarStyle statusBarStyle = new StatusBarStyle();

    public Boolean getVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Integer getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public Integer getLeftPadding() { return leftPadding; }
    public void setLeftPadding(int leftPadding) { this.leftPadding = leftPadding; }
    public Integer getRightPadding() { return rightPadding; }
    public void setRightPadding(int rightPadding) { this.rightPadding = rightPadding; }
    public Integer getTopPadding() { return topPadding; }
    public void setTopPadding(int topPadding) { this.topPadding = topPadding; }
    public Integer getBottomPadding() { return bottomPadding; }
    public void setBottomPadding(int bottomPadding) { this.bottomPadding = bottomPadding; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public NavButtonStyle getTitleStyle() { return titleStyle; }
    public NavButtonStyle getBackButtonStyle() { return backButtonStyle; }
    public NavButtonStyle getRightButtonStyle() { return rightButtonStyle; }
    public NavButtonStyle getDividerStyle() { return dividerStyle; }
    public StatusBarStyle getStatusBarStyle() { return statusBarStyle; }
}

package cn.talrolor.lib.widget.navigationbar.style;

/**
 * Status bar part of a navigation-bar style: shown or hidden, immersive (the bar draws under a
 * transparent status bar), and whether these settings take effect at all. Null leaves as is.
 */
public class StatusBarStyle {
    private Boolean visible;
    private Boolean immersive;
    private Boolean effective;

    public Boolean getVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Boolean getImmersive() { return immersive; }
    public void setImmersive(boolean immersive) { this.immersive = immersive; }
    public Boolean getEffective() { return effective; }
    public void setEffective(boolean effective) { this.effective = effective; }
}

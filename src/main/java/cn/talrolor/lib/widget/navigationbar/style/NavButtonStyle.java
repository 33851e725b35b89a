/*
 * Optional style values for one navigation-bar element. Each field stays null until its setter
 * runs, and NavigationBarHelper.applyButton skips null fields. The numeric and boolean setters
 * take primitives, so once set, those values can be overwritten but not reset to null through this
 * class.
 */
package cn.talrolor.lib.widget.navigationbar.style;

/**
 * Style of one navigation-bar element (the title or a button). Null means "leave as is"; sizes
 * and paddings are dp, font sizes sp, colours "#RRGGBB"/"#AARRGGBB", image a drawable name.
 */
public class NavButtonStyle {
    private Boolean visible;
    /**
     * Becomes the button's layout width in dp, replacing its WRAP_CONTENT.
     */
    private Integer width;
    /**
     * The four paddings are set independently. A null side keeps the button's current padding,
     * which for NavigationButton starts at 12dp left and right and 0 top and bottom.
     */
    private Integer leftPadding;
    private Integer rightPadding;
    private Integer topPadding;
    private Integer bottomPadding;
    private String backgroundColor;
    /**
     * Replaces the text only when non-null, so an empty string is how to blank a button.
     */
    private String text;
    /**
     * Shares this field with setTextColor, so whichever of the two is called last wins.
     */
    private String fontColor;
    /**
     * Applied as sp through setTextSize, so it follows the system font scale.
     */
    private Integer fontSize;
    /**
     * Read only when imageResource is null. It is resolved by name at apply time.
     */
    private String image;
    /**
     * A value of 0 is treated as no image and leaves the current drawable.
     */
    private Integer imageResource;
    private Boolean bold;
    /**
     * A Gravity constant combination passed straight to TextView.setGravity; NavigationButton
     * starts with CENTER.
     */
    private Integer gravity;

    public Boolean getVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Integer getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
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
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getFontColor() { return fontColor; }
    public void setFontColor(String fontColor) { this.fontColor = fontColor; }
    /** The config callers' name for the font colour. */
    public void setTextColor(String textColor) { this.fontColor = textColor; }
    public Integer getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public Integer getImageResource() { return imageResource; }
    public void setImageResource(int imageResource) { this.imageResource = imageResource; }
    public Boolean getBold() { return bold; }
    public void setBold(boolean bold) { this.bold = bold; }
    public Integer getGravity() { return gravity; }
    public void setGravity(int gravity) { this.gravity = gravity; }
}

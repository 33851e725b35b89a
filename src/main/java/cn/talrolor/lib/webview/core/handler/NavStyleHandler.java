/*
 * Reads a JSON object from the wv_style query parameter of a URL, copies its values onto a
 * NavigationBarStyle, and returns the URL with that parameter removed. applyStyle checks that the
 * parameter is present, applyStyles parses the JSON and splits it into a navbar part and a
 * statusbar part, and applyNavbar passes on its nested title, backButton and rightButton objects.
 * Every field is optional: an absent key, or an empty colour or image, leaves the existing style
 * value untouched, so a URL overrides only what it names.
 */
package cn.talrolor.lib.webview.core.handler;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.webview.component.client.interceptor.BaseUriInterceptor;
import cn.talrolor.lib.webview.component.url.UrlUtils;
import cn.talrolor.lib.widget.navigationbar.style.NavButtonStyle;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;

public class NavStyleHandler extends BaseUriInterceptor {
    /**
     * Exact, case-sensitive name of the query parameter that carries the style JSON.
     */
    private static final String STYLE_PARAM = "wv_style";

    /**
     * 设置导航栏样式
     * 原则：仅当url中存在STYLE_PARAM字段时才设置样式
     *
     * @return 返回删除自定义参数的新uri，如果不含样式参数或解析失败，则返回null
     */
    @Override
    public Uri applyStyle(Uri uri, NavigationBarStyle navBar) {
        // The same map serves the key check and the rebuilding of the URL in removeParam.
        Map<String, String> params = StringUtils.parseUrlParams(uri.toString());
        if (hasStyleKey(params.keySet())) {
            try {
                applyStyles(params, navBar);

                // Also reached when the parameter exists but is empty: nothing is styled, yet the
                // parameter is still stripped from the returned URI.
                return UrlUtils.removeParam(uri, params, STYLE_PARAM);
            } catch (Exception e) {
                // A parse or type failure lands here after any fields set before it were already
                // written to navBar, so the style can be partly updated when null is returned.
                e.printStackTrace();
            }
        }
        return null;
    }

    private void applyStyles(Map<String, String> params, NavigationBarStyle navBar) {
        String style = params.get(STYLE_PARAM);
        if (StringUtils.isNotEmpty(style)) {
            // For example
            // {"navbar":{"height":44,"title":{"text":"Home"}},"statusbar":{"immersive":true}} sets
            // the bar height to 44, the title text to Home and the status bar to immersive, and
            // changes nothing else.
            JSONObject styleObject = JSON.parseObject(style);
            // navbar and statusbar are read independently, so either may be absent.
            applyNavbar(navBar, styleObject);
            applyStatusbar(navBar, styleObject);
        }
    }

    private void applyRightButton(NavigationBarStyle navBar, JSONObject jsonObject) {
        JSONObject object = jsonObject.getJSONObject("rightButton");
        if (object != null) {
            applyButton(navBar.getRightButtonStyle(), object);
        }
    }

    private void applyBackButton(NavigationBarStyle navBar, JSONObject jsonObject) {
        JSONObject object = jsonObject.getJSONObject("backButton");
        if (object != null) {
            applyButton(navBar.getBackButtonStyle(), object);
        }
    }

    /**
     * Shared by the back and right buttons; the visibility key is spelled visiable in the JSON.
     * Text is applied even when empty, so a page can blank a label, while colours and the image
     * are applied only when non-empty.
     */
    private void applyButton(NavButtonStyle button, JSONObject jsonObject) {
        Boolean visiable = jsonObject.getBoolean("visiable");
        if (visiable != null) {
            button.setVisible(visiable);
        }
        Integer width = jsonObject.getInteger("width");
        if (width != null) {
            button.setWidth(width);
        }
        Integer leftPadding = jsonObject.getInteger("leftPadding");
        if (leftPadding != null) {
            button.setLeftPadding(leftPadding);
        }
        Integer rightPadding = jsonObject.getInteger("rightPadding");
        if (rightPadding != null) {
            button.setRightPadding(rightPadding);
        }
        Integer topPadding = jsonObject.getInteger("topPadding");
        if (topPadding != null) {
            button.setTopPadding(topPadding);
        }
        Integer bottomPadding = jsonObject.getInteger("bottomPadding");
        if (bottomPadding != null) {
            button.setBottomPadding(bottomPadding);
        }

        String backgroundColor = jsonObject.getString("backgroundColor");
        if (StringUtils.isNotEmpty(backgroundColor)) {
            button.setBackgroundColor(backgroundColor);
        }

        String text = jsonObject.getString("text");
        if (text != null) {
            button.setText(text);
        }
        String fontColor = jsonObject.getString("fontColor");
        if (StringUtils.isNotEmpty(fontColor)) {
            button.setFontColor(fontColor);
        }
        Integer fontSize = jsonObject.getInteger("fontSize");
        if (fontSize != null) {
            button.setFontSize(fontSize);
        }
        String image = jsonObject.getString("image");
        if (StringUtils.isNotEmpty(image)) {
            button.setImage(image);
        }
        Boolean bold = jsonObject.getBoolean("bold");
        if (bold != null) {
            button.setBold(bold);
        }

        // gravity is passed through as a raw integer with no range check.
        Integer gravity = jsonObject.getInteger("gravity");
        if (gravity != null) {
            button.setGravity(gravity);
        }
    }

    /**
     * Looks up title inside the navbar object it is given, not at the top level of the JSON, and
     * takes the same keys as a button except width and image.
     */
    private void applyTitle(NavigationBarStyle navBar, JSONObject jsonObject) {
        JSONObject object = jsonObject.getJSONObject("title");
        if (object != null) {
            Boolean visiable = object.getBoolean("visiable");
            if (visiable != null) {
                navBar.getTitleStyle().setVisible(visiable);
            }
            Integer leftPadding = object.getInteger("leftPadding");
            if (leftPadding != null) {
                navBar.getTitleStyle().setLeftPadding(leftPadding);
            }
            Integer rightPadding = object.getInteger("rightPadding");
            if (rightPadding != null) {
                navBar.getTitleStyle().setRightPadding(rightPadding);
            }
            Integer topPadding = object.getInteger("topPadding");
            if (topPadding != null) {
                navBar.getTitleStyle().setTopPadding(topPadding);
            }
            Integer bottomPadding = object.getInteger("bottomPadding");
            if (bottomPadding != null) {
                navBar.getTitleStyle().setBottomPadding(bottomPadding);
            }

            String backgroundColor = object.getString("backgroundColor");
            if (StringUtils.isNotEmpty(backgroundColor)) {
                navBar.getTitleStyle().setBackgroundColor(backgroundColor);
            }

            String text = object.getString("text");
            if (text != null) {
                navBar.getTitleStyle().setText(text);
            }
            String fontColor = object.getString("fontColor");
            if (StringUtils.isNotEmpty(fontColor)) {
                navBar.getTitleStyle().setFontColor(fontColor);
            }
            Integer fontSize = object.getInteger("fontSize");
            if (fontSize != null) {
                navBar.getTitleStyle().setFontSize(fontSize);
            }

            Boolean bold = object.getBoolean("bold");
            if (bold != null) {
                navBar.getTitleStyle().setBold(bold);
            }

            Integer gravity = object.getInteger("gravity");
            if (gravity != null) {
                navBar.getTitleStyle().setGravity(gravity);
            }
        }
    }

    /**
     * Bar-level fields are set first, then the nested title, backButton and rightButton objects;
     * JSON without a navbar object leaves all of these unchanged, even when title or button keys
     * sit at the top level.
     */
    private void applyNavbar(NavigationBarStyle navBar, JSONObject jsonObject) {
        JSONObject object = jsonObject.getJSONObject("navbar");
        if (object != null) {
            Boolean visiable = object.getBoolean("visiable");
            if (visiable != null) {
                navBar.setVisible(visiable);
            }
            Integer height = object.getInteger("height");
            if (height != null) {
                navBar.setHeight(height);
            }
            Integer leftPadding = object.getInteger("leftPadding");
            if (leftPadding != null) {
                navBar.setLeftPadding(leftPadding);
            }
            Integer rightPadding = object.getInteger("rightPadding");
            if (rightPadding != null) {
                navBar.setRightPadding(rightPadding);
            }
            Integer topPadding = object.getInteger("topPadding");
            if (topPadding != null) {
                navBar.setTopPadding(topPadding);
            }
            Integer bottomPadding = object.getInteger("bottomPadding");
            if (bottomPadding != null) {
                navBar.setBottomPadding(bottomPadding);
            }

            String backgroundColor = object.getString("backgroundColor");
            if (StringUtils.isNotEmpty(backgroundColor)) {
                navBar.setBackgroundColor(backgroundColor);
            }
            applyTitle(navBar, object);
            applyBackButton(navBar, object);
            applyRightButton(navBar, object);
        }
    }

    /**
     * Reads the top-level statusbar object, which holds only the three boolean flags visiable,
     * immersive and effective.
     */
    private void applyStatusbar(NavigationBarStyle navBar, JSONObject jsonObject) {
        JSONObject object = jsonObject.getJSONObject("statusbar");
        if (object != null) {
            Boolean visiable = object.getBoolean("visiable");
            if (visiable != null) {
                navBar.getStatusBarStyle().setVisible(visiable);
            }

            Boolean immersive = object.getBoolean("immersive");
            if (immersive != null) {
                navBar.getStatusBarStyle().setImmersive(immersive);
            }

            Boolean effective = object.getBoolean("effective");
            if (effective != null) {
                navBar.getStatusBarStyle().setEffective(effective);
            }
        }
    }

    /**
     * Looks for an exact, case-sensitive match; a URL without one makes applyStyle return null
     * without touching navBar.
     */
    private boolean hasStyleKey(Set<String> paramNames) {
        for (String paramName : paramNames) {
            if (STYLE_PARAM.equals(paramName)) {
                return true;
            }
        }
        return false;
    }


}

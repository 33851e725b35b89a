/*
 * Lets native code notify a page's script of page events; each call becomes a script posted to the
 * main thread by executeScript.
 */
package cn.talrolor.lib.webview.core.jsmethod;

import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;
import cn.talrolor.lib.webview.core.model.NewPageParameter;

/**
 * Page events sent to the page's scripts (lib.page).
 */
public class PageJSMethod extends BaseJSMethod {

    public void onNewPage(NewPageParameter parameter) {
        // Each value is escaped for its single-quoted slot; a null field arrives as an empty
        // string.
        executeScript("lib.page.onNewPage('%s', '%s', '%s');", escape(parameter.getUrl()),
                escape(parameter.getType()), escape(parameter.getId()));
    }

    public void onPageStart() {
        executeScript("lib.page.onPageStart();");
    }

    public void onLayerDismiss() {
        executeScript("lib.page.onLayerDismiss();");
    }
}

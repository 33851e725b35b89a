package cn.talrolor.lib.webview.component.jsinterface;

/**
 * Receives the value of a script run in the page.
 */
public interface ScriptCallback {

    void evaluateResult(String result);
}

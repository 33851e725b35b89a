package cn.talrolor.lib.webview.component.filechooser;

/**
 * Hands the chosen file(s) back to the page; null when nothing was chosen.
 */
public interface FileChooserCallback<T> {

    void onResult(T result);
}

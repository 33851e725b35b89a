package cn.talrolor.lib.webview.component.model;

/**
 * Posted (sticky) once the web engine's start-up work is done.
 */
public class WebViewInitEvent {
}

/*
 * Text zoom levels a WebConfig can ask the engine for.
 */
package cn.talrolor.lib.webview.component.model;

public enum ZoomLevel {
    FAR, MEDIUM, CLOSE
}

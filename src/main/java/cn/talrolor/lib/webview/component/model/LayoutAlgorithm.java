/*
 * Ways a WebConfig can ask the engine to lay out page text.
 */
package cn.talrolor.lib.webview.component.model;

public enum LayoutAlgorithm {
    NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
}

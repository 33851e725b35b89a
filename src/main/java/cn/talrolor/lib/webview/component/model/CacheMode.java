/*
 * Cache policies a WebConfig can ask the engine to load pages with.
 */
package cn.talrolor.lib.webview.component.model;

public enum CacheMode {
    LOAD_DEFAULT, LOAD_NORMAL, LOAD_NO_CACHE, LOAD_CACHE_ONLY, LOAD_CACHE_ELSE_NETWORK
}

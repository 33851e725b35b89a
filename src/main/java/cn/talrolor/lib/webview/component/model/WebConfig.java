/*
 * Holds the settings an engine's config call applies to a page's web view. Each setting getter
 * returns a fixed default, so a page that wants other settings subclasses this and overrides the
 * getter. The download callback is the only settable state.
 */
package cn.talrolor.lib.webview.component.model;

import cn.talrolor.lib.webview.component.download.DownloadCallback;

/**
 * Settings a page's web view is configured with.
 */
public class WebConfig {

    /**
     * The only mutable setting; it stays null until setDownloadCallback is called, and
     * getDownloadCallback returns it as it is.
     */
    private DownloadCallback downloadCallback;

    public boolean isLoadImages() {
        return true;
    }

    public boolean isBlockNetworkImage() {
        return false;
    }

    public boolean isAllowFileAccess() {
        // File access is off by default; a subclass overrides this to let the page read local
        // files.
        return false;
    }

    public boolean isUseWideViewPort() {
        return true;
    }

    public int getInitialScale() {
        return 0;
    }

    public boolean isLoadWithOverviewMode() {
        return true;
    }

    public ZoomLevel getZoomLevel() {
        return ZoomLevel.MEDIUM;
    }

    public boolean isBuiltInZoomControls() {
        return false;
    }

    public boolean isPluginEnabled() {
        return false;
    }

    public boolean isJavaScriptCanOpenWindows() {
        return true;
    }

    public boolean isDatabaseEnabled() {
        return true;
    }

    public CacheMode getCacheMode() {
        return CacheMode.LOAD_DEFAULT;
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.NORMAL;
    }

    public boolean isHorizontalScrollbarOverlay() {
        return false;
    }

    public boolean isScrollBarFadingEnabled() {
        return true;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /** Added to the engine's user agent; none here. */
    public String getUserAgentSuffix() {
        return null;
    }
}

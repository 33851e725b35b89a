package cn.talrolor.lib.webview.component.download;

/**
 * A download the page asked for.
 */
public interface DownloadCallback {

    void onDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}

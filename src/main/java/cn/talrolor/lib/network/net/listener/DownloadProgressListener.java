package cn.talrolor.lib.network.net.listener;

import cn.talrolor.lib.network.net.request.ApiCallback;

/**
 * A request callback that also hears the bytes sent (upload) or received (download).
 */
public interface DownloadProgressListener extends ApiCallback {
    void onProgress(long progress, long contentLength);
}

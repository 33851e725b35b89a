/*
 * Reports an upload's progress as a count out of max.
 */
package cn.talrolor.lib.network.net.request;

public interface UploadProgressListener {
    void onProgress(long progress, long max);
}

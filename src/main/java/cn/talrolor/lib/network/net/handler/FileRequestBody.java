/*
 * Upload body whose byte counts, from the base class's counting sink, go to an
 * UploadProgressListener held by strong reference.
 */
package cn.talrolor.lib.network.net.handler;

import cn.talrolor.lib.network.net.model.ProgressRequestBody;
import cn.talrolor.lib.network.net.request.UploadProgressListener;

import okhttp3.RequestBody;

/**
 * The upload file's body, reporting its own bytes written to an UploadProgressListener.
 */
public class FileRequestBody extends ProgressRequestBody {

    private final UploadProgressListener uploadListener;

    public FileRequestBody(RequestBody body, UploadProgressListener uploadListener) {
        super(body, null);
        this.uploadListener = uploadListener;
    }

    @Override
    protected void onProgress(long progress, long max) {
        // A null listener makes progress reports no-ops; the upload itself still proceeds.
        if (uploadListener != null) {
            uploadListener.onProgress(progress, max);
        }
    }
}

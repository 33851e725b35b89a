/*
 * Wraps another OkHttp body and passes its type and length through. It counts bytes on their way
 * to the real sink, so each write reports cumulative progress to onProgress, which subclasses may
 * override.
 */
package cn.talrolor.lib.network.net.model;

import androidx.annotation.Nullable;

import cn.talrolor.lib.network.net.listener.DownloadProgressListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far against its length.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    @Nullable
    private final WeakReference<DownloadProgressListener> listener;

    public ProgressRequestBody(RequestBody body, @Nullable WeakReference<DownloadProgressListener> listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; if the wrapped body reports -1 for an unknown length, every
        // report carries -1 as max.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Counted after the write succeeds, once per chunk: a 20000-byte body sent as
                // 8192, 8192 and 3616 bytes reports 8192, 16384 and 20000.
                onProgress(written, total);
            }
        });
        body.writeTo(counting);
        // Without this flush the buffered tail would not reach the sink, and the final progress
        // report would be missed.
        counting.flush();
    }

    protected void onProgress(long progress, long max) {
        // The weak listener may already be cleared, in which case nothing is reported.
        DownloadProgressListener progressListener = listener != null ? listener.get() : null;
        if (progressListener != null) {
            progressListener.onProgress(progress, max);
        }
    }
}

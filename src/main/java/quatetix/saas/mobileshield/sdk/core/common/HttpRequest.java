package quatetix.saas.mobileshield.sdk.core.common;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * A mobile-shield request run off the calling thread; the handler gets message 100 with the reply
 * read into the given class, or 102 with the error code or message.
 */
public class HttpRequest {
    private final SyncRequest request;
    private Handler handler;

    public HttpRequest(Context context, String method, Class<?> clazz) {
        request = new SyncRequest(context, method, clazz);
    }

    public HttpRequest setUrl(String url) {
        request.setUrl(url);
        return this;
    }

    public HttpRequest setBody(String body) {
        request.setBody(body);
        return this;
    }

    public HttpRequest setHeaders(Map<String, String> headers) {
        request.setHeaders(headers);
        return this;
    }

    public HttpRequest setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public void start() {
        new Thread(() -> {
            try {
                handler.obtainMessage(100, request.execute()).sendToTarget();
            } catch (Exception e) {
                handler.obtainMessage(102, e.getMessage()).sendToTarget();
            }
        }).start();
    }
}

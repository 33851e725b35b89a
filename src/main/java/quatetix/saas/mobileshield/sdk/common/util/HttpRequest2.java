package quatetix.saas.mobileshield.sdk.common.util;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;
import quatetix.saas.mobileshield.sdk.core.common.SyncRequest;

/**
 * A JSON post run off the calling thread (shrunk names: b = url, a(Map) = headers, a(String) =
 * body, a(Handler) = handler). The handler gets 100 with the reply text, or 102 with the error.
 */
public class HttpRequest2 {
    private final SyncRequest request;
    private Handler handler;

    public HttpRequest2(Context context, String method, Class<?> clazz) {
        request = new SyncRequest(context, method, clazz);
    }

    public HttpRequest2 b(String url) {
        request.setUrl(url);
        return this;
    }

    public HttpRequest2 a(Map<String, String> headers) {
        request.setHeaders(headers);
        return this;
    }

    public HttpRequest2 a(String body) {
        request.setBody(body);
        return this;
    }

    public HttpRequest2 a(Handler handler) {
        this.handler = handler;
        return this;
    }

    public void start() {
        new Thread(() -> {
            try {
                handler.obtainMessage(100, request.replyText()).sendToTarget();
            } catch (SyncMobileShieldException e) {
                handler.obtainMessage(102, e.getMessage()).sendToTarget();
            } catch (RuntimeException e) {
                handler.obtainMessage(102, e.getMessage()).sendToTarget();
            }
        }).start();
    }
}

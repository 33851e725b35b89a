package quatetix.saas.mobileshield.sdk.common.util;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A JSON post run off the calling thread (shrunk names: b = url, a(Map) = headers, a(String) =
 * body, a(Handler) = handler). The handler gets 100 with the reply text, or 102 with the error.
 */
public class HttpRequest2 {
    static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private String url;
    private Map<String, String> headers;
    private String body;
    private Handler handler;

    public HttpRequest2(Context context, String method, Class<?> clazz) {
        this.method = method;
    }

    public HttpRequest2 b(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest2 a(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest2 a(String body) {
        this.body = body;
        return this;
    }

    public HttpRequest2 a(Handler handler) {
        this.handler = handler;
        return this;
    }

    public void start() {
        new Thread(() -> {
            Request.Builder builder = new Request.Builder().url(url).method(method.toUpperCase(),
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body));
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            try (Response response = CLIENT.newCall(builder.build()).execute()) {
                if (response.isSuccessful()) {
                    handler.obtainMessage(100, response.body().string()).sendToTarget();
                } else {
                    handler.obtainMessage(102, "HTTP " + response.code()).sendToTarget();
                }
            } catch (IOException e) {
                handler.obtainMessage(102, String.valueOf(e.getMessage())).sendToTarget();
            }
        }).start();
    }
}

/*
 * Shared HTTP helper. getInstance lazily builds one OkHttpClient with 20-second connect, write and
 * read timeouts, and upLoadFile uses it to post a multipart form asynchronously. Failures while
 * the request is being built are reported through the same Callback that OkHttp uses for network
 * results.
 */
package cn.talrolor.lib.qrcode.util;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@Keep
public class OkHttp3Util {
    private static OkHttpClient okHttpClient;

    private OkHttp3Util() {
    }

    public static OkHttpClient getInstance() {
        if (okHttpClient == null) {
            synchronized (OkHttp3Util.class) {
                // Checked again inside the lock so that threads racing past the first check still
                // build only one client.
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
                }
            }
        }
        return okHttpClient;
    }

    public static <T> void upLoadFile(String url, String token, HashMap<String, Object> params, Callback callback) {
        try {
            OkHttpClient mOkHttpClient = OkHttp3Util.getInstance();

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Each File value becomes a file part with its name as the filename and no media type,
            // and any other value is sent as its toString text; for example {"uid": 7, "img": File
            // a.jpg} gives a text part uid=7 and a file part named a.jpg. HashMap gives no set
            // part order, and a null value throws here and ends in onFailure.
            for (String key : params.keySet()) {
                Object object = params.get(key);
                if (!(object instanceof File)) {
                    builder.addFormDataPart(key, object.toString());
                } else {
                    File file = (File) object;
                    builder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
                }
            }

            RequestBody requestBody = builder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Authorization", token)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Build errors reach onFailure with a null Call, and other exceptions are wrapped
                // in IOException, so the callback's onFailure must accept a null call.
                callback.onFailure(null, e instanceof IOException ? (IOException) e : new IOException(e));
            }
        }
    }
}

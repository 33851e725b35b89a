package com.alderel.umplus.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP posts to the CA service. Its answers are JSON ({returnCode, returnMsg, result}); the body is
 * returned as text. HTTPS certificates are checked by MytmArray.
 */
public class WebClientUtil {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Base64 certificates of the service's chain, loaded from CertChain.properties. */
    public static List<String> mCertChainList = new ArrayList<String>();

    /** The token of the last automatic login. */
    public static String mAuthToken = "";

    /** Set while a scanned QR code's service is being called. */
    public static boolean mBScanPost = false;

    /** Posts a URL-encoded form ("k=v&..."); the answer's body, or an exception. */
    public static String getHttpClientPost(String url, String param, int timeout) throws Exception {
        return post(url, RequestBody.create(FORM, param), timeout, null);
    }

    /** Posts a URL-encoded form with the device ID; the answer's body, "" when the post fails. */
    public static String postHttpClientJson(String url, String param, int timeout, String deviceID) {
        try {
            return post(url, RequestBody.create(FORM, param), timeout, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Posts a JSON text with the device ID; the answer's body, or an exception. */
    public static String postJsonArray(String url, String json, int timeout, String deviceID) throws Exception {
        return post(url, RequestBody.create(JSON, json), timeout, deviceID);
    }

    /** The text to show for a service answer: its own message, or the code when it has none. */
    public static String getUMSPRetMsg(String returnCode, String returnMsg) {
        if (returnMsg != null && returnMsg.length() > 0) {
            return returnMsg;
        }
        return "0".equals(returnCode) ? "成功" : "服务返回错误：" + returnCode;
    }

    private static String post(String url, RequestBody body, int timeout, String deviceID) throws Exception {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (deviceID != null && deviceID.length() > 0) {
            request.header("deviceID", deviceID);
        }
        try (Response response = client(timeout).newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("服务返回 HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /** Built once: every post shares its TLS setup and its connections, with its own timeouts. */
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client(int timeout) throws Exception {
        if (sClient == null) {
            MytmArray trust = new MytmArray();
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, new TrustManager[] {trust}, null);
            sClient = new OkHttpClient.Builder().sslSocketFactory(tls.getSocketFactory(), trust).build();
        }
        return sClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }
}

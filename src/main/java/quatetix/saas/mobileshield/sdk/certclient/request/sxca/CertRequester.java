package quatetix.saas.mobileshield.sdk.certclient.request.sxca;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import quatetix.saas.R;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.business.bean.responsebean.SocketResponseForm;
import quatetix.saas.mobileshield.sdk.business.listener.ResultCallback;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertRequestData;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseCert;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseForm;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseStr;

/**
 * SXCA certificate calls to the mobile-shield service (shrunk names: c = generate, b = delay,
 * a = change, d = revoke, a(callback) = server random, a(cert, callback) = business data).
 * Each posts {command, msInfo, data} as JSON off the calling thread; a reply whose "result" is zero
 * is handed on as an SXCACertResponseForm whose Data is the reply read as SXCACertResponseStr,
 * any other reply or failure as its result and message.
 */
public class CertRequester {
    static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;

    public CertRequester(Context context) {
        this.context = context;
    }

    public void c(BaseMSInfo info, SXCACertRequestData data, ResultCallback callback, Class<?> clazz) {
        post("SXCAgenerateCert", info, data, callback);
    }

    public void b(BaseMSInfo info, SXCACertRequestData data, ResultCallback callback, Class<?> clazz) {
        post("SXCAdelayCert", info, data, callback);
    }

    public void a(BaseMSInfo info, SXCACertRequestData data, ResultCallback callback, Class<?> clazz) {
        post("SXCAchangeCert", info, data, callback);
    }

    public void d(BaseMSInfo info, SXCACertRequestData data, ResultCallback callback, Class<?> clazz) {
        post("SXCArevokeCert", info, data, callback);
    }

    public void a(ResultCallback callback, Class<?> clazz) {
        post("SXCAGetServerRandom", null, null, callback);
    }

    public void a(SXCACertResponseCert cert, ResultCallback callback, Class<?> clazz) {
        post("SXCAGetBusinessData", null, cert, callback);
    }

    private String url() {
        if (AddressConfig.post_url != null) {
            return AddressConfig.post_url;
        }
        return context.getResources().getString(R.string.post_url);
    }

    private void post(String command, BaseMSInfo info, Object data, ResultCallback callback) {
        final Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.addProperty("command", command);
        body.add("msInfo", gson.toJsonTree(info));
        body.add("data", gson.toJsonTree(data));
        final Request request = new Request.Builder().url(url())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        new Thread(() -> {
            SocketResponseForm.SocketResponseData error = new SocketResponseForm.SocketResponseData();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    error.result = String.valueOf(response.code());
                    error.msg = "HTTP " + response.code();
                } else {
                    JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    JsonElement result = reply.get("result");
                    if (result != null && !result.isJsonNull() && isZero(result.getAsString())) {
                        SXCACertResponseForm form = new SXCACertResponseForm();
                        form.Data = gson.fromJson(reply, SXCACertResponseStr.class);
                        callback.a(form);
                        return;
                    }
                    error.result = result == null || result.isJsonNull() ? null : result.getAsString();
                    error.msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : null;
                }
            } catch (IOException | RuntimeException e) {
                error.msg = String.valueOf(e.getMessage());
            }
            callback.a(error);
        }).start();
    }

    static boolean isZero(String code) {
        String c = code.trim();
        boolean hex = c.startsWith("0x") || c.startsWith("0X");
        try {
            return !c.isEmpty() && Long.parseLong(hex ? c.substring(2) : c, hex ? 16 : 10) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

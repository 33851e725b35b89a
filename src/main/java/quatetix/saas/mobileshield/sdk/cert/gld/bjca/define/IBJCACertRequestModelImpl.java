package quatetix.saas.mobileshield.sdk.cert.gld.bjca.define;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import quatetix.saas.R;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.ObtainCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UpdateBusStatusRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UploadKeyRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.apply.NewCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.response.BJCACertResponseData;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.listener.IBJCACertBaseListener;
import quatetix.saas.mobileshield.sdk.core.common.CommonUtils;

/**
 * BJCA certificate calls to the mobile-shield service (AddressConfig.post_url, else the string
 * post_url): each posts {command, msInfo, data} as JSON off the calling thread. A reply whose
 * "result" is zero hands its "data" to onReqSuccess; any other reply or a failure goes to
 * onReqError with its result and message. Listeners are called on the main thread.
 * uploadKey first makes the key pair on the device (SM2 or RSA as msInfo says), keeps the private
 * key for the user and sends the public key.
 */
public class IBJCACertRequestModelImpl {
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final Provider BC = new BouncyCastleProvider();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IBJCACertRequestModelImpl(Context context) {
        this.context = context;
    }

    public void newCert(BaseMSInfo info, NewCertRequest request, IBJCACertBaseListener listener) {
        post("BJCAnewCert", info, request, listener);
    }

    public void uploadKey(BaseMSInfo info, UploadKeyRequest request, IBJCACertBaseListener listener) throws Exception {
        KeyPairGenerator generator;
        if ("SM2".equals(info.keyType)) {
            generator = KeyPairGenerator.getInstance("EC", BC);
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        } else {
            generator = KeyPairGenerator.getInstance("RSA", BC);
            generator.initialize(info.algLength);
        }
        KeyPair pair = generator.generateKeyPair();
        CommonUtils.saveLocalKey(context, info.username, info.keyType, info.algLength,
                Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
        request.setPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        post("BJCAuploadKey", info, request, listener);
    }

    public void obtainCert(BaseMSInfo info, ObtainCertRequest request, IBJCACertBaseListener listener) {
        post("BJCAobtainCert", info, request, listener);
    }

    public void updateBusStatus(BaseMSInfo info, UpdateBusStatusRequest request, IBJCACertBaseListener listener) {
        post("BJCAupdateBusStatus", info, request, listener);
    }

    private String url() {
        if (AddressConfig.post_url != null) {
            return AddressConfig.post_url;
        }
        return context.getResources().getString(R.string.post_url);
    }

    private void post(String command, BaseMSInfo info, Object data, final IBJCACertBaseListener listener) {
        final Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.addProperty("command", command);
        body.add("msInfo", gson.toJsonTree(info));
        body.add("data", gson.toJsonTree(data));
        final Request request = new Request.Builder().url(url())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
        new Thread(() -> {
            final CertResponse error = new CertResponse();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    error.setResult(String.valueOf(response.code()));
                    error.setMsg("HTTP " + response.code());
                } else {
                    JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    JsonElement result = reply.get("result");
                    if (result != null && !result.isJsonNull() && isZero(result.getAsString())) {
                        final BJCACertResponseData answer = gson.fromJson(reply.get("data"), BJCACertResponseData.class);
                        handler.post(() -> listener.onReqSuccess(answer));
                        return;
                    }
                    error.setResult(result == null || result.isJsonNull() ? null : result.getAsString());
                    error.setMsg(reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : null);
                }
            } catch (IOException | RuntimeException e) {
                error.setMsg(String.valueOf(e.getMessage()));
            }
            handler.post(() -> listener.onReqError(error));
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

package quatetix.saas.mobileshield.sdk.cert.gld.bjca.define;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.ObtainCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UpdateBusStatusRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UploadKeyRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.apply.NewCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.response.BJCACertResponseData;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.listener.IBJCACertBaseListener;
import quatetix.saas.mobileshield.sdk.core.common.CommandPost;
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

    private void post(String command, BaseMSInfo info, Object data, final IBJCACertBaseListener listener) {
        CommandPost.post(context, command, info, data, new CommandPost.Reply() {
            @Override
            public void onResult(JsonObject reply) {
                final BJCACertResponseData answer = new Gson().fromJson(reply.get("data"), BJCACertResponseData.class);
                handler.post(() -> listener.onReqSuccess(answer));
            }

            @Override
            public void onError(String result, String msg) {
                final CertResponse error = new CertResponse();
                error.setResult(result);
                error.setMsg(msg);
                handler.post(() -> listener.onReqError(error));
            }
        });
    }
}

package quatetix.saas.mobileshield.sdk.certclient.request.sxca;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import quatetix.saas.mobileshield.sdk.business.bean.responsebean.SocketResponseForm;
import quatetix.saas.mobileshield.sdk.business.listener.ResultCallback;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.core.common.CommandPost;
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

    private void post(String command, BaseMSInfo info, Object data, final ResultCallback callback) {
        CommandPost.post(context, command, info, data, new CommandPost.Reply() {
            @Override
            public void onResult(JsonObject reply) {
                SXCACertResponseForm form = new SXCACertResponseForm();
                form.Data = new Gson().fromJson(reply, SXCACertResponseStr.class);
                callback.a(form);
            }

            @Override
            public void onError(String result, String msg) {
                SocketResponseForm.SocketResponseData error = new SocketResponseForm.SocketResponseData();
                error.result = result;
                error.msg = msg;
                callback.a(error);
            }
        });
    }
}

/*
 * Turns certificate requests and e-seal HTTP calls into callbacks that run on a Looper thread.
 * Each certificate method starts a CertRequester call. Its ResultCallback converts the response
 * into a CertResponse and posts it with sendMessage to the shared mICertHandler. The method then
 * replaces that handler with a new CertHandler that wraps the caller's listener, and handleMessage
 * calls onReqSuccess or onReqError. login and eseal serialize a bean to JSON with Gson and post it
 * through HttpRequest2, with a LoginHandler around the listener, while local data reads and writes
 * delegate to BusinessLocalPublicUtils.
 */
package quatetix.saas.mobileshield.sdk.sxca.define;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import quatetix.saas.mobileshield.sdk.business.bean.responsebean.SocketResponseForm;
import quatetix.saas.mobileshield.sdk.business.listener.ResultCallback;
import quatetix.saas.mobileshield.sdk.business.utils.BusinessLocalPublicUtils;
import quatetix.saas.mobileshield.sdk.certclient.request.sxca.CertRequester;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.base.listener.ICertBaseListener;
import quatetix.saas.mobileshield.sdk.common.util.CommonUtils;
import quatetix.saas.mobileshield.sdk.common.util.HttpRequest2;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SecretKeyReturnDataBean;
import quatetix.saas.mobileshield.sdk.sxca.bean.LoginInfo;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertRequestData;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseCert;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseForm;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseStr;
import quatetix.saas.mobileshield.sdk.sxca.bean.SynchroInfo;
import quatetix.saas.mobileshield.sdk.sxca.listener.LoginReturnListener;
import quatetix.saas.mobileshield.sdk.sxca.listener.SXCACertBaseListener;

public class EsealModelimpl implements EsealModel {

    /**
     * Held strongly for the life of this object and passed to every CertRequester, HttpRequest2
     * and handler; the handlers themselves keep only a weak reference to it.
     */
    private final Context mContext;
    private final String packageName;
    /**
     * Message codes shared by the ResultCallbacks and CertHandler; CertHandler's switch ignores
     * any other what value.
     */
    private static final int CODE_SUCCESS = 0XBE;
    private static final int CODE_ERROR = 0XBF;
    /**
     * The field initializer runs before the constructor body, so this empty map is replaced by the
     * constructor's headers argument.
     */
    private Map<String, String> headers = new HashMap<String, String>();


    /**
     * Delivers certificate results to an SXCACertBaseListener on the thread whose Looper was
     * current when it was built; the no-argument Handler constructor throws RuntimeException on a
     * thread without a Looper.
     */
    private static class CertHandler extends Handler {
        private final WeakReference<Context> context;
        private final SXCACertBaseListener callback;

        CertHandler(Context context, SXCACertBaseListener callback) {
            this.context = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the Context is weakly held; once it has been collected, every message is
            // dropped and the listener is never called.
            Context context = this.context.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case CODE_SUCCESS:
                    SXCACertResponseStr sxcaCertResponseStr = null;
                    // A payload that is not an SXCACertResponseStr raises ClassCastException,
                    // which is swallowed and leaves null; that case and a null payload both end in
                    // onReqError with result 0x00b10000.
                    try {
                        sxcaCertResponseStr = (SXCACertResponseStr) msg.obj;
                    } catch (Exception e) {
                    }
                    if (sxcaCertResponseStr != null) {
                        callback.onReqSuccess(sxcaCertResponseStr);
                    } else {
                        CertResponse errorCert = new CertResponse();
                        errorCert.setResult("0x00b10000");
                        errorCert.setMsg("cert data conversion exception.");
                        callback.onReqError(errorCert);
                    }
                    break;
                case CODE_ERROR:
                    // This cast has no guard, so a CODE_ERROR message must carry a CertResponse; a
                    // null payload is passed on to onReqError as is.
                    CertResponse certResponse = (CertResponse) msg.obj;
                    callback.onReqError(certResponse);
                    break;

            }
        }
    }

    /**
     * Builds a fresh CertHandler for the listener and makes it the target of all later sendMessage
     * calls, so only the most recently registered listener receives results.
     */
    private void backListenCertListener(SXCACertBaseListener certBaseListener) {
        setCertHandler(new CertHandler(mContext, certBaseListener));
    }

    /**
     * Shared by every request made on this instance; it stays null until the first certificate
     * method registers a listener.
     */
    private CertHandler mICertHandler = null;

    private void setCertHandler(CertHandler mICertHandler) {
        this.mICertHandler = mICertHandler;
    }

    /**
     * Messages sent while mICertHandler is null are discarded; otherwise the message is queued for
     * handleMessage on the handler's thread.
     */
    private void sendMessage(int what, Object obj) {
        if (mICertHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            mICertHandler.sendMessage(msg);
        }
    }

    /**
     * The headers argument is stored as given, replacing the default map.
     */
    public EsealModelimpl(@NonNull Context context, Map<String, String> headers) {
        this.mContext = context;
        this.packageName = CommonUtils.a(context);
        this.headers = headers;
    }

    @Override
    public void SXCAgenerateCert(BaseMSInfo baseMSInfo, @NonNull BaseRequestData baseRequestData,
                                 ICertBaseListener certBaseListener) {
        try {
            // Both type checks run before any CertRequester is created, so a wrong request or
            // listener type throws an Exception, rethrown unchecked, and nothing is sent.
            if (!(baseRequestData instanceof SXCACertRequestData)) {
                throw new Exception("Please enter the correct request parameters.");
            }
            if (!(certBaseListener instanceof SXCACertBaseListener)) {
                throw new Exception("Please enter the correct request listener.");
            }
            CertRequester request = new CertRequester(mContext);
            // The ResultCallback runs later and reports only through sendMessage, so it reaches
            // whichever CertHandler is current when it fires.
            request.c(baseMSInfo, (SXCACertRequestData) baseRequestData, new ResultCallback() {
                @Override
                public void a(Object obj) {
                    SXCACertResponseForm sxcaCertResponseForm = (SXCACertResponseForm) obj;
                    CertResponse certResponse = null;
                    // A missing form or missing Data becomes an error with result 0x00b20000 and
                    // no message; otherwise Data is cast to CertResponse and sent as a success.
                    if (sxcaCertResponseForm != null && sxcaCertResponseForm.Data != null) {
                        certResponse = (CertResponse) sxcaCertResponseForm.Data;
                        sendMessage(CODE_SUCCESS, certResponse);
                    } else {
                        certResponse = new CertResponse();
                        certResponse.setResult("0x00b20000");
                        sendMessage(CODE_ERROR, certResponse);
                    }
                }

                @Override
                public void a(SocketResponseForm.SocketResponseData responseData) {
                    CertResponse certResponse = new CertResponse();
                    certResponse.setResult(responseData.result);
                    certResponse.setMsg(responseData.msg);
                    sendMessage(CODE_ERROR, certResponse);
                }
            }, SXCACertResponseForm.class);
            // The handler is registered only after request.c returns, so a result posted before
            // this line goes to the previously registered handler, or is dropped if there is none.
            backListenCertListener((SXCACertBaseListener) certBaseListener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same validation, callback handling and handler registration as SXCAgenerateCert, dispatched
     * through request.b.
     */
    @Override
    public void SXCAdelayCert(@NonNull BaseMSInfo baseMSInfo, @NonNull BaseRequestData baseRequestData,
                              ICertBaseListener certBaseListener) {
        try {
            if (!(baseRequestData instanceof SXCACertRequestData)) {
                throw new Exception("Please enter the correct request parameters.");
            }
            if (!(certBaseListener instanceof SXCACertBaseListener)) {
                throw new Exception("Please enter the correct request listener.");
            }
            CertRequester request = new CertRequester(mContext);
            request.b(baseMSInfo, (SXCACertRequestData) baseRequestData, new ResultCallback() {
                @Override
                public void a(Object obj) {
                    SXCACertResponseForm sxcaCertResponseForm = (SXCACertResponseForm) obj;
                    CertResponse certResponse = null;
                    if (sxcaCertResponseForm != null && sxcaCertResponseForm.Data != null) {
                        certResponse = (CertResponse) sxcaCertResponseForm.Data;
                        sendMessage(CODE_SUCCESS, certResponse);
                    } else {
                        certResponse = new CertResponse();
                        certResponse.setResult("0x00b20000");
                        sendMessage(CODE_ERROR, certResponse);
                    }
                }

                @Override
                public void a(SocketResponseForm.SocketResponseData responseData) {
                    CertResponse certResponse = new CertResponse();
                    certResponse.setResult(responseData.result);
                    certResponse.setMsg(responseData.msg);
                    sendMessage(CODE_ERROR, certResponse);
                }
            }, SXCACertResponseForm.class);
            backListenCertListener((SXCACertBaseListener) certBaseListener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same flow as SXCAgenerateCert, dispatched through the four-argument request.a overload.
     */
    @Override
    public void SXCAchangeCert(@NonNull BaseMSInfo baseMSInfo, @NonNull BaseRequestData baseRequestData,
                               ICertBaseListener certBaseListener) {
        try {
            if (!(baseRequestData instanceof SXCACertRequestData)) {
                throw new Exception("Please enter the correct request parameters.");
            }
            if (!(certBaseListener instanceof SXCACertBaseListener)) {
                throw new Exception("Please enter the correct request listener.");
            }
            CertRequester request = new CertRequester(mContext);
            request.a(baseMSInfo, (SXCACertRequestData) baseRequestData, new ResultCallback() {
                @Override
                public void a(Object obj) {
                    SXCACertResponseForm sxcaCertResponseForm = (SXCACertResponseForm) obj;
                    CertResponse certResponse = null;
                    if (sxcaCertResponseForm != null && sxcaCertResponseForm.Data != null) {
                        certResponse = (CertResponse) sxcaCertResponseForm.Data;
                        sendMessage(CODE_SUCCESS, certResponse);
                    } else {
                        certResponse = new CertResponse();
                        certResponse.setResult("0x00b20000");
                        sendMessage(CODE_ERROR, certResponse);
                    }
                }

                @Override
                public void a(SocketResponseForm.SocketResponseData responseData) {
                    CertResponse certResponse = new CertResponse();
                    certResponse.setResult(responseData.result);
                    certResponse.setMsg(responseData.msg);
                    sendMessage(CODE_ERROR, certResponse);
                }
            }, SXCACertResponseForm.class);
            backListenCertListener((SXCACertBaseListener) certBaseListener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same flow as SXCAgenerateCert, dispatched through request.d.
     */
    @Override
    public void SXCArevokeCert(@NonNull BaseMSInfo baseMSInfo, @NonNull BaseRequestData baseRequestData,
                               ICertBaseListener certBaseListener) {
        try {
            if (!(baseRequestData instanceof SXCACertRequestData)) {
                throw new Exception("Please enter the correct request parameters.");
            }
            if (!(certBaseListener instanceof SXCACertBaseListener)) {
                throw new Exception("Please enter the correct request listener.");
            }
            CertRequester request = new CertRequester(mContext);
            request.d(baseMSInfo, (SXCACertRequestData) baseRequestData, new ResultCallback() {
                @Override
                public void a(Object obj) {
                    SXCACertResponseForm sxcaCertResponseForm = (SXCACertResponseForm) obj;
                    CertResponse certResponse = null;
                    if (sxcaCertResponseForm != null && sxcaCertResponseForm.Data != null) {
                        certResponse = (CertResponse) sxcaCertResponseForm.Data;
                        sendMessage(CODE_SUCCESS, certResponse);
                    } else {
                        certResponse = new CertResponse();
                        certResponse.setResult("0x00b20000");
                        sendMessage(CODE_ERROR, certResponse);
                    }
                }

                @Override
                public void a(SocketResponseForm.SocketResponseData responseData) {
                    CertResponse certResponse = new CertResponse();
                    certResponse.setResult(responseData.result);
                    certResponse.setMsg(responseData.msg);
                    sendMessage(CODE_ERROR, certResponse);
                }
            }, SXCACertResponseForm.class);
            backListenCertListener((SXCACertBaseListener) certBaseListener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * No argument checks precede the request and no rethrow wrapper is used. A listener that is
     * not an SXCACertBaseListener makes the registration cast throw ClassCastException after the
     * request has already been started.
     */
    @Override
    public void SXCAGetServerRandom(ICertBaseListener certBaseListener) {

            CertRequester request = new CertRequester(mContext);
            request.a(new ResultCallback() {
                @Override
                public void a(Object obj) {
                    SXCACertResponseForm sxcaCertResponseForm = (SXCACertResponseForm) obj;
                    CertResponse certResponse = null;
                    if (sxcaCertResponseForm != null && sxcaCertResponseForm.Data != null) {
                        certResponse = (CertResponse) sxcaCertResponseForm.Data;
                        sendMessage(CODE_SUCCESS, certResponse);
                    } else {
                        certResponse = new CertResponse();
                        certResponse.setResult("0x00b20000");
                        sendMessage(CODE_ERROR, certResponse);
                    }
                }

                @Override
                public void a(SocketResponseForm.SocketResponseData responseData) {
                    CertResponse certResponse = new CertResponse();
                    certResponse.setResult(responseData.result);
                    certResponse.setMsg(responseData.msg);
                    sendMessage(CODE_ERROR, certResponse);
                }
            }, SXCACertResponseForm.class);
            backListenCertListener((SXCACertBaseListener) certBaseListener);


    }

    /**
     * Same flow as SXCAGetServerRandom, with certResponseCert passed to the three-argument
     * request.a overload; the listener cast is likewise unchecked.
     */
    @Override
    public void SXCAGetBusinessData(SXCACertResponseCert certResponseCert,
                                    ICertBaseListener certBaseListener) {

            CertRequester request = new CertRequester(mContext);
            request.a(certResponseCert, new ResultCallback() {
                @Override
                public void a(Object obj) {
                    SXCACertResponseForm sxcaCertResponseForm = (SXCACertResponseForm) obj;
                    CertResponse certResponse = null;
                    if (sxcaCertResponseForm != null && sxcaCertResponseForm.Data != null) {
                        certResponse = (CertResponse) sxcaCertResponseForm.Data;
                        sendMessage(CODE_SUCCESS, certResponse);
                    } else {
                        certResponse = new CertResponse();
                        certResponse.setResult("0x00b20000");
                        sendMessage(CODE_ERROR, certResponse);
                    }
                }

                @Override
                public void a(SocketResponseForm.SocketResponseData responseData) {
                    CertResponse certResponse = new CertResponse();
                    certResponse.setResult(responseData.result);
                    certResponse.setMsg(responseData.msg);
                    sendMessage(CODE_ERROR, certResponse);
                }
            }, SXCACertResponseForm.class);
            backListenCertListener((SXCACertBaseListener) certBaseListener);


    }

    /**
     * Turns what codes 100 and 102 into LoginReturnListener calls and ignores any other code; it
     * also ignores every message once the Context has been collected.
     */
    public static class LoginHandler extends Handler {
        private final WeakReference<Context> context;
        private final LoginReturnListener listener;

        public LoginHandler(Context context, LoginReturnListener listener) {
            this.context = new WeakReference<>(context);
            this.listener = listener;
        }


        @Override
        public void handleMessage(@NonNull Message message) {

            Context context = this.context.get();
            if (context != null) {
                switch (message.what) {
                    case 100:
                        String obj = null;
                        // A non-String payload raises a ClassCastException that is swallowed; that
                        // case and a null payload are both reported as onError with code
                        // 0X00520000.
                        try {
                            obj = (String) message.obj;
                        } catch (Exception e) {
                        }
                        if (obj != null) {
                            listener.onSuccess(obj);
                        } else {
                            listener.onError("0X00520000");
                        }
                        break;
                    case 102:
                        // The error payload is cast without a guard and passed to onError as is,
                        // including null.
                        listener.onError((String) message.obj);
                        break;
                }
            }
        }
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // The cast to T is unchecked and erased, so no check runs and the original throwable
        // propagates unchanged. Callers write throw rethrow(t) only to satisfy the compiler, since
        // the method never returns normally.
        throw (T) x;
    }

    @Override
    public void login(String url, LoginInfo loginInfo, LoginReturnListener listener) {
        try {
            // When CommonUtils.c(url) is true, an Exception with message urlIsEmptyOrNull is
            // thrown and rethrown unchecked, and no request is built.
            if (CommonUtils.c(url)) {
                throw new Exception("urlIsEmptyOrNull");
            } else {

                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                // disableHtmlEscaping keeps characters such as <, >, & and = literal in the JSON
                // body instead of writing them as unicode escapes.
                String json = new GsonBuilder().disableHtmlEscaping().create().toJson(loginInfo);
                // Each call builds its own HttpRequest2 and LoginHandler, so two logins in flight
                // never share a listener.
                HttpRequest2 httpRequest = new HttpRequest2(mContext, "post", SecretKeyReturnDataBean.class);
                // The LoginHandler is constructed here on the calling thread, so login must be
                // called on a thread that has a Looper.
                httpRequest.b(url).a(header).a(json).a(new EsealModelimpl.LoginHandler(mContext, listener)).a(header).start();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void eseal(String url, SynchroInfo synchroInfo, String token, String accountId,
                      LoginReturnListener listener) {
        try {
            // The token is checked before the url, so when both checks fail the exception message
            // is tokenIsEmptyOrNull.
            if (CommonUtils.c(token)) {
                throw new Exception("tokenIsEmptyOrNull");
            }
            if (CommonUtils.c(url)) {
                throw new Exception("urlIsEmptyOrNull");
            }
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");
            header.put("X-AUTH-TOKEN", token);
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(synchroInfo);
            HttpRequest2 httpRequest = new HttpRequest2(mContext, "post", SecretKeyReturnDataBean.class);
            // Same request chain and handler as login; it differs only in the extra auth header
            // and the bean that is serialized.
            httpRequest.b(url).a(header).a(json).a(new EsealModelimpl.LoginHandler(mContext, listener)).a(header).start();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String readYMDATA(String pathStr, String key) {
        // Entries come back keyed by pathStr + key; for example, pathStr "certs/" and key "main"
        // look up "certs/main". A missing entry yields null, and a non-String value makes the cast
        // throw ClassCastException.
        Map<String, ?> resultMap = BusinessLocalPublicUtils.readYMDATA(mContext, pathStr, key);
        return (String) resultMap.get(pathStr + key);
    }

    @Override
    public boolean saveYMDATA(String pathStr, String key, String datatoJson) {
        // Delegates with mContext and returns the flag from BusinessLocalPublicUtils.saveYMDATA
        // unchanged.
        return BusinessLocalPublicUtils.saveYMDATA(mContext, pathStr, key, datatoJson);
    }

}

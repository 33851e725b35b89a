/*
 * Sends the SDK's synchronous account and certificate requests to a server as HTTP POST calls.
 * Each public request method checks its arguments, then fills a RequestInfo.Data with the shared
 * appId, secretKey and companyId, a udid derived from loginid, and its own fields. It then sets a
 * command name and hands the RequestInfo to sendRequest, which serializes it with Gson and runs a
 * SyncRequest against postUrl with the current headers. Methods that return a bean cast
 * SyncRequest's result to the class they passed in, and the void methods discard it. In the
 * request methods every failure reaches the caller unchanged, and deleteKey also clears local key
 * data once the server call has returned.
 */
package quatetix.saas.mobileshield.sdk.postinfo.sync.define;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.EOFException;
import java.util.Map;

import quatetix.saas.R;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;
import quatetix.saas.mobileshield.sdk.business.utils.BusinessLocalPublicUtils;
import quatetix.saas.mobileshield.sdk.core.common.CommonUtils;
import quatetix.saas.mobileshield.sdk.core.common.SyncRequest;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.InfoBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.LoginReturnDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SignInfoListDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody.RequestInfo;

/**
 * Apart from headers, the object keeps no per-request state, so each call builds a fresh
 * RequestInfo.
 */
public class SyncPostModelimpl implements SyncPostModel {
    /**
     * Used for the appId lookup, the post_url resource, udid derivation, SyncRequest and local key
     * deletion.
     */
    private final Context context;
    /**
     * Every request method checks this for emptiness before sending, so an empty companyId makes
     * all of them fail with parameterIsEmptyOrNull.
     */
    private final String companyId;
    /**
     * Initial key from the constructor, copied into the secretKey field of every request body.
     */
    private final String secretKey;

    /**
     * The constructor picks this endpoint once, and nothing reassigns it afterwards.
     */
    private String postUrl;

    /**
     * Read once from CommonUtils.getAppId at construction and sent with every request.
     */
    private final String appId;
    /**
     * Optional HTTP headers handed to each SyncRequest; the value may be null.
     */
    private Map<String, String> headers = null;

    /**
     * @param secretKey 初始密钥
     */
    public SyncPostModelimpl(@NonNull Context context, @NonNull String companyId, @NonNull String secretKey) {
        // Delegates with null headers, so requests carry no extra headers until setHeaders is
        // called.
        this(context, companyId, secretKey, null);
    }

    /**
     * @param secretKey 初始密钥
     * @param headers  HTTP请求头信息
     */
    public SyncPostModelimpl(@NonNull Context context, @NonNull String companyId, @NonNull String secretKey, Map<String, String> headers) {
        this.context = context;
        this.companyId = companyId;
        this.secretKey = secretKey;
        // The appId is resolved once here instead of on every request.
        this.appId = CommonUtils.getAppId(this.context);
        // AddressConfig.post_url wins when it is non-null; otherwise the post_url string resource
        // is used, and the built-in fallback address is used only when reading that resource
        // throws.
        String postUrl = AddressConfig.post_url;
        if (postUrl == null) {
            postUrl = "http://203.0.113.42:9080/MobileShield/mobileshield.do";
            try {
                // getString throws when the resource is missing, and that sends control to the
                // fallback in the catch block.
                this.postUrl = this.context.getResources().getString(R.string.post_url);
            } catch (Exception e) {
                postUrl = "http://203.0.113.42:9080/MobileShield/mobileshield.do";
                this.postUrl = postUrl;
            }
        } else {
            this.postUrl = postUrl;
        }
        // The map reference is kept as passed, and because sendRequest reads it at send time,
        // later changes to that map show up in later requests.
        this.headers = headers;
    }

    /**
     * Posts requestData through a SyncRequest built with the "post" method and the expected
     * response class, and returns execute's result as Object for the caller to cast.
     */
    private Object sendRequest(Object requestData, Class clazz) throws EOFException, SyncMobileShieldException {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();
        // The headers field is read here, at send time, so a setHeaders call made between requests
        // takes effect on the next request.
        return new SyncRequest(context, "post", clazz).setUrl(this.postUrl).setBody(gson.toJson(requestData)).setHeaders(headers).execute();
    }

    /**
     * Replaces the headers for every later sendRequest call; a null value is passed on to
     * SyncRequest as it is.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void canRegisterUser(@NonNull String loginid) throws EOFException, SyncMobileShieldException {
        try {
            // A validation failure is thrown as a plain Exception and leaves the method through
            // rethrow below unchanged, even though the method does not declare it.
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid)) {
                throw new Exception("parameterIsEmptyOrNull");
            }

            RequestInfo requestInfo = new RequestInfo();
            // Data is a non-static inner class of RequestInfo, so it has to be created through an
            // instance with requestInfo.new.
            RequestInfo.Data data3 = requestInfo.new Data();

            data3.appId = appId;
            data3.secretKey = secretKey;
            data3.loginid = loginid;
            data3.companyId = companyId;
            // BusinessLocalPublicUtils derives the udid from the context and loginid on each call.
            data3.udid = BusinessLocalPublicUtils.getId(context, loginid);
            // The "verifyUser" command checks whether this loginid can still be registered.
            requestInfo.command = "verifyUser";
            requestInfo.data = data3;

            // The returned LoginReturnDataBean is not inspected, so the method reports failure
            // only by an exception and otherwise returns normally.
            sendRequest(requestInfo, LoginReturnDataBean.class);
        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            // rethrow never returns, and the throw keyword is there only to satisfy the compiler's
            // flow analysis.
            throw rethrow(e);
        }
    }

    @Override
    public void register(@NonNull String loginid, @NonNull String passwd, @NonNull String comname, @NonNull String phone, @NonNull String email) throws EOFException, SyncMobileShieldException {
        try {
            // companyId and all five arguments must be non-empty, and the check runs before the
            // udid is derived or any request is built.
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid) || CommonUtils.isEmpty(passwd) || CommonUtils.isEmpty(comname) || CommonUtils.isEmpty(phone) || CommonUtils.isEmpty(email)) {
                throw new Exception("parameterIsEmptyOrNull");
            }

            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data2 = requestInfo.new Data();

            data2.appId = appId;
            data2.secretKey = secretKey;
            data2.udid = BusinessLocalPublicUtils.getId(context, loginid);
            data2.companyId = companyId;
            data2.comname = comname;
            data2.phone = phone;
            data2.email = email;
            data2.loginid = loginid;
            data2.passwd = passwd;
            // Like verifyUser, the "register" response is discarded, so a normal return means the
            // request went through.
            requestInfo.command = "register";
            requestInfo.data = data2;

            sendRequest(requestInfo, LoginReturnDataBean.class);
        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Not part of SyncPostModel; it declares throws Exception and has no catch blocks, so every
     * failure propagates directly, and it returns the InfoBaseDataBean for the "getInfo" command.
     */
    public InfoBaseDataBean getInfo(@NonNull String loginid, int algLength, @NonNull String type) throws Exception {

        if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid) || CommonUtils.isEmpty(type)) {
            throw new Exception("parameterIsEmptyOrNull");
        }

        // The comparison is case-sensitive, so only exactly "RSA" or "SM2" passes and "rsa" is
        // rejected.
        if (!ALGORITHM_TYPE_RSA.equals(type) && !ALGORITHM_TYPE_SM2.equals(type)) {
            throw new Exception(" algType :" + type + " does not support.");
        }
        // RSA needs a length of 1024 or 2048, while SM2 accepts any algLength because the length
        // never reaches its request.
        if (ALGORITHM_TYPE_RSA.equals(type) && (algLength != RSA_1024 && algLength != RSA_2048)) {
            throw new Exception("algorithm length:" + algLength + " and algType:" + type + " does not match.");
        }

        RequestInfo requestInfo = new RequestInfo();
        RequestInfo.Data data = requestInfo.new Data();

        data.appId = appId;
        data.secretKey = secretKey;
        data.loginid = loginid;
        data.companyId = companyId;
        data.udid = BusinessLocalPublicUtils.getId(context, loginid);
        // SM2 goes out as "SM2", while RSA has the length appended, so type "RSA" with algLength
        // 2048 is sent as "RSA2048".
        if (ALGORITHM_TYPE_SM2.equals(type)) {
            data.type = type;
        } else {
            data.type = type + algLength;
        }
        requestInfo.command = "getInfo";
        requestInfo.data = data;

        return (InfoBaseDataBean) sendRequest(requestInfo, InfoBaseDataBean.class);
    }

    @Override
    public void deleteKey(@NonNull String loginid, int algLength, @NonNull String type) throws EOFException, SyncMobileShieldException {
        try {
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid) || CommonUtils.isEmpty(type)) {
                throw new Exception("parameterIsEmptyOrNull");
            }

            if (!ALGORITHM_TYPE_RSA.equals(type) && !ALGORITHM_TYPE_SM2.equals(type)) {
                throw new Exception(" algType :" + type + " does not support.");
            }
            if (ALGORITHM_TYPE_RSA.equals(type) && (algLength != RSA_1024 && algLength != RSA_2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + type + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data4 = requestInfo.new Data();

            data4.appId = appId;
            data4.secretKey = secretKey;
            data4.loginid = loginid;
            data4.companyId = companyId;
            data4.udid = BusinessLocalPublicUtils.getId(context, loginid);
            if (ALGORITHM_TYPE_SM2.equals(type)) {
                data4.type = type;
                // The request body leaves the SM2 length out, but deleteLocalKey below receives
                // it, so an SM2 call with algLength 0 is passed on as 256.
                algLength = 256;
            } else {
                data4.type = type + algLength;
            }
            requestInfo.command = "delKey";
            requestInfo.data = data4;

            // The local delete that follows runs only when this call returns, so a failed request
            // leaves the local key in place.
            sendRequest(requestInfo, LoginReturnDataBean.class);

            //删除本地缓存中的对应key和证书
            CommonUtils.deleteLocalKey(context, loginid, type, algLength);
        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public CertInfoDataBean getCert(@NonNull String loginid, int algLength, @NonNull String type) throws EOFException, SyncMobileShieldException {
        try {
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid) || CommonUtils.isEmpty(type)) {
                throw new Exception("parameterIsEmptyOrNull");
            }

            if (!ALGORITHM_TYPE_RSA.equals(type) && !ALGORITHM_TYPE_SM2.equals(type)) {
                throw new Exception(" algType :" + type + " does not support.");
            }
            if (ALGORITHM_TYPE_RSA.equals(type) && (algLength != RSA_1024 && algLength != RSA_2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + type + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data6 = requestInfo.new Data();

            data6.appId = appId;
            data6.secretKey = secretKey;
            data6.loginid = loginid;
            data6.companyId = companyId;
            data6.udid = BusinessLocalPublicUtils.getId(context, loginid);
            if (ALGORITHM_TYPE_SM2.equals(type)) {
                data6.type = type;
            } else {
                data6.type = type + algLength;
            }
            requestInfo.command = "getCert";
            requestInfo.data = data6;

            // The cast relies on SyncRequest returning an instance of the class passed in; a
            // ClassCastException would pass through rethrow unchanged.
            return (CertInfoDataBean) sendRequest(requestInfo, CertInfoDataBean.class);
        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public CertBaseDataBean getCertInfo(@NonNull String loginid, int algLength, @NonNull String type) throws EOFException, SyncMobileShieldException {
        try {
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid) || CommonUtils.isEmpty(type)) {
                throw new Exception("parameterIsEmptyOrNull");
            }

            if (!ALGORITHM_TYPE_RSA.equals(type) && !ALGORITHM_TYPE_SM2.equals(type)) {
                throw new Exception(" algType :" + type + " does not support.");
            }
            if (ALGORITHM_TYPE_RSA.equals(type) && (algLength != RSA_1024 && algLength != RSA_2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + type + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data7 = requestInfo.new Data();

            data7.appId = appId;
            data7.secretKey = secretKey;
            data7.udid = BusinessLocalPublicUtils.getId(context, loginid);
            data7.companyId = companyId;
            data7.loginid = loginid;
            if (ALGORITHM_TYPE_SM2.equals(type)) {
                data7.type = type;
            } else {
                data7.type = type + algLength;
            }
            // The command name is lower case, unlike getCert, and it must match what the server
            // expects.
            requestInfo.command = "certinfo";
            requestInfo.data = data7;

            return (CertBaseDataBean) sendRequest(requestInfo, CertBaseDataBean.class);
        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public SignInfoListDataBean getSignInfoList(@NonNull String loginid) throws EOFException, SyncMobileShieldException {
        try {
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid)) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data8 = requestInfo.new Data();

            data8.appId = appId;
            data8.secretKey = secretKey;
            data8.loginid = loginid;
            data8.udid = BusinessLocalPublicUtils.getId(context, loginid);
            data8.companyId = companyId;
            requestInfo.command = "signinfo";
            requestInfo.data = data8;

            return (SignInfoListDataBean) sendRequest(requestInfo, SignInfoListDataBean.class);
        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 相关证书上传接口
     *
     * @param operType           操作类型
     *                           //0 :C3 _3
     *                           //1: C3_1,存入签名证书（encCert = null)
     *                           //2: C3_1,生成加密证书 (encCert  != null))
     *                           //3: C3_1,存入加密证书 私钥
     *                           //4: C3_2,存入签名证书，加密证书
     *                           //5: C2_2,存入签名证书，密钥
     *                           //6: C2_2,存入加密证书，密钥
     * @param encCert   base64
     * @param signCert  base64
     * @param encPrivate base64
     */
    @Override
    public void recordCert(@NonNull String loginid, int algLength, @NonNull String type, int operType, String encCert, String signCert, String encPrivate) throws EOFException, SyncMobileShieldException {
        try {
            // Only companyId, loginid and type are required here; the three certificate strings
            // may be null, and whether they agree with operType is not checked.
            if (CommonUtils.isEmpty(companyId) || CommonUtils.isEmpty(loginid) || CommonUtils.isEmpty(type)) {
                throw new Exception("parameterIsEmptyOrNull");
            }

            if (!ALGORITHM_TYPE_RSA.equals(type) && !ALGORITHM_TYPE_SM2.equals(type)) {
                throw new Exception(" algType :" + type + " does not support.");
            }
            if (ALGORITHM_TYPE_RSA.equals(type) && (algLength != RSA_1024 && algLength != RSA_2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + type + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data5 = requestInfo.new Data();

            data5.appId = appId;
            data5.secretKey = secretKey;
            data5.loginid = loginid;
            data5.companyId = companyId;
            data5.udid = BusinessLocalPublicUtils.getId(context, loginid);
            if (ALGORITHM_TYPE_SM2.equals(type)) {
                data5.type = type;
            } else {
                data5.type = type + algLength;
            }
            // Null certificate arguments stay unset, and Gson, built without serializeNulls,
            // leaves null fields out of the JSON, so only the pieces given are sent.
            if (encCert != null) {
                data5.encCert = encCert;
            }
            if (encPrivate != null) {
                data5.encPrivate = encPrivate;
            }
            if (signCert != null) {
                data5.signCert = signCert;
            }

            // operType is sent as its decimal text, so OPERATE_TYPE_C32_SIGN_CERT__ENC_CERT (4)
            // becomes "4", and no range check is made.
            data5.operType = operType + "";
            requestInfo.command = "updateCert";
            requestInfo.data = data5;
            // The response is discarded, so a normal return is the only sign that "updateCert"
            // succeeded.
            sendRequest(requestInfo, LoginReturnDataBean.class);

        } catch (EOFException e) {
            throw e;
        } catch (SyncMobileShieldException e) {
            throw e;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 不包装地重新抛出任意异常（包括未声明的受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler accepts throwing
        // checked exceptions without a throws clause; the cast is unchecked and erased, so the
        // original Throwable is thrown as it is, with its own type and stack trace.
        throw (T) thrown;
    }
}

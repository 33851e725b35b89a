/*
 * Builds JSON command requests for a remote service covering user verification, login, password
 * change, registration, certificate and key operations and signing info, then posts them
 * asynchronously and routes each reply to a caller's listener through an Android Handler. Every
 * request method follows one path: check required arguments, fill a RequestInfo.Data with the
 * shared appId, secretKey and companyId plus a per-login udid, set a command string, serialize
 * with Gson, and start an HttpRequest against postUrl with the current headers. The nested Handler
 * classes receive the replies. Each holds the Context weakly and maps message code 100 to
 * onSuccess and 102 to onError. secretKey and headers are mutable state read at call time, so
 * changes through updateSecretKey, setHeaders or addHeader apply only to requests started
 * afterwards. Argument errors surface as thrown exceptions, not as listener callbacks.
 */
package quatetix.saas.mobileshield.sdk.postinfo.define;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import quatetix.saas.R;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.business.utils.BusinessLocalPublicUtils;
import quatetix.saas.mobileshield.sdk.core.common.CommonUtils;
import quatetix.saas.mobileshield.sdk.core.common.HttpRequest;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.InfoBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.LoginReturnDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SecretKeyReturnDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SignInfoListDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody.BusRegisterBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody.RequestInfo;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertInfoReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertListReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.IInfoListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ILoginReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ISecretKeyListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ISignInfoListReturnListener;

public class PostModelimpl implements PostModel {
    private final Context context;
    private final String companyId;
    /**
     * Not final because updateSecretKey can replace it. Every request body copies the value
     * current at call time.
     */
    private String secretKey;
    private final String appId;
    /**
     * Resolved once in the constructor and never changed after that.
     */
    private String postUrl;
    /**
     * The constructor overwrites this initial map with its headers argument. That argument is null
     * when the three-argument constructor is used, so this field can be null until addHeader or
     * setHeaders runs.
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * @param context 上下文
     * @param companyId 客户id
     * @param secretKey 呼密钥
     * @param headers 请求头
     */
    public PostModelimpl(@NonNull Context context, @NonNull String companyId, @NonNull String secretKey, Map<String, String> headers) {
        this.context = context;
        this.companyId = companyId;
        this.secretKey = secretKey;
        // Computed once from the context and reused in every request body.
        appId = CommonUtils.getAppId(context);

        // URL precedence: a non-null AddressConfig.post_url wins. Otherwise the R.string.post_url
        // resource is used, and if reading it throws, the hard-coded fallback assigned just below
        // stays in place.
        String url = AddressConfig.post_url;
        if (url == null) {
            url = "http://203.0.113.10:9080/MobileShield/mobileshield.do";
            // Any resource lookup exception is swallowed on purpose, so the fallback URL set on
            // the previous line survives.
            try {
                url = context.getResources().getString(R.string.post_url);
            } catch (Exception e) {
            }
        }
        postUrl = url;
        // The caller's map is stored by reference. Later addHeader calls therefore put entries
        // into that same map object.
        this.headers = headers;
    }

    /**
     * @param context 上下文
     * @param companyId 客户id
     * @param secretKey 呼密钥
     */
    public PostModelimpl(@NonNull Context context, @NonNull String companyId, @NonNull String secretKey) {
        // Passes null headers, so no request headers are set until setHeaders or addHeader is
        // called.
        this(context, companyId, secretKey, null);
    }

    /**
     * 更新请求头
     * @param headers 请求头
     */
    @Keep
    public void setHeaders(Map<String, String> headers) {
        // Replaces the whole map reference. Null is accepted, and a later addHeader creates a
        // fresh map in that case.
        this.headers = headers;
    }

    /**
     * 添加请求头
     * @param key key
     * @param value value
     */
    @Keep
    public void addHeader(String key, String value) {
        // Creates the map lazily, because headers is null after the three-argument constructor or
        // after setHeaders(null).
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        // A repeated key replaces its earlier value, following the Map.put contract.
        this.headers.put(key, value);
    }

    /**
     * 更新呼密钥key
     * @param secretKey 呼密钥
     */
    @Keep
    public void updateSecretKey(String secretKey) {
        // No empty or null check is made here. The new value only reaches requests built after
        // this call.
        this.secretKey = secretKey;
    }

    // 用户注册
    @Override
    public void canRegisterUser(@NonNull String loginId, @NonNull final ILoginReturnListener iLoginReturnListener) {
        // The try block catches the checked validation Exception and anything thrown while
        // building or starting the request, then rethrows it through sneakyThrow so the overridden
        // signature needs no throws clause.
        try {
            // companyId is checked on every call because the @NonNull annotation on the
            // constructor does not stop an empty string from being stored.
            if (CommonUtils.isEmpty(this.companyId)
                    || CommonUtils.isEmpty(loginId)
                    || iLoginReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;

            data.loginid = loginId;
            data.companyId = this.companyId;
            // udid is derived from the context and this loginId, so different login ids can
            // produce different device ids.
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);

            requestInfo.command = "verifyUser";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            // The reply is parsed as LoginReturnDataBean, but LoginHandler only looks at the
            // message code, not the parsed object.
            new HttpRequest(context, "post", LoginReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new LoginHandler(context, iLoginReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 用户登录
    @Override
    public void login(@NonNull String loginId, @NonNull String pwd, @NonNull final ILoginReturnListener iLoginReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(pwd) ||
                    iLoginReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.loginid = loginId;
            data.passwd = pwd;
            data.companyId = this.companyId;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);

            // The command string picks the server operation. The same RequestInfo shape is used
            // for every command.
            requestInfo.command = "login";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json

            new HttpRequest(context, "post", LoginReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new LoginHandler(context, iLoginReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 修改密码
    @Override
    public void changePassword(@NonNull String loginId, @NonNull String oldPassword, @NonNull String newPassword, @NonNull final ISecretKeyListener iSecretKeyListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(oldPassword)||
                    CommonUtils.isEmpty(newPassword)||
                    iSecretKeyListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            data.companyId = this.companyId;

            data.loginid = loginId;
            data.oldPwd = oldPassword;
            data.passwd = newPassword;

            requestInfo.command = "changePass";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json

            // The parse class SecretKeyReturnDataBean must match what SecretKeyHandler casts
            // msg.obj to. Otherwise the handler falls back to its fixed error code.
            new HttpRequest(context, "post", SecretKeyReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new SecretKeyHandler(context,iSecretKeyListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 获取证书
    @Override
    public void getCert(@NonNull String loginId, int algLength, @NonNull String algType, @NonNull final ICertInfoReturnListener iCertInfoReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(algType) ||
                    iCertInfoReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            // algType is compared case-sensitively, so only "RSA" or "SM2" pass. For example,
            // "rsa" is rejected here.
            if (!"RSA".equals(algType) && !"SM2".equals(algType)) {
                throw new Exception(" algType :" + algType + " does not support.");
            }
            // Only RSA restricts the length, to 1024 or 2048. For SM2, algLength is neither
            // checked nor sent.
            if ("RSA".equals(algType) && (algLength != 1024 && algLength != 2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + algType + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.loginid = loginId;
            data.companyId = this.companyId;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);

            // Builds the type field. For example, RSA with 2048 becomes "RSA2048", while SM2 with
            // any length becomes "SM2".
            if ("SM2".equals(algType)) {
                data.type = algType;
            } else {
                data.type = algType + algLength;
            }
            requestInfo.command = "getCert";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            new HttpRequest(context, "post", CertInfoDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new CertInfoHandler(context, iCertInfoReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 获取密钥
    @Override
    public void getSecretKey1(@NonNull String loginId, @NonNull String pwd, @NonNull final ISecretKeyListener iSecretKeyListener) {

        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(pwd) ||
                    iSecretKeyListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            data.companyId = this.companyId;
            data.loginid = loginId;
            data.passwd = pwd;

            requestInfo.command = "getSecretKey";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json

            new HttpRequest(context, "post", SecretKeyReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new SecretKeyHandler(context,iSecretKeyListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 获取证书列表
    @Override
    public void getCertInfo(@NonNull String loginId, int algLength, @NonNull String algType, @NonNull final ICertListReturnListener iCertListReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(algType) ||
                    iCertListReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            // The same case-sensitive "RSA" / "SM2" rule as in getCert applies here.
            if (!"RSA".equals(algType) && !"SM2".equals(algType)) {
                throw new Exception(" algType :" + algType + " does not support.");
            }
            if ("RSA".equals(algType) && (algLength != 1024 && algLength != 2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + algType + " does not match.");

            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            data.companyId = this.companyId;
            data.loginid = loginId;
            // For example, RSA with 1024 gives "RSA1024", and SM2 gives "SM2".
            if ("SM2".equals(algType)) {
                data.type = algType;
            } else {
                data.type = algType + algLength;
            }
            requestInfo.command = "certinfo";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            new HttpRequest(context, "post", CertBaseDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new CertListHandler(context, iCertListReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 获取签名信息
    @Override
    public void getSignInfoList(@NonNull String loginId, @NonNull final ISignInfoListReturnListener iSignInfoListReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    iSignInfoListReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.loginid = loginId;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            data.companyId = this.companyId;

            requestInfo.command = "signinfo";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json

            new HttpRequest(context, "post", SignInfoListDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new SignInfoListHandler(context, iSignInfoListReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 获取配置信息1
    public void getInfo(@NonNull String loginId, int algLength, @NonNull String algType, @NonNull final IInfoListener iInfoListener) throws Exception {

        if (CommonUtils.isEmpty(this.companyId)
                || CommonUtils.isEmpty(loginId)
                || CommonUtils.isEmpty(algType)
                || iInfoListener == null) {
            throw new Exception("parameterIsEmptyOrNull");
        }
        if (!"RSA".equals(algType) && !"SM2".equals(algType)) {
            throw new Exception(" algType :" + algType + " does not support.");
        }
        // RSA must be 1024 or 2048 bits. For example, RSA with 4096 fails here before any request
        // is built.
        if ("RSA".equals(algType) && (algLength != 1024 && algLength != 2048)) {
            throw new Exception("algorithm length:" + algLength + " and algType:" + algType + " does not match.");
        }
        RequestInfo requestInfo = new RequestInfo();
        RequestInfo.Data data = requestInfo.new Data();
        data.appId = this.appId;
        data.secretKey = this.secretKey;

        data.loginid = loginId;
        data.companyId = this.companyId;
        data.udid = BusinessLocalPublicUtils.getId(context, loginId);

        // The same type encoding as the other certificate commands: "SM2" alone, or "RSA" followed
        // by the length.
        if ("SM2".equals(algType)) {
            data.type = algType;
        } else {
            data.type = algType + algLength;
        }

        requestInfo.command = "getInfo";
        requestInfo.data = data;
        String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);
        // The reply is parsed as InfoBaseDataBean, which is the class InfoHandler casts to.
        new HttpRequest(context, "post", InfoBaseDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                .setUrl(postUrl)
                .setBody(requestBodyString)
                .setHandler(new InfoHandler(context, iInfoListener))
                .setHeaders(headers)
                .start();
    }

    // 更新证书状态
    @Override
    public void recordCert(@NonNull String loginId, int algLength, @NonNull String algType, int operType, String encCert, String signCert, String encPrivate, @NonNull final ILoginReturnListener iLoginReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(algType) ||
                    iLoginReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            if (!"RSA".equals(algType) && !"SM2".equals(algType)) {
                throw new Exception(" algType :" + algType + " does not support.");
            }

            if ("RSA".equals(algType) && (algLength != 1024 && algLength != 2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + algType + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.loginid = loginId;
            data.companyId = this.companyId;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            if ("SM2".equals(algType)) {
                data.type = algType;
            } else {
                data.type = algType + algLength;
            }
            // Each of encCert, encPrivate and signCert is copied only when non-null. A null
            // argument leaves the corresponding Data field as it was after construction.
            if (encCert != null) {
                data.encCert = encCert;
            }
            if (encPrivate != null) {
                data.encPrivate = encPrivate;
            }
            if (signCert != null) {
                data.signCert = signCert;
            }
            // operType is sent as its decimal text. For example, 1 becomes "1".
            data.operType = String.valueOf(operType);
            requestInfo.command = "updateCert";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            new HttpRequest(context, "post", LoginReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new LoginHandler(context, iLoginReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 用户注册
    @Override
    public void register(@NonNull String loginId, @NonNull String pwd, @NonNull String comname, @NonNull String phone, @NonNull String email, @NonNull final ILoginReturnListener iLoginReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(pwd) ||
                    CommonUtils.isEmpty(comname) ||
                    CommonUtils.isEmpty(phone) ||
                    CommonUtils.isEmpty(email) ||
                    iLoginReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            data.companyId = this.companyId;
            data.comname = comname;
            data.phone = phone;
            data.email = email;
            data.loginid = loginId;
            data.passwd = pwd;
            // Uses the same command as the BusRegisterBean overload below, but builds the body
            // from separate arguments.
            requestInfo.command = "register";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            new HttpRequest(context, "post", LoginReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new LoginHandler(context, iLoginReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 用户注册获取密钥
    @Override
    public void register(@NonNull String loginId, @NonNull String pwd, @NonNull String comname, @NonNull String phone, @NonNull String email, @NonNull final ISecretKeyListener iSecretKeyListener){
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(pwd) ||
                    CommonUtils.isEmpty(comname) ||
                    CommonUtils.isEmpty(phone) ||
                    CommonUtils.isEmpty(email) ||
                    iSecretKeyListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            data.companyId = this.companyId;
            data.comname = comname;
            data.phone = phone;
            data.email = email;
            data.loginid = loginId;
            data.passwd = pwd;
            // The SecretKeyHandler below expects a SecretKeyReturnDataBean and passes its
            // secretKey1 field to the listener.
            requestInfo.command = "regSecretKey";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            new HttpRequest(context, "post", SecretKeyReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new SecretKeyHandler(context,iSecretKeyListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 用户注册,传自定义属性
    @Override
    public void register(@NonNull BusRegisterBean bus_register_bean, @NonNull final ILoginReturnListener iLoginReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId)) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            RequestInfo requestInfo = new RequestInfo();
            // Writes appId, secretKey, udid and companyId directly into the caller's bean object,
            // overwriting any values it already held.
            bus_register_bean.appId = this.appId;
            bus_register_bean.secretKey = this.secretKey;
            bus_register_bean.udid = BusinessLocalPublicUtils.getId(context, bus_register_bean.getLoginid());
            bus_register_bean.companyId = this.companyId;

            requestInfo.data = bus_register_bean;
            requestInfo.command = "register";

            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            new HttpRequest(context, "post", LoginReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new LoginHandler(context, iLoginReturnListener))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 删除密钥
    @Override
    public void deleteKey(@NonNull String loginId, int algLength, @NonNull String algType, @NonNull final ILoginReturnListener iLoginReturnListener) {
        try {
            if (CommonUtils.isEmpty(this.companyId) ||
                    CommonUtils.isEmpty(loginId) ||
                    CommonUtils.isEmpty(algType) ||
                    iLoginReturnListener == null) {
                throw new Exception("parameterIsEmptyOrNull");
            }
            if (!"RSA".equals(algType) && !"SM2".equals(algType)) {
                throw new Exception(" algType :" + algType + " does not support.");
            }
            if ("RSA".equals(algType) && (algLength != 1024 && algLength != 2048)) {
                throw new Exception("algorithm length:" + algLength + " and algType:" + algType + " does not match.");
            }
            RequestInfo requestInfo = new RequestInfo();
            RequestInfo.Data data = requestInfo.new Data();
            data.appId = this.appId;
            data.secretKey = this.secretKey;
            data.loginid = loginId;
            data.companyId = this.companyId;
            data.udid = BusinessLocalPublicUtils.getId(context, loginId);
            // For SM2 the length is forced to 256 for the local deletion, whatever the caller
            // passed. The server still receives just "SM2".
            if ("SM2".equals(algType)) {
                algLength = 256;
                data.type = algType;
            } else {
                // For example, RSA with 1024 sends type "RSA1024" and later deletes the local key
                // for "RSA" with length 1024.
                data.type = algType + algLength;
            }
            requestInfo.command = "delKey";
            requestInfo.data = data;
            String requestBodyString = new GsonBuilder().disableHtmlEscaping().create().toJson(requestInfo);// 封装到json
            // algLength is reassigned above, so it is not effectively final. The anonymous
            // listener below needs this final copy to capture it.
            final int finalAlgLength = algLength;

            final String algType1 = algType;
            // Wraps the caller's listener so the local-key cleanup runs on the server success
            // path, before the caller hears about it.
            ILoginReturnListener iLoginReturnListener_1 = new ILoginReturnListener() {
                @Override
                public void onSuccess() {
                    // Runs before the caller's onSuccess, so the local key is already gone when
                    // the caller is told the deletion succeeded.
                    CommonUtils.deleteLocalKey(context, loginId, algType1, finalAlgLength);
                    iLoginReturnListener.onSuccess();
                }

                @Override
                public void onError(String errorMsg) {
                    // On error the local key is left untouched and only the caller is notified.
                    iLoginReturnListener.onError(errorMsg);
                }
            };

            new HttpRequest(context, "post", LoginReturnDataBean.class)// 传递handler时需要使用该函数,定义好解析类
                    .setUrl(postUrl)
                    .setBody(requestBodyString)
                    .setHandler(new PostModelimpl.LoginHandler(context, iLoginReturnListener_1))
                    .setHeaders(headers)
                    .start();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static nested class, so it holds no reference to the enclosing PostModelimpl. It is built
     * with the no-argument Handler constructor, which binds to the calling thread's Looper, so
     * request methods must run on a thread that has one. Otherwise Handler construction throws.
     */
    private static class LoginHandler extends Handler {

        /**
         * The context is held weakly so a pending reply does not keep it alive. The listener is
         * held strongly.
         */
        private final WeakReference<Context> contextWeakReference;
        private final ILoginReturnListener listener;

        LoginHandler(Context context, ILoginReturnListener listener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            // If the context has been collected, the reply is dropped and the listener is never
            // called.
            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            // Only codes 100 and 102 are handled. Any other what value is ignored silently.
            switch (msg.what) {
                case 100: // 请求成功
                    listener.onSuccess();
                    break;
                case 102: // 请求出错
                    // For code 102, msg.obj is cast to String as the error message. Any other type
                    // there would throw ClassCastException.
                    listener.onError((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Delivers a CertInfoDataBean on success. If the payload is missing or of the wrong type, it
     * reports a fixed error code instead.
     */
    private static class CertInfoHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;
        private final ICertInfoReturnListener listener;

        CertInfoHandler(Context context, ICertInfoReturnListener listener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case 100: // 请求成功
                    CertInfoDataBean certInfoDataBean = null;
                    try {
                        // A ClassCastException from a payload of the wrong type is swallowed,
                        // leaving the bean null, so it falls through to the error branch below.
                        certInfoDataBean = (CertInfoDataBean) msg.obj;
                    } catch (Exception e) {
                    }
                    if (certInfoDataBean != null) {
                        listener.onSuccess(certInfoDataBean);
                    } else {
                        // A fixed error code is sent when code 100 arrives without a usable
                        // CertInfoDataBean, whether msg.obj was null or of another type.
                        listener.onError("0X00520000");
                    }
                    break;
                case 102: // 请求出错
                    listener.onError((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Shared by changePassword, getSecretKey1 and the key-returning register overload. On success
     * it passes on only the secretKey1 field.
     */
    private static class SecretKeyHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;
        private final ISecretKeyListener listener;

        SecretKeyHandler(Context context, ISecretKeyListener listener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case 100: // 请求成功
                    SecretKeyReturnDataBean getSecretKeyDataBean = null;
                    try {
                        getSecretKeyDataBean = (SecretKeyReturnDataBean) msg.obj;
                    } catch (Exception e) {
                    }
                    if (getSecretKeyDataBean != null) {
                        // Forwards whatever secretKey1 holds in the reply, including null, because
                        // only the bean itself is checked for null.
                        listener.onSuccess(getSecretKeyDataBean.secretKey1);
                    } else {
                        // This is the same fixed error code the other bean handlers use when the
                        // success payload cannot be used.
                        listener.onError("0X00520000");
                    }
                    break;
                case 102: // 请求出错
                    listener.onError((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Delivers a SignInfoListDataBean to the listener, following the same cast-or-error pattern as
     * CertInfoHandler.
     */
    private static class SignInfoListHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;
        private final ISignInfoListReturnListener listener;

        SignInfoListHandler(Context context, ISignInfoListReturnListener listener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case 100: // 请求成功
                    SignInfoListDataBean signInfoListDataBean = null;
                    try {
                        // A payload of the wrong type is caught here and treated like a missing
                        // one.
                        signInfoListDataBean = (SignInfoListDataBean) msg.obj;
                    } catch (Exception e) {
                    }
                    if (signInfoListDataBean != null) {
                        listener.onSuccess(signInfoListDataBean);
                    } else {
                        listener.onError("0X00520000");
                    }
                    break;
                case 102: // 请求出错
                    listener.onError((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Package-private rather than private, unlike the other handlers. It delivers the
     * CertBaseDataBean from the "certinfo" command.
     */
    static class CertListHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;
        private final ICertListReturnListener listener;

        CertListHandler(Context context, ICertListReturnListener listener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case 100: // 请求成功
                    CertBaseDataBean certBaseDataBean = null;
                    try {
                        // If the cast fails, certBaseDataBean stays null and the listener gets the
                        // fixed error code instead of a bean.
                        certBaseDataBean = (CertBaseDataBean) msg.obj;
                    } catch (Exception e) {
                    }
                    if (certBaseDataBean != null) {
                        listener.onSuccess(certBaseDataBean);
                    } else {
                        listener.onError("0X00520000");
                    }
                    break;
                case 102: // 请求出错
                    listener.onError((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Serves getInfo, passing the parsed InfoBaseDataBean through on code 100 and the error string
     * through on code 102.
     */
    private static class InfoHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;
        private final IInfoListener listener;

        InfoHandler(Context context, IInfoListener listener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case 100: // 请求成功
                    InfoBaseDataBean infoBaseDataBean = null;
                    try {
                        // As in the other handlers, a missing or mistyped payload leads to onError
                        // with the fixed code rather than an exception.
                        infoBaseDataBean = (InfoBaseDataBean) msg.obj;
                    } catch (Exception e) {
                    }
                    if (infoBaseDataBean != null) {
                        listener.onSuccess(infoBaseDataBean);
                    } else {
                        listener.onError("0X00520000");
                    }
                    break;
                case 102: // 请求出错
                    listener.onError((String) msg.obj);
                    break;
            }
        }
    }
}

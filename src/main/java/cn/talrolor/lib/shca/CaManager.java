/*
 * Wraps a certificate and seal SDK behind one shared object. Most low-level methods build a
 * form-encoded key=value request from the session user's profile and fixed settings, call a
 * freshly built UniTrust, then log and return the JSON string they get back. The public flow
 * methods first get an SDK token through shcaUnification, which activates, registers and logs in,
 * in that order. They then run one or more of those calls, read returnCode from the reply, and
 * pass results to CertNetUtils or report them through the ISHResultHandler they were given.
 * Profile fields come from the JSON that getUserInfo parses out of UserSessionStore, and every SDK
 * or database helper binds to whatever activity ActivityStack reports as current. Several flows
 * wait for an order token or a network reply and then continue on a background thread, so
 * callbacks can arrive off the main thread.
 */
package cn.talrolor.lib.shca;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.shca.core.ISHResultHandler;
import cn.talrolor.lib.shca.core.OrderResultHandler;
import cn.talrolor.lib.shca.model.ApplyCertJSParameter;
import cn.talrolor.lib.shca.model.EnumCertFunctionType;
import cn.talrolor.lib.shca.model.MakeSealJSParameter;
import cn.talrolor.lib.shca.model.OrderReturnBean;
import cn.talrolor.lib.shca.model.QrCodeJSParameter;
import cn.talrolor.lib.shca.model.QrSignJSParameter;
import cn.talrolor.lib.shca.model.QueryCertJSParameter;
import cn.talrolor.lib.shca.model.QuerySealJSParameter;
import cn.talrolor.lib.shca.model.ReturnBean;
import cn.talrolor.lib.shca.model.SealInfoJSParameter;
import cn.talrolor.lib.shca.model.SignJSListParameter;
import cn.talrolor.lib.shca.model.SignNetParameter;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.codec.HexConverter;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.spans.UrlEncodingUtils;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.util.PKIUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CaManager {
    //数字证书default password
    public static final String cert_pwd = "12345678";
    /**
     * Sent as paperType for registration, login and personal certificates, and as agentPaperType
     * for the agent on enterprise certificates. Enterprise certificates send the profile's ctype
     * as paperType instead.
     */
    public static final String cert_type = "1";

    private boolean isCan = true;
    /**
     * Set lazily by getInstance and never reset.
     */
    private static CaManager caManager = null;

    /**
     * Returns the one instance, creating it under the class lock the first time. The inner null
     * check stops a thread that waited on the lock from building a second instance after another
     * thread has already built one.
     */
    public static CaManager getInstance() {
        if (caManager == null) {
            synchronized (CaManager.class) {
                if (caManager == null) {
                    caManager = new CaManager();
                }
            }
        }
        return caManager;
    }

    private CaManager() {

    }

    public void canContinue(boolean isCan) {
        this.isCan = isCan;
    }

    /**
     * True only when the local certificate database holds at least one certificate for the session
     * user's userId. Any failure on the way is caught and reported as false, for example a null
     * profile or no current activity. queryUsableCert runs this on a background thread.
     */
    public boolean isUnloading() {
        try {
            JSONObject userJsonInfo = getUserInfo();
            String userId = userJsonInfo.getString("userId");
            List<Cert> certList = getCertDao().getAllCerts(userId);
            if (certList != null && certList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @NonNull
    private CertDao getCertDao() {
        // Needs a current activity. The boolean SETTINGS_DB_CONFIG in its private preferences file
        // alderel_settings (mode 0, false when absent) is passed straight to the CertDao
        // constructor. A new CertDao is made on every call, so looping callers such as querySeal
        // and queryCert build one per entry.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        boolean isUseOracle = activity.getSharedPreferences("alderel_settings", 0).getBoolean("SETTINGS_DB_CONFIG", false);
        CertDao certDao;
        if (isUseOracle) {
            certDao = new CertDao(activity, true);
        } else {
            certDao = new CertDao(activity, false);
        }
        return certDao;
    }

    @NonNull
    private UniTrust getUniTrust() {
        // A new UniTrust is built on every call, bound to the current activity and pointed at the
        // package name and engine URL from CaNodeInitializer. downSealInfo keeps the returned
        // instance for its two SDK calls; other methods call this again for each call.
        UniTrust uniTrust = new UniTrust(ActivityStack.getInstance().getCurrentActivity(), false);
        uniTrust.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        uniTrust.setSafeEngineUrl(CaNodeInitializer.ENGINEURL);
        return uniTrust;
    }

    //1. 激活接口(本地接口)
    public String caCreate() {
        // Every key and value goes through the one-argument URLEncoder.encode, which uses the
        // platform default charset. A value containing & or = becomes %26 or %3D and cannot split
        // the string, and a space becomes +. The result reads
        // appID=...&authKeyID=...&appPackageName=...&appSecret=...&UMSPServiceURL=...; the other
        // request builders in this class follow the same pattern.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID),
                URLEncoder.encode("authKeyID"), URLEncoder.encode(CaNodeInitializer.AUTHKEY_ID),
                URLEncoder.encode("appPackageName"), URLEncoder.encode(CaNodeInitializer.APP_PACKAGE_NAME),
                URLEncoder.encode("appSecret"), URLEncoder.encode(CaNodeInitializer.APP_PRIVATE_KEY),
                URLEncoder.encode("UMSPServiceURL"), URLEncoder.encode(CaNodeInitializer.UMSPURL)
        );
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // LoadLicense is the activation step. shcaUnification calls this first and goes on to
        // register only when the returned JSON has returnCode 0.
        String mStrVal = getUniTrust().LoadLicense(params);
        activity.overridePendingTransition(0, 0);//设置无过渡动画
        //参数含appSecret，不写入日志
        Logger.log(LogModule.PUSH, "上海ca初始化,mStrVal :[%s]", mStrVal);
        return mStrVal;
    }

    //2. 注册
    public String caRegister() {
        JSONObject userJsonInfo = getUserInfo();
        if (userJsonInfo != null) {
            // accountName is the session userId, held in a local named orderId. caLogin reads the
            // same field the same way, so login addresses the account registered here.
            String orderId = userJsonInfo.getString("userId");
            String realName = userJsonInfo.getString("realName");
            String idCard = userJsonInfo.getString("idCard");
            String phone = userJsonInfo.getString("telephone");
            // Registration needs both realName and idCard. If either is empty, no SDK call is made
            // and a returnCode 1 JSON is returned; shcaUnification turns that into a failure
            // callback carrying this message.
            if (!CharSequenceUtils.isEmpty(realName) && !CharSequenceUtils.isEmpty(idCard)) {
                // In a test environment the common name gets the 测试 prefix, so a user whose
                // realName is X registers as 测试X. caModify and MakeSeal add the same prefix;
                // caApplyCert does not.
                if (EnvConfigUtils.isTestStatus()) realName = "测试" + realName;
                String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("accountName"), URLEncoder.encode(orderId),
                        URLEncoder.encode("commonName"), URLEncoder.encode(realName),
                        URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID),
                        URLEncoder.encode("paperType"), URLEncoder.encode(CaManager.cert_type),
                        URLEncoder.encode("paperNO"), URLEncoder.encode(idCard),
                        URLEncoder.encode("mobile"), URLEncoder.encode(phone),
                        URLEncoder.encode("PWD"), URLEncoder.encode(CaManager.cert_pwd)
                );
                String mStrVal = getUniTrust().RegisterAccount(params);
                Logger.log(LogModule.PUSH, "上海ca注册,mStrVal :[%s],参数:[%s]", mStrVal, params);
                return mStrVal;
            } else {
                return "{\"returnCode\":1,\"returnMsg\":\"请先办理移动证书\",\"result\":{}}";
            }
        }
        // Reached only when getUserInfo returned null, that is when the session holds no user JSON
        // or it could not be parsed.
        return "{\"returnCode\":1,\"returnMsg\":\"上海sdk注册获取用户数据失败\",\"result\":{}}";
    }

    //3 登录并获取令牌
    public String caLogin() {
        JSONObject userJsonInfo = getUserInfo();
        if (userJsonInfo != null) {
            String orderId = userJsonInfo.getString("userId");
            String idCard = userJsonInfo.getString("idCard");
            String phone = userJsonInfo.getString("telephone");
            // Login needs only idCard. The password is the shared cert_pwd, so the account
            // registered by caRegister is logged into without any user input.
            if (!CharSequenceUtils.isEmpty(idCard)) {
                String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("accountName"), URLEncoder.encode(orderId),
                        URLEncoder.encode("PWD"), URLEncoder.encode(CaManager.cert_pwd),
                        URLEncoder.encode("paperType"), URLEncoder.encode(CaManager.cert_type),
                        URLEncoder.encode("paperNO"), URLEncoder.encode(idCard),
                        URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID)
                );
                // On success, the reply's result.tokenID is the token that shcaUnification stores
                // and returns.
                String mStrVal = getUniTrust().LoginByPWD(params);
                Logger.log(LogModule.PUSH, "上海ca获取手机号");
                return mStrVal;
            } else {
                return "{\"returnCode\":1,\"returnMsg\":\"请先办理移动证书\",\"result\":{}}";
            }
        }
        return "{\"returnCode\":1,\"returnMsg\":\"上海sdk登录获取用户数据失败\",\"result\":{}}";
    }

    //4 申请证书，包括个人证书和企业证书
    public String caApplyCert(String token, ApplyCertJSParameter jsParameter) {
        JSONObject userJsonInfo = getUserInfo();
        if (userJsonInfo != null) {
            // subType selects the branch below. companyName, licenseNumber and ctype are read for
            // both branches but used only in the enterprise request.
            Integer subType = userJsonInfo.getInteger("subType");
            String orderId = userJsonInfo.getString("userId");
            String realName = userJsonInfo.getString("realName");
            String idCard = userJsonInfo.getString("idCard");
            String phone = userJsonInfo.getString("telephone");
            String companyName = userJsonInfo.getString("companyName");
            String licenseNumber = userJsonInfo.getString("licenseNumber");
            String ctype = userJsonInfo.getString("ctype");
            // PN is the key under which licenseNumber is sent a second time. ctype 1 sends it as
            // creditNumber; any other value, including null, sends it as organizationCode.
            // Example: ctype 1 with licence L gives paperType=1&paperNO=L and, near the end,
            // creditNumber=L.
            String PN = "1".equals(ctype) ? "creditNumber" : "organizationCode";
            // Exts is hand-built JSON with idCard and the shared password as string values. Only
            // the personal branch sends it, under extInfos.
            String Exts = "{\"SBNumber\":\"" + idCard + "\",\"PID\":\"" + cert_pwd + "\"}";
            // Only subType exactly 2 counts as an enterprise. Null or any other value falls to the
            // personal branch.
            if (subType != null && subType == 2) {
                //企业证书
                if (CharSequenceUtils.isEmpty(ctype)) return null;
                // In the enterprise request the company is the common name and the user is sent as
                // agent, with validity 12 and a fixed certificate type label. agentName reads
                // realName again, so it carries the same value as realName above.
                String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                        URLEncoder.encode("commonName"), URLEncoder.encode(companyName),
                        URLEncoder.encode("paperType"), URLEncoder.encode(ctype),
                        URLEncoder.encode("paperNO"), URLEncoder.encode(licenseNumber),
                        URLEncoder.encode("certType"), URLEncoder.encode("公共资源交易企业移动证书_SM2"),
                        URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd),
                        URLEncoder.encode("agentName"), URLEncoder.encode(userJsonInfo.getString("realName")),
                        URLEncoder.encode("agentMobile"), URLEncoder.encode(phone),
                        URLEncoder.encode("agentPaperNO"), URLEncoder.encode(idCard),
                        URLEncoder.encode("agentPaperType"), URLEncoder.encode(CaManager.cert_type),
                        URLEncoder.encode(PN), URLEncoder.encode(licenseNumber),
                        URLEncoder.encode("validity"), URLEncoder.encode("12")
                );
                // merchId and orderId are appended only when both are non-null and non-empty;
                // otherwise the request goes out without them. In the flow methods, both values
                // are copied from the order-token result just before this call. The same guard
                // appears in caRenew, caModify and downSealInfo.
                if (jsParameter.getOrderNo() != null && jsParameter.getMerchId() != null && !CharSequenceUtils.isEmpty(jsParameter.getOrderNo()) && !CharSequenceUtils.isEmpty(jsParameter.getMerchId())) {
                    params += String.format("&%s=%s&%s=%s",
                            URLEncoder.encode("merchId"), URLEncoder.encode(jsParameter.getMerchId()),
                            URLEncoder.encode("orderId"), URLEncoder.encode(jsParameter.getOrderNo())
                    );
                }
                // ApplyOrgCert handles enterprises and ApplyCert handles individuals. On success,
                // the reply's result.certID is what applyCertBack passes to uploadCa.
                String mStrVal = getUniTrust().ApplyOrgCert(params);
                Logger.log(LogModule.PUSH, "上海ca法人申请证书,mStrVal :[%s],参数:[%s]", mStrVal, params);
                return mStrVal;
            } else {
                //个人证书
                String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                        URLEncoder.encode("commonName"), URLEncoder.encode(realName),
                        URLEncoder.encode("paperType"), URLEncoder.encode(CaManager.cert_type),
                        URLEncoder.encode("paperNO"), URLEncoder.encode(idCard),
                        URLEncoder.encode("certType"), URLEncoder.encode("公共资源交易个人移动证书_SM2"),
                        URLEncoder.encode("validity"), URLEncoder.encode("12"),
                        URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd),
                        URLEncoder.encode("certLevel"), URLEncoder.encode("3"),
                        URLEncoder.encode("extInfos"), URLEncoder.encode(Exts)
                );
                if (jsParameter.getOrderNo() != null && jsParameter.getMerchId() != null && !CharSequenceUtils.isEmpty(jsParameter.getOrderNo()) && !CharSequenceUtils.isEmpty(jsParameter.getMerchId())) {
                    params += String.format("&%s=%s&%s=%s",
                            URLEncoder.encode("merchId"), URLEncoder.encode(jsParameter.getMerchId()),
                            URLEncoder.encode("orderId"), URLEncoder.encode(jsParameter.getOrderNo())
                    );
                }
                String mStrVal = getUniTrust().ApplyCert(params);
                Logger.log(LogModule.PUSH, "上海ca个人申请证书,mStrVal :[%s],参数:[%s]", mStrVal, params);
                return mStrVal;
            }
        }
        // Reached only when the profile is null.
        return "{\"returnCode\":1,\"returnMsg\":\"申请证书获取用户数据失败\",\"result\":{}}";
    }

    //5 证书更新
    public String caRenew(String token, ApplyCertJSParameter jsParameter) {
        //需要要传入证书id和密码
        String params = String.format("%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()),
                URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd)
        );
        //未传内容就自动忽略构建
        if (jsParameter.getOrderNo() != null && jsParameter.getMerchId() != null && !CharSequenceUtils.isEmpty(jsParameter.getOrderNo()) && !CharSequenceUtils.isEmpty(jsParameter.getMerchId())) {
            params += String.format("&%s=%s&%s=%s",
                    URLEncoder.encode("merchId"), URLEncoder.encode(jsParameter.getMerchId()),
                    URLEncoder.encode("orderId"), URLEncoder.encode(jsParameter.getOrderNo())
            );
        }
        // Renewal reads no profile fields. It needs only the token, jsParameter's certId and the
        // shared password, so it does not depend on getUserInfo.
        String mStrVal = getUniTrust().RenewCert(params);
        Logger.log(LogModule.PUSH, "上海ca证书更新,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //6 证书变更
    public String caModify(String token, ApplyCertJSParameter jsParameter) {
        JSONObject userJsonInfo = getUserInfo();
        Integer subType = userJsonInfo.getInteger("subType");
        String realName = userJsonInfo.getString("realName");
        String idCard = userJsonInfo.getString("idCard");
        String companyName = userJsonInfo.getString("companyName");
        String licenseNumber = userJsonInfo.getString("licenseNumber");
        // Exts starts as the personal extension built from idCard. For subType 2 it is replaced by
        // one keyed SBCNumber that carries licenseNumber. Example: an enterprise with licence L
        // sends extensions={"SBCNumber":"L","PID":...}, and companyName as commonName.
        String Exts = "{\"SBNumber\":\"" + idCard + "\",\"PID\":\"" + cert_pwd + "\"}";
        if (subType != null && subType == 2) {
            Exts = "{\"SBCNumber\":\"" + licenseNumber + "\",\"PID\":\"" + cert_pwd + "\"}";
        }
        if (EnvConfigUtils.isTestStatus()) {
            realName = "测试" + realName;
            companyName = "测试" + companyName;
        }
        // The request sends certID together with tbrCertSN. commonName is companyName for subType
        // 2 and realName otherwise; in a test environment both already carry the 测试 prefix.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()),
                URLEncoder.encode("tbrCertSN"), URLEncoder.encode(jsParameter.getCertsn()),  //tbrCertSN 是当前使用证书的证书序列号
                URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd),
                URLEncoder.encode("commonName"), URLEncoder.encode(subType == 2 ? companyName : realName),
                URLEncoder.encode("extensions"), URLEncoder.encode(Exts)
        );
        if (jsParameter.getOrderNo() != null && jsParameter.getMerchId() != null && !CharSequenceUtils.isEmpty(jsParameter.getOrderNo()) && !CharSequenceUtils.isEmpty(jsParameter.getMerchId())) {
            params += String.format("&%s=%s&%s=%s",
                    URLEncoder.encode("merchId"), URLEncoder.encode(jsParameter.getMerchId()),
                    URLEncoder.encode("orderId"), URLEncoder.encode(jsParameter.getOrderNo())
            );
        }
        // modifyCertBack reads result.certID from this reply, not the id it sent, as the
        // certificate to upload.
        String mStrVal = getUniTrust().ModifyCert(params);
        Logger.log(LogModule.PUSH, "上海ca证书变更,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //7 证书注销
    public String caRevoke(String token, String certId) {
        // Revocation sends only the token, the certificate id and the shared password.
        // revokeCertBack calls it directly, without the order-token step.
        String params = String.format("%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("certID"), URLEncoder.encode(certId),
                URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd)
        );
        String mStrVal = getUniTrust().DeleteCert(params);
        Logger.log(LogModule.PUSH, "上海ca证书注销,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //8 证书列表
    public String caCaList(String token) {
        // Lists certificates for the logged-in token. Only the token is sent, and the raw JSON is
        // returned unparsed.
        String params = String.format("%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token)
        );
        String mStrVal = getUniTrust().EnumCerts(params);
        Logger.log(LogModule.PUSH, "上海ca列表,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //9 签名SignJSListParameter
    public String caSignature(String token, SignJSListParameter jsParameter, SignJSListParameter.signPlainBean plainBean) {
        // One request is made per plain text. bizSN and message come from plainBean and certID
        // from the list parameter, so every item in a batch is signed with the same certificate.
        // msgWrapper is given an empty value that bypasses encoding, which yields msgWrapper=& in
        // the string.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID),
                URLEncoder.encode("bizSN"), URLEncoder.encode(plainBean.getBizNo()),
                URLEncoder.encode("msgWrapper"), "",
                URLEncoder.encode("message"), URLEncoder.encode(plainBean.getSignPlainText()),
                URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()),
                URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd)
        );
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // On success, result holds the signature string that signCertBack attaches to the item.
        String mStrVal = getUniTrust().Sign(params);
        activity.overridePendingTransition(0, 0);//设置无过渡动画
        Logger.log(LogModule.PUSH, "上海ca签名,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //签章签名
    public String sealSign(String token, QrSignJSParameter qrSignJSParameter) {
        // The hash arrives as hex and is turned into raw bytes. Signing then happens on the device
        // through PKIUtil.signSM2, using the certificate's stored private key and the shared
        // password; no request string is built.
        byte[] hash = HexConverter.hexToBytes(qrSignJSParameter.getHash());
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // qrSealSign checks this same lookup for null before it schedules the call to this method.
        Cert cert = getUniTrust().GetSDKCertByID(qrSignJSParameter.getCertId());
        try {
            String encoded2 = PKIUtil.signSM2(hash, cert.getPrivatekey(), CaManager.cert_pwd, activity);
            Logger.log(LogModule.PUSH, "上海签章签名 :[%s]", encoded2);
            // The signature is wrapped in the same returnCode/returnMsg/result JSON shape the SDK
            // calls return, so qrSealSign parses it the same way. A null or empty signature, or
            // any exception, gives returnCode 1 with an empty result.
            if (encoded2 != null && !CharSequenceUtils.isEmpty(encoded2)) {
                return "{\"returnCode\":0,\"returnMsg\":\"数字证书签名成功\",\"result\":\"" + encoded2 + "\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{\"returnCode\":1,\"returnMsg\":\"SDK签名失败\",\"result\":\"\"}";
    }

    //10 扫码
    public String caQrCode(String token, QrCodeJSParameter qrCodeJSParameter) {
        //二维码内容中的RSA替换为SM2
        String qrCode = qrCodeJSParameter.getQrCode().replace("RSA","SM2");
        // replace swaps every occurrence in the scanned text, not just the first. For example, a
        // QR text containing alg=RSA is sent with alg=SM2 as QRContent.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID),
                URLEncoder.encode("QRContent"), URLEncoder.encode(qrCode),
                URLEncoder.encode("certID"), URLEncoder.encode(qrCodeJSParameter.getCertId()),
                URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd)
        );
        String mStrVal = getUniTrust().Scan(params);
        Logger.log(LogModule.PUSH, "上海ca扫码加解密,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //11 获取加解密
    public void caEncryptOrDecrypt(String token, QrCodeJSParameter jsParameter) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        CertDao certDao = new CertDao(activity);
        Cert cert = certDao.getCertByID(Integer.parseInt("1"));
        try {
            String encoded3 = PKIUtil.envelopeDecrypt(CaManager.cert_pwd, "MIIBRwYKKoEcz1UGAQQCA6CCATcwggEzAgEAMYHgMIHdAgEAME0wOTELMAkGA1UEBhMCQ04xETAPBgNVBAoMCFVuaVRydXN0MRcwFQYDVQQDDA5TSEVDQSBTTTIgVGVzdAIQc6ScjzFfT3GJGnwWce6NwTALBgkqgRzPVQGCLQMEfDB6AiEAtIa0qOSnrcbR5Wgtnz9edxZsOSEaRA\\/am8kgPGeQDYcCIQDt7ZQcHlWZVl9aRNIKcjt9h9NL13yA0lrPlMNEWO1ZDwQgDKJfFMVnWxU1UbJwh7jl3Mw49VLeed80XbqOxj79KXgEEGvjIBjhzSKCxjqPIxQQtVwwSwYKKoEcz1UGAQQCATALBgcqgRzPVQFoBQCAMLr5Shlpua+ak+ehPRS0cf\\/d23IvTbQTuVNhFh1dDJEOGasFvo9bl3G3ayWKBJaDjg==", cert.getPrivatekey(), cert.getEnckeystore(), activity);
            Logger.log(LogModule.PUSH, "上海ca解密,mStrVal :[%s]", encoded3);
            String encryptData = "MIIBRwYKKoEcz1UGAQQCA6CCATcwggEzAgEAMYHgMIHdAgEAME0wOTELMAkGA1UEBhMCQ04xETAPBgNVBAoMCFVuaVRydXN0MRcwFQYDVQQDDA5TSEVDQSBTTTIgVGVzdAIQc6ScjzFfT3GJGnwWce6NwTALBgkqgRzPVQGCLQMEfDB6AiEAtIa0qOSnrcbR5Wgtnz9edxZsOSEaRA\\/am8kgPGeQDYcCIQDt7ZQcHlWZVl9aRNIKcjt9h9NL13yA0lrPlMNEWO1ZDwQgDKJfFMVnWxU1UbJwh7jl3Mw49VLeed80XbqOxj79KXgEEGvjIBjhzSKCxjqPIxQQtVwwSwYKKoEcz1UGAQQCATALBgcqgRzPVQFoBQCAMLr5Shlpua+ak+ehPRS0cf\\/d23IvTbQTuVNhFh1dDJEOGasFvo9bl3G3ayWKBJaDjg==";
            String params = String.format("%s=%s&%s=%s&%s=%s",
                    URLEncoder.encode("encryptData"), URLEncoder.encode(encryptData),
                    URLEncoder.encode("certID"), URLEncoder.encode("1"),
                    URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd)
            );
            String mStrVal = getUniTrust().decrypt(params);
            Logger.log(LogModule.PUSH, "上海ca加解密,mStrVal :[%s],参数:[%s]", mStrVal, params);
            JSONObject json = JSON.parseObject(mStrVal);
            if (json != null) {
                Integer returnCode = json.getInteger("returnCode");
                if (returnCode == 0) {
                    JSONObject message = json.getJSONObject("result");
                    String decryptStr = message.getString("message");
                    Logger.log(LogModule.PUSH, "上海ca解密后原文,mStrVal :[%s]", decryptStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ca印章申请
    private String MakeSeal(MakeSealJSParameter jsParameter, String tokenID, String picData) {
        try {
            // picData may arrive already percent-encoded, so it is encoded only when isEncoded
            // says it is not. It is then placed into the request below without a second encode, so
            // a picture is never encoded twice.
            boolean result = UrlEncodingUtils.isEncoded(picData);
            Log.d("上海图片是否被编码过", result + "");
            if (!result)
               picData = URLEncoder.encode(picData);
            JSONObject userJsonInfo = getUserInfo();
            if (userJsonInfo != null) {
                Integer subType = userJsonInfo.getInteger("subType");
                String orderId = userJsonInfo.getString("userId");
                String realName = userJsonInfo.getString("realName");
                String idCard = userJsonInfo.getString("idCard");
                String phone = userJsonInfo.getString("telephone");
                String companyName = userJsonInfo.getString("companyName");
                String licenseNumber = userJsonInfo.getString("licenseNumber");
                if (EnvConfigUtils.isTestStatus()) {
                    realName = "测试" + realName;
                    companyName = "测试" + companyName;
                }
                // userName and id follow subType: 2 sends companyName and licenseNumber, any other
                // value sends realName and idCard. A null subType throws on the comparison, and
                // the catch turns that into the failure JSON. sealName goes out empty and picType
                // is always PNG.
                String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("tokenID"), URLEncoder.encode(tokenID),
                        URLEncoder.encode("userType"), URLEncoder.encode(jsParameter.getSealType()),
                        URLEncoder.encode("userName"), URLEncoder.encode(subType == 2 ? companyName : realName),
                        URLEncoder.encode("id"), URLEncoder.encode(subType == 2 ? licenseNumber : idCard),
                        URLEncoder.encode("sealName"), URLEncoder.encode(""),
                        URLEncoder.encode("picData"), picData,
                        URLEncoder.encode("picType"), URLEncoder.encode("PNG"),
                        URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()),
                        URLEncoder.encode("certPWD"), URLEncoder.encode(CaManager.cert_pwd)
                );
                // On success, result.sealID is the id makeSeal uses to fetch the SDK's seal
                // record.
                String mStrVal = getUniTrust().ApplySeal(params);
                Logger.log(LogModule.PUSH, "上海申请印章,mStrVal :[%s],参数:[%s]", mStrVal, params);
                return mStrVal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned both when the profile is null and when anything above throws, so the message
        // does not tell the two cases apart.
        return "{\"returnCode\":1,\"returnMsg\":\"申请印章获取用户数据失败\",\"result\":{}}";
    }

    //根据证书ID获取印章
    public String getSealsByCertID(QrSignJSParameter jsParameter, String token, ISHResultHandler callback) {
        // Sends the token and certID, and returns the SDK's seal list for that certificate as
        // unparsed JSON.
        String params = String.format("%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId())
        );
        String mStrVal = getUniTrust().GetSealsByCertID(params);
        Logger.log(LogModule.PUSH, "上海证书下本地印章,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //单个证书印章注销
    public String sdkSealRevoke(SealInfoJSParameter jsParameter, String token, ISHResultHandler callback) {
        JSONObject userJsonInfo = getUserInfo();
        Integer subType = userJsonInfo.getInteger("subType");
        // Identifies the seal by sealID and sealType and names the certificate it belongs to.
        // Unlike certificate revocation, no password is sent.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("sealID"), URLEncoder.encode(jsParameter.getSealID()),
                URLEncoder.encode("sealType"), URLEncoder.encode(jsParameter.getSealType()),
                URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()));
        String mStrVal = getUniTrust().RevokeSeal(params);
        Logger.log(LogModule.PUSH, "上海证书下本地印章,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //印章状态
    public String sealStatus(QuerySealJSParameter jsParameter, String token, ISHResultHandler callback) {
        // The status query sends only the token, sealType and sealID. querySealStatus reads
        // result.sealStatus from the returned JSON.
        String params = String.format("%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("sealType"), URLEncoder.encode(jsParameter.getSealType()),
                URLEncoder.encode("sealID"), URLEncoder.encode(jsParameter.getSealID()));
        String mStrVal = getUniTrust().QuerySealStatus(params);
        Logger.log(LogModule.PUSH, "上海印章状态,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //印章状态查询及印章信息下载
    public String downSealInfo(QuerySealJSParameter jsParameter, String token, ISHResultHandler callback) {
        // Works in two steps on one UniTrust. First it runs a status query. Only when that query
        // returns returnCode 0 with sealStatus 1 and both order fields are present does it
        // download through GetSealNew. Every other path returns the status JSON unchanged.
        String params = String.format("%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("sealType"), URLEncoder.encode(jsParameter.getSealType()),
                URLEncoder.encode("sealID"), URLEncoder.encode(jsParameter.getSealID()));
        UniTrust uniTrust = getUniTrust();
        String mStrVal = uniTrust.QuerySealStatus(params);
        Logger.log(LogModule.PUSH, "上海印章状态,mStrVal :[%s],参数:[%s]", mStrVal, params);
        JSONObject json = JSON.parseObject(mStrVal);
        // A reply that parses to null throws here. querySeal's catch turns that into a failed
        // query for the whole batch.
        Integer returnCode = json.getInteger("returnCode");
        if (returnCode != null && returnCode == 0) {
            JSONObject result = json.getJSONObject("result");
            String sealStatus = result.getString("sealStatus");
            if (sealStatus.equals("1")) {//查询到才下载
                // The download maps sealType: 2 stays 2 and anything else becomes 1, so a type 3
                // seal is requested as type 1. Unlike the status query, the download also sends
                // certID.
                params = String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                        URLEncoder.encode("sealType"), URLEncoder.encode(jsParameter.getSealType().equals("2") ? "2" : "1"),
                        URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()),
                        URLEncoder.encode("sealID"), URLEncoder.encode(jsParameter.getSealID()));//印章id
                // Without both merchId and orderNo, nothing is downloaded and the status JSON is
                // returned.
                if (jsParameter.getOrderNo() != null && jsParameter.getMerchId() != null && !CharSequenceUtils.isEmpty(jsParameter.getOrderNo()) && !CharSequenceUtils.isEmpty(jsParameter.getMerchId())) {
                    String param = params + String.format("&%s=%s&%s=%s",
                            URLEncoder.encode("merchId"), URLEncoder.encode(jsParameter.getMerchId()),
                            URLEncoder.encode("orderId"), URLEncoder.encode(jsParameter.getOrderNo())
                    );
                    String mStrValSeal = uniTrust.GetSealNew(param);
                    Logger.log(LogModule.PUSH, "上海印章信息下载返回,dStrVal :[%s],参数:[%s]", mStrValSeal, param);
                    //序列号已返回时沿用状态查询结果
                    if (mStrValSeal.contains("商品序列号都已返回")) return mStrVal;
                    // Otherwise the download reply replaces the status JSON as the return value.
                    // querySeal then reads returnCode and sealStatus from it.
                    return mStrValSeal;
                }
            }
            Logger.log(LogModule.PUSH, "上海印章信息返回,mStrVal :[%s],参数:[%s]", mStrVal, params);
        }
        return mStrVal;
    }

    //单个证书印章下载
    public String sealInfo(SignNetParameter.DataBean dataBean, QrSignJSParameter jsParameter, String token, String sealType2, ISHResultHandler callback) {
        // Uses the same sealType mapping as downSealInfo: 2 stays 2, anything else becomes 1. It
        // calls GetSeal rather than GetSealNew and sends no order fields. getSealList reads
        // result.sealStatus and result.sealData from the reply.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(token),
                URLEncoder.encode("sealType"), URLEncoder.encode(sealType2.equals("2") ? "2" : "1"),
                URLEncoder.encode("certID"), URLEncoder.encode(jsParameter.getCertId()),
                URLEncoder.encode("sealID"), URLEncoder.encode(jsParameter.getSealID()));
        String mStrVal = getUniTrust().GetSeal(params);
        Logger.log(LogModule.PUSH, "上海印章信息,mStrVal :[%s],参数:[%s]", mStrVal, params);
        return mStrVal;
    }

    //ca统一接口：激活、注册、登录并返回令牌，失败时返回空串
    public String shcaUnification(EnumCertFunctionType type, ISHResultHandler callback) {
        // ManagerToken stays empty and is the return value on every failure path. Callers return
        // straight away on an empty value and rely on the failure callback fired here.
        String ManagerToken = "";
        try {
            // Activation, registration and login run on every call, each only after the previous
            // step returned returnCode 0. No token from an earlier call is reused, so each public
            // operation goes through all three SDK calls.
            String createJSon = caCreate();
            ReturnBean bean = JsonUtil.parseObject(createJSon, ReturnBean.class);
            if (bean.getReturnCode() == 0) {
                String registerJSon = caRegister();
                bean = JsonUtil.parseObject(registerJSon, ReturnBean.class);
                if (bean.getReturnCode() == 0) {
                    String longinJson = caLogin();
                    JSONObject json = JSON.parseObject(longinJson);
                    // If the login reply parses to null, no callback fires and the empty token is
                    // returned.
                    if (json != null) {
                        Integer returnCode = json.getInteger("returnCode");
                        String returnMsg = json.getString("returnMsg");
                        if (returnCode != null && returnCode == 0) {
                            JSONObject result = json.getJSONObject("result");
                            String token = result.getString("tokenID");
                            // The token is also saved in UserSessionStore; clearToken blanks it
                            // there after logging out.
                            UserSessionStore.setSdkToken(token);
                            return token;
                        } else {
                            handleCallBack(type, false, callback, returnMsg);
                        }
                    }
                } else {
                    handleCallBack(type, false, callback, bean.getReturnMsg());
                }
            } else {
                handleCallBack(type, false, callback, bean.getReturnMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the chain, including one thrown while parsing a reply, reports a
            // generic message through the callback that matches type.
            handleCallBack(type, false, callback, "上海sdk[未知错误]");
        }
        return ManagerToken;
    }

    /**
     * Routes a failure to the one ISHResultHandler method that matches the operation type, with an
     * empty or null payload. A type without a case here fires no callback at all. The only caller,
     * shcaUnification, always passes false for stutas.
     */
    private void handleCallBack(EnumCertFunctionType certFunctionType, boolean stutas, ISHResultHandler callback, String msg) {
        switch (certFunctionType) {
            case APPLICERT:        //申请证书
                callback.onApplyCertComplete(stutas, msg, "");
                break;
            case SIGNCERT:         //签名证书
                callback.onSignatureComplete(stutas, msg, new ArrayList<>());
                break;
            case QRCERT:            //扫码证书
                callback.onQrcodeDataComplete(stutas, msg, "");
                break;
            case RENEW:             //证书更新
                callback.onRenewCertComplete(stutas, msg, "");
                break;
            case MODIFY:           //证书变更
                callback.onModifyCertComplete(stutas, msg, "");
                break;
            case REVOKE:           //证书注销
                callback.onRevokeCertComplete(stutas, msg, "");
                break;
            case QUERY:             //证书查询
                callback.onQueryCertDataComplete(stutas, msg, null);
                break;
            case APPLYSEAL:       //申请印章
                callback.onApplySealComplete(stutas, msg, null);
                break;
            case MAKESEAL:
                // Passes 1 as the second argument, the same value makeSeal uses in its own failure
                // callbacks.
                callback.onMakeSealComplete(stutas, "1", msg, null);
                break;
            case SEALREVOKE:      //注销印章
                callback.onRevokeSealComplete(stutas, msg, null);
                break;
            case SEALINFO:         //印章信息
                callback.onSealInfoComplete(stutas, msg, "");
                break;
            case SEALSTATUS:       //印章状态
                callback.onQuerySealDataComplete(false, "查询失败：" + msg, new ArrayList<>());
                break;
            case DOWNSEAL:
                callback.onDownSealComplete(stutas, msg, null);
                break;
            default:
                break;
        }
    }

    /**
     * Full certificate application. First it gets an SDK token; failures are reported inside
     * shcaUnification. Then it asks CertNetUtils for an order token for baseParameter's orderId.
     * On success, a background thread copies merchId and orderNo into baseParameter so caApplyCert
     * appends them, applies, and passes the new certID to uploadCa. Every failure ends in
     * onApplyCertComplete with false. The try covers only what runs before getCAToken returns, not
     * the Runnable that runs later.
     */
    public void applyCertBack(ApplyCertJSParameter baseParameter, EnumCertFunctionType type, ISHResultHandler callback) {

        try {
            ISHResultHandler handler = callback;
            String alderelCaToken = shcaUnification(type, handler);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            CertNetUtils.getInstance().getCAToken(baseParameter.getOrderId(), new OrderResultHandler() {
                @Override
                public void onGetCATokenComplete(OrderReturnBean result, boolean isSuccess, String message) {
                    if (isSuccess) {
                        ThreadHelper.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                baseParameter.setMerchId(result.getMerchId());
                                baseParameter.setOrderNo(result.getOrderNo());

                                String applyCert = CaManager.this.caApplyCert(alderelCaToken, baseParameter);
                                // An empty result here is the null that caApplyCert returns for an
                                // enterprise profile without ctype, which is why the message is
                                // the fixed 组织类型错误.
                                if (CharSequenceUtils.isEmpty(applyCert)) {
                                    handler.onApplyCertComplete(false, "组织类型错误", "");
                                } else {
                                    ReturnBean bean = JsonUtil.parseObject(applyCert, ReturnBean.class);
                                    if (bean.getReturnCode() == 0) {
                                        // The reply is parsed a second time as a plain JSONObject
                                        // to reach result.certID.
                                        JSONObject json = JSON.parseObject(applyCert);
                                        JSONObject json2 = json.getJSONObject("result");
                                        String certID2 = json2.getString("certID");
                                        Log.d("证书申请id", certID2);
                                        uploadCa(baseParameter, type, handler, certID2);
                                    } else {
                                        handler.onApplyCertComplete(false, bean.getReturnMsg(), "");
                                    }
                                }


                            }
                        });
                    } else {
                        handler.onApplyCertComplete(false, message, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onApplyCertComplete(false, "上海SDK申请证书异常", "");
        }
    }

    /**
     * Follows the same order-token flow as applyCertBack, but calls caRenew and reports failures
     * through onRenewCertComplete. The certID read from the renewal reply, not the one sent, goes
     * to uploadCa.
     */
    public void renewCertBack(ApplyCertJSParameter baseParameter, EnumCertFunctionType type, ISHResultHandler callback) {
        try {
            ISHResultHandler handler = callback;
            String alderelCaToken = shcaUnification(type, handler);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            CertNetUtils.getInstance().getCAToken(baseParameter.getOrderId(), new OrderResultHandler() {
                @Override
                public void onGetCATokenComplete(OrderReturnBean result, boolean isSuccess, String message) {
                    if (isSuccess) {
                        ThreadHelper.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                baseParameter.setMerchId(result.getMerchId());
                                baseParameter.setOrderNo(result.getOrderNo());
                                String resp = CaManager.this.caRenew(alderelCaToken, baseParameter);
                                ReturnBean bean = JsonUtil.parseObject(resp, ReturnBean.class);
                                if (bean.getReturnCode() == 0) {
                                    JSONObject json = JSON.parseObject(resp);
                                    JSONObject json2 = json.getJSONObject("result");
                                    String certID2 = json2.getString("certID");
                                    Log.d("证书更新id", certID2);

                                    uploadCa(baseParameter, type, handler, certID2);
                                } else {
                                    handler.onRenewCertComplete(false, bean.getReturnMsg(), "");
                                }
                            }
                        });
                    } else {
                        handler.onRenewCertComplete(false, message, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onRenewCertComplete(false, "上海SDK证书更新异常", "");
        }
    }

    /**
     * Follows the same flow with caModify and onModifyCertComplete. uploadCa receives the certID
     * from the modification reply.
     */
    public void modifyCertBack(ApplyCertJSParameter baseParameter, EnumCertFunctionType type, ISHResultHandler callback) {
        try {
            ISHResultHandler handler = callback;
            String alderelCaToken = shcaUnification(type, handler);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            CertNetUtils.getInstance().getCAToken(baseParameter.getOrderId(), new OrderResultHandler() {
                @Override
                public void onGetCATokenComplete(OrderReturnBean result, boolean isSuccess, String message) {
                    if (isSuccess) {
                        ThreadHelper.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                baseParameter.setMerchId(result.getMerchId());
                                baseParameter.setOrderNo(result.getOrderNo());
                                String resp = CaManager.this.caModify(alderelCaToken, baseParameter);
                                ReturnBean bean = JsonUtil.parseObject(resp, ReturnBean.class);
                                if (bean.getReturnCode() == 0) {
                                    JSONObject json = JSON.parseObject(resp);
                                    JSONObject json2 = json.getJSONObject("result");
                                    String certID2 = json2.getString("certID");
                                    Log.d("证书更新id", certID2);
                                    uploadCa(baseParameter, type, handler, certID2);
                                } else {
                                    handler.onModifyCertComplete(false, bean.getReturnMsg(), "");
                                }
                            }
                        });
                    } else {
                        handler.onModifyCertComplete(false, message, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onModifyCertComplete(false, "上海SDK证书变更异常", "");
        }
    }

    /**
     * Looks up the SDK's certificate record for the new id and hands it, with the operation type
     * and the handler, to CertNetUtils.notifyCreateCA. The same upload serves apply, renew and
     * modify.
     */
    private void uploadCa(ApplyCertJSParameter baseParameter, EnumCertFunctionType type, ISHResultHandler handler, String certID2) {
        Cert certSDK = getUniTrust().GetSDKCertByID(certID2);
        if (certSDK != null) {
            CertNetUtils.getInstance().notifyCreateCA(baseParameter, type, certSDK, handler);
        } else {
            handler.onApplyCertComplete(false, "证书信息为空", "");
        }
    }


    /**
     * Skips the order-token step. After login, it calls caRevoke at once on the calling thread and
     * reports with fixed messages; the result is true only when the reply's returnCode is 0.
     */
    public void revokeCertBack(ApplyCertJSParameter baseParameter, EnumCertFunctionType type, ISHResultHandler callback) {
        try {
            ISHResultHandler handler = callback;
            String alderelCaToken = shcaUnification(type, handler);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            String resp = caRevoke(alderelCaToken, baseParameter.getCertId());
            JSONObject jsonObject = JSON.parseObject(resp);
            if (jsonObject != null && jsonObject.getInteger("returnCode") == 0) {
                callback.onRevokeCertComplete(true, "删除成功", "");
            } else {
                callback.onRevokeCertComplete(false, "注销失败", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onRevokeCertComplete(false, "上海SDK证书注销异常", "");
        }
    }


    /**
     * Checks the profile, and that the SDK knows the certificate, before logging in, so an
     * unusable certificate is reported without any SDK login. It then signs each item of getData
     * in list order on the calling thread and sends the whole list to CertNetUtils.notifySignCert
     * once.
     */
    public void signCertBack(SignJSListParameter signListJSParameter, EnumCertFunctionType type, ISHResultHandler callback) {
        try {
            JSONObject json = getUserInfo();
            if (json != null) {
                Cert cert = getUniTrust().GetSDKCertByID(signListJSParameter.getCertId());
                if (cert == null) {
                    callback.onSignatureComplete(false, "此证书不可用", new ArrayList<>());
                    return;
                }
                String alderelCaToken = shcaUnification(type, callback);
                if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
                List<SignJSListParameter.signPlainBean> resultList = new ArrayList<>();
                //逐条签名
                int[] iArray = {0};
                int size = signListJSParameter.getData().size();
                // An item whose signing fails is still added, with deviceId but without sign,
                // algorithm or certificate. The list passed on therefore keeps one entry per input
                // item.
                for (SignJSListParameter.signPlainBean signbean : signListJSParameter.getData()) {
                    String signresult = caSignature(alderelCaToken, signListJSParameter, signbean);
                    JSONObject jsonresult = JSON.parseObject(signresult);
                    String sign = jsonresult.getString("result");
                    Integer returnCode = jsonresult.getInteger("returnCode");
                    if (returnCode != null && returnCode == 0) {
                        Log.d("签名结果数据", sign);
                        signbean.setSign(sign);
                        // The algorithm is fixed to SM3WithSM2, and cert is getCertificate from
                        // the SDK record looked up before login.
                        signbean.setSigAlg("SM3WithSM2");
                        signbean.setCert(cert.getCertificate());
                    }
                    signbean.setDeviceId(UserSessionStore.getDeviceId());
                    resultList.add(signbean);
                    // iArray counts processed items, and notifySignCert fires when the count
                    // reaches size, that is after the last item. Example: with 3 items it fires on
                    // the third pass. With an empty list the loop never runs, so neither
                    // notifySignCert nor any callback is called.
                    ++iArray[0];
                    if (iArray[0] >= size) {
                        Logger.log(LogModule.SECURITY, "批量签名, results: %s", JsonUtil.toJSONString(resultList));
                        CertNetUtils.getInstance().notifySignCert(signListJSParameter, resultList, callback);
                    }
                }
            } else {
                callback.onSignatureComplete(false, "获取用户数据失败", new ArrayList<>());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSignatureComplete(false, "签名失败[sdk报错]", new ArrayList<>());
        }
    }

    /**
     * Batch seal status with a single login. For each entry it checks the local certificate and,
     * if that passes, calls downSealInfo. Each entry's status is written back into the caller's
     * list: 7 for no local certificate, a serial mismatch, or a failed query other than the
     * no-seal case; 6 when the reply contains 没有对应的电子印章; otherwise the integer in
     * result.sealStatus.
     */
    public void querySeal(List<QuerySealJSParameter> querySealJSParameters, ISHResultHandler callback) {
        try {
            String alderelCaToken = shcaUnification(EnumCertFunctionType.SEALSTATUS, callback);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            //批量查询
            int[] iArray = {0};
            int size = querySealJSParameters.size();
            for (int i = 0; i < querySealJSParameters.size(); i++) {
                // certId must be a decimal integer. Integer.parseInt throws otherwise, and the
                // catch then reports failure with the list as updated so far.
                Cert cert = getCertDao().getCertByID(Integer.parseInt(querySealJSParameters.get(i).getCertId()));
                if (cert == null) {
                    querySealJSParameters.get(i).setStatus(7);//数据库没有，当做错误
                } else {
                    //比较cert更换前后证书序列号
                    if (!CharSequenceUtils.isEmpty(querySealJSParameters.get(i).getCertsn()) && !querySealJSParameters.get(i).getCertsn().equals(cert.getCertsn())) {
                        querySealJSParameters.get(i).setStatus(7);//证书序列号不等于
                    } else {
                        String tokenDown = CaManager.this.downSealInfo(querySealJSParameters.get(i), alderelCaToken, callback);//下载印章状态
                        JSONObject jsonresult = JSON.parseObject(tokenDown);
                        Integer returnCode = jsonresult.getInteger("returnCode");
                        if (returnCode != null && returnCode == 0) {
                            JSONObject json2 = jsonresult.getJSONObject("result");
                            String sealStatus = json2.getString("sealStatus");
                            Log.d("印章状态", sealStatus + "");
                            querySealJSParameters.get(i).setStatus(Integer.parseInt(sealStatus));
                        } else {
                            if (tokenDown.contains("没有对应的电子印章")) {
                                querySealJSParameters.get(i).setStatus(6); //没有对应印章
                            } else {
                                querySealJSParameters.get(i).setStatus(7);
                            }
                        }
                    }
                }
                // Uses the same counter pattern as signCertBack. The single success callback fires
                // after the entry at index size-1, so an empty list gets no callback.
                ++iArray[0];
                if (iArray[0] >= size) {
                    Logger.log(LogModule.SECURITY, "上海批量查询状态, results: %s", JsonUtil.toJSONString(querySealJSParameters));
                    callback.onQuerySealDataComplete(true, "查询完成", querySealJSParameters);//循环结束统一回调
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onQuerySealDataComplete(false, "查询失败", querySealJSParameters);
        }
    }

    /**
     * Checks the profile and the certificate before logging in. Success reports 成功 with no data; a
     * failed reply passes its returnMsg through.
     */
    public void qrCodeCertBack(QrCodeJSParameter qrCodeJSParameter, EnumCertFunctionType type, ISHResultHandler callback) {
        try {
            JSONObject jsonObject = getUserInfo();
            if (jsonObject != null) {
                Cert cert = getUniTrust().GetSDKCertByID(qrCodeJSParameter.getCertId());
                if (cert == null) {
                    callback.onQrcodeDataComplete(false, "此证书不可用", "");
                    return;
                }
                String alderelCaToken = shcaUnification(type, callback);
                if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
                JSONObject jsonresult = JSON.parseObject(caQrCode(alderelCaToken, qrCodeJSParameter));
                if (jsonresult != null) {
                    Integer returnCode = jsonresult.getInteger("returnCode");
                    if (returnCode != null && returnCode == 0) {
                        callback.onQrcodeDataComplete(true, "成功", "");
                    } else {
                        String sign = jsonresult.getString("returnMsg");
                        callback.onQrcodeDataComplete(false, sign, "");
                    }
                } else {
                    callback.onQrcodeDataComplete(false, "失败", "");
                }
            } else {
                callback.onQrcodeDataComplete(false, "获取用户数据失败", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onQrcodeDataComplete(false, "上海sdk报错", "");
        }
    }

    /**
     * Reads qrCodeSN from the scanned JSON and asks the SDK for that QR code's details. The raw
     * SDK reply is delivered as the message with status true whatever its returnCode, so the
     * receiver has to parse it. Only an exception, such as qrcodeJson not being JSON, gives false.
     */
    public void analyticQrCode(String qrcodeJson, EnumCertFunctionType type, ISHResultHandler callback) {
        try {
            String alderelCaToken = shcaUnification(type, callback);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            JSONObject jsonObject = JSON.parseObject(qrcodeJson);
            String qrCodeSN = jsonObject.getString("qrCodeSN");
            String appID = jsonObject.getString("appID");
            String params = String.format("%s=%s&%s=%s",
                    URLEncoder.encode("tokenID"), URLEncoder.encode(alderelCaToken),
                    URLEncoder.encode("qrCodeSN"), URLEncoder.encode(qrCodeSN)
            );
            String mStrVal = getUniTrust().GetQRCodeInfo(params);
            Logger.log(LogModule.PUSH, "上海ca扫一扫解析,mStrVal :[%s],参数:[%s]", mStrVal, params);
            callback.onQrcodeDataComplete(true, mStrVal, "");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onQrcodeDataComplete(false, "解析数据异常", "");
        }
    }


    /**
     * Checks certificates against the local database only, with no SDK login. An entry with status
     * 1 becomes 2 when the database has no certificate for its id or the stored serial differs
     * from its certsn. Entries with any other status are left as they are. The list goes back
     * through the callback, with false if anything throws, for example on a non-numeric certId.
     */
    public void queryCert(List<QueryCertJSParameter> queryCertJSParameters, ISHResultHandler callback) {
        try {
            JSONObject userJsonInfo = getUserInfo();
            String userId = userJsonInfo.getString("userId");
            for (int i = 0; i < queryCertJSParameters.size(); i++) {
                if (queryCertJSParameters.get(i).getStatus() == 1) {
                    Cert cert = getCertDao().getCertByID(Integer.parseInt(queryCertJSParameters.get(i).getCertId()));
                    if (cert == null) {
                        queryCertJSParameters.get(i).setStatus(2);
                    } else {
                        if (!queryCertJSParameters.get(i).getCertsn().equals(cert.getCertsn()))
                            queryCertJSParameters.get(i).setStatus(2);
                    }
                }
            }
            callback.onQueryCertDataComplete(true, "查询完成", queryCertJSParameters);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onQueryCertDataComplete(false, "查询失败", queryCertJSParameters);
        }
    }

    /**
     * Passes the bid JSON unchanged to decryptNew and hands the reply straight to
     * onCaQueryCallback; no login happens and the profile is only checked for presence. Failures
     * come through the same callback as org.json objects: 10003 when there is no profile, 10004
     * when anything throws, both with 请求参数格式错误. The finally blocks make the callback run even if
     * building that JSON fails.
     */
    public void decryptBID(String bidJson, ISHResultHandler callback) {
        try {
            JSONObject userJsonInfo = getUserInfo();
            if (userJsonInfo != null) {
                String decryptJSON = getUniTrust().decryptNew(bidJson);
                callback.onCaQueryCallback(decryptJSON);
            } else {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("returnCode", 10003);
                    jsonObject.put("returnMsg", "请求参数格式错误");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    callback.onCaQueryCallback(jsonObject.toString());
                }
            }
        } catch (Exception e) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("returnCode", 10004);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                callback.onCaQueryCallback(jsonObject.toString());
            }
        }
    }

    /**
     * Runs isUnloading on a background thread and reports its answer with a null list. The try
     * covers only the scheduling, so the toast and the failure callback fire only if
     * runInBackground itself throws.
     */
    public void queryUsableCert(ISHResultHandler callback) {
        try {
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (isUnloading()) {
                        callback.onQueryCertDataComplete(true, "查询成功", null);
                    } else {
                        callback.onQueryCertDataComplete(false, "上海SDK查询本地证书失败", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(ActivityStack.getInstance().getCurrentActivity(), "上海SDK查询本地证书异常", false);
            callback.onQueryCertDataComplete(false, "上海SDK查询本地证书异常", null);
        }
    }

    /**
     * The whole seal application runs on a background thread. It logs in, parses makeSealJSONParam
     * into a MakeSealJSParameter, adds the profile's companyId and applies through MakeSeal. It
     * then fetches the SDK seal record for the returned sealID and passes it to
     * CertNetUtils.notifyCreateSeal on the main thread. Failures call onMakeSealComplete from the
     * background thread, with 1 as the second argument.
     */
    public void makeSeal(String makeSealJSONParam, String picData, ISHResultHandler callback) {
        Logger.log(LogModule.SECURITY, "上海制作印章, json: [%s]", makeSealJSONParam);
        ISHResultHandler handler = callback;
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String alderelCaToken = shcaUnification(EnumCertFunctionType.MAKESEAL, handler);
                    if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
                    MakeSealJSParameter makeSealJSParameter = JsonUtil.parseObject(makeSealJSONParam, MakeSealJSParameter.class);

                    JSONObject json = getUserInfo();
                    if (json != null) {
                        String companyId = json.getString("companyId");
                        makeSealJSParameter.setCompanyId(companyId);
                    }
                    JSONObject jsonresult = JSON.parseObject(MakeSeal(makeSealJSParameter, alderelCaToken, picData));
                    Integer returnCode = jsonresult.getInteger("returnCode");
                    if (returnCode != null && returnCode == 0) {
                        JSONObject data = jsonresult.getJSONObject("result");
                        // certID holds result.sealID, the key passed to GetSDKSealByID.
                        String certID = data.getString("sealID");
                        SealInfo sealInfoForSDK = getUniTrust().GetSDKSealByID(certID);
                        Logger.log(LogModule.PUSH, "上海申请印章id信息", certID);
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                CertNetUtils.getInstance().notifyCreateSeal(makeSealJSParameter, EnumCertFunctionType.MAKESEAL, sealInfoForSDK, handler);
                            }
                        });
                    } else {
                        String sign = jsonresult.getString("returnMsg");
                        callback.onMakeSealComplete(false, "1", sign, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onMakeSealComplete(false, "1", "申请印章失败[未知错误]", null);
                }
            }
        });
    }

    //查询印章状态
    public void querySealStatus(QuerySealJSParameter querySealJSParameters, ISHResultHandler callback) {
        // Runs on the calling thread. Login failures are routed as SEALINFO, so they also arrive
        // through onSealInfoComplete. On success, the seal status string itself is the message and
        // the payload is empty.
        String alderelCaToken = shcaUnification(EnumCertFunctionType.SEALINFO, callback);
        if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
        JSONObject jsonresult = JSON.parseObject(sealStatus(querySealJSParameters, alderelCaToken, callback));
        Integer returnCode = jsonresult.getInteger("returnCode");
        if (returnCode != null && returnCode == 0) {
            JSONObject jsonObject = jsonresult.getJSONObject("result");
            String sealStatus = jsonObject.getString("sealStatus");
            Logger.log(LogModule.PUSH, "上海印章状态信息", sealStatus);
            callback.onSealInfoComplete(true, sealStatus, "");
        } else {
            callback.onSealInfoComplete(false, "查询印章状态失败", "");
        }
    }

    //通过证书查询所有印章
    public void querySealByCert(QrSignJSParameter querySealByCertJSParameter, ISHResultHandler callback) {
        String alderelCaToken = shcaUnification(EnumCertFunctionType.SEALINFO, callback);
        if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
        JSONObject jsonresult = JSON.parseObject(getSealsByCertID(querySealByCertJSParameter, alderelCaToken, callback));
        Integer returnCode = jsonresult.getInteger("returnCode");
        if (returnCode != null && returnCode == 0) {
            JSONArray jsonArray = jsonresult.getJSONArray("result");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String picData = jsonObject.getString("picdata");
        }
    }

    //印章撤销
    public void sealRevoke(SealInfoJSParameter revokeSealJSParameter, ISHResultHandler callback) {
        // Logs in, then calls RevokeSeal through sdkSealRevoke on the calling thread. Success uses
        // a fixed message; failure passes the SDK's returnMsg.
        String alderelCaToken = shcaUnification(EnumCertFunctionType.SEALREVOKE, callback);
        if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
        JSONObject jsonresult = JSON.parseObject(sdkSealRevoke(revokeSealJSParameter, alderelCaToken, callback));
        Integer returnCode = jsonresult.getInteger("returnCode");
        if (returnCode != null && returnCode == 0) {
            callback.onRevokeSealComplete(true, "撤销电子印章成功", "");
        } else {
            String sign = jsonresult.getString("returnMsg");
            callback.onRevokeSealComplete(false, sign, "");
        }
    }


    //生成印章图片
    public void imageSeal(String sealType, ISHResultHandler callback) {
        // Generates a seal picture on a background thread after login. The image data returned in
        // result is stored in preferences keyed by the session userId; only the status and a
        // message reach the callback.
        ISHResultHandler handler = callback;
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                String alderelCaToken = shcaUnification(EnumCertFunctionType.APPLYSEAL, handler);
                if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
                JSONObject userInfo = getUserInfo();
                String companyName = userInfo.getString("companyName");
                String realName = userInfo.getString("realName");
                String legalPerson = userInfo.getString("legalPerson");
                Integer subType = userInfo.getInteger("subType");
                // An enterprise asking for type 3 needs legalPerson. Without it the callback gets
                // false, and the payload names the missing field, legalPerson.
                if (sealType.equals("3") && subType != null && subType == 2 && TextUtils.isEmpty(legalPerson)) {
                    handler.onApplySealComplete(false, "请在PC端维护单位的基本信息后操作", "legalPerson");
                    return;
                }
                //类型0用企业名称，类型3用法人或本人姓名，其余为空
                String sealName = sealType.equals("0") ? companyName : sealType.equals("3") ? subType != null && subType == 2 ? (legalPerson.length() > 4 ? legalPerson.substring(0, 3) : legalPerson) : (realName.length() > 4 ? realName.substring(0, 3) : realName) : "";
                // For type 3, the chosen name is shortened only when it is longer than 4
                // characters, and then to its first 3. A 5-character name is sent as 3 characters,
                // while a 4-character name is sent whole.
                String params = String.format("%s=%s&%s=%s&%s=%s",
                        URLEncoder.encode("tokenID"), URLEncoder.encode(alderelCaToken),
                        URLEncoder.encode("sealType"), URLEncoder.encode(sealType),
                        URLEncoder.encode("sealName"), URLEncoder.encode(sealName));

                String mStrVal = getUniTrust().GenerateImage(params);
                Logger.log(LogModule.PUSH, "上海ca生成图片,mStrVal :[%s],参数:[%s]", mStrVal, params);
                JSONObject jsonresult = JSON.parseObject(mStrVal);
                Integer returnCode = jsonresult.getInteger("returnCode");
                if (returnCode != null && returnCode == 0) {
                    String sealImageCode = jsonresult.getString("result");
                    // Only a reply with returnCode 0 is stored. A failure leaves any earlier value
                    // under this key untouched and reports returnMsg.
                    PreferenceUtils.putString(ActivityStack.getInstance().getCurrentActivity(), UserSessionStore.getUserId(), sealImageCode);
                    handler.onApplySealComplete(true, "成功", null);
                } else {
                    String sign = jsonresult.getString("returnMsg");
                    handler.onApplySealComplete(false, "" + sign, null);
                }
            }
        });
    }

    //印章下载
    public void downSeal(QrSignJSParameter qrSignJSParameter, ISHResultHandler callback) {
        try {
            String alderelCaToken = shcaUnification(EnumCertFunctionType.DOWNSEAL, callback);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDownSealComplete(false, "印章状态查询失败[未知错误]", "");
        }
    }

    //根据网络印章列表下载印章
    public void netSealByCert(QrSignJSParameter jsParameter, ISHResultHandler callback) {
        // Uses QRCERT as the failure type, so login failures and the later seal-list results all
        // arrive through onQrcodeDataComplete.
        try {
            String alderelCaToken = shcaUnification(EnumCertFunctionType.QRCERT, callback);
            if (CharSequenceUtils.isEmpty(alderelCaToken)) return;
            getSealList(alderelCaToken, jsParameter, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onQrcodeDataComplete(false, "签章失败[未知错误]", "");
        }
    }

    /**
     * Fetches the user's seal list from the server, downloads each seal from the SDK, and fills
     * jsParameter's seal pictures. It then hands jsParameter to CertNetUtils.uploadCert on the
     * main thread. The query string carries userId and deviceId from UserSessionStore, and the
     * request shows a loading indicator.
     */
    public void getSealList(String alderelCaToken, QrSignJSParameter jsParameter, ISHResultHandler callback) {
        String baseURL = DomainManager.getApiUrl("/stamp/initList?userId=" + UserSessionStore.getUserId() + "&deviceId=" + UserSessionStore.getDeviceId());
        Logger.log(LogModule.SHCA, "上海获取印章数据:api:[%s]", baseURL);
        new RequestConfig.Builder()
                .url(baseURL)
                .method(HttpMethod.HttpGet)
                .tag("initList")
                .showLoading(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
                        // Calls the base implementation first, then moves all parsing and SDK
                        // calls to a background thread.
                        super.onDidCompleted(request, result);
                        ThreadHelper.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                if (result.isSuccess()) {
                                    Logger.log(LogModule.SHCA, "上海印章数据返回: [%s]", result.getBody());
                                    SignNetParameter bean = null;
                                    JSONObject jsonObject = JSON.parseObject(result.getBody());
                                    if (jsonObject != null) {
                                        // The body's success flag decides between parsing the list
                                        // and reporting message. A body that parses to null
                                        // produces no callback.
                                        boolean issucess = jsonObject.getBooleanValue("success");
                                        String message = jsonObject.getString("message");
                                        if (issucess) {
                                            bean = JsonUtil.parseObject(result.getBody(), SignNetParameter.class);
                                            List<SignNetParameter.DataBean> dataBeanList = bean.getData();
                                            if (dataBeanList != null && dataBeanList.size() > 0) {
                                                Cert certSDK = getUniTrust().GetSDKCertByID(jsParameter.getCertId());
                                                // The certificate for jsParameter's certId is looked
                                                // up once and attached. A fresh SealPicBean is set
                                                // so that pictures from an earlier call do not carry
                                                // over.
                                                jsParameter.setCert(certSDK.getCertificate());
                                                jsParameter.setSealPic(new QrSignJSParameter.SealPicBean());
                                                boolean isSucess = false;
                                                for (int i = 0; i < dataBeanList.size(); i++) {
                                                    //跳过状态为8的印章
                                                    if (dataBeanList.get(i).getStatus() != null && dataBeanList.get(i).getStatus() != 8) {
                                                        // Entries with a null status are skipped along with
                                                        // those with status 8. setSealID overwrites
                                                        // jsParameter's id for each entry, because sealInfo
                                                        // reads the id from jsParameter.
                                                        String sealType = dataBeanList.get(i).getStampType();
                                                        String sealID = dataBeanList.get(i).getStampId();
                                                        jsParameter.setSealID(sealID + "");
                                                        JSONObject jsonresult = JSON.parseObject(sealInfo(dataBeanList.get(i), jsParameter, alderelCaToken, sealType, callback));
                                                        Integer returnCode = jsonresult.getInteger("returnCode");
                                                        if (returnCode != null && returnCode == 0) {
                                                            JSONObject data = jsonresult.getJSONObject("result");
                                                            Integer sealStatus = data.getInteger("sealStatus");
                                                            String sealData = data.getString("sealData");
                                                            //印章状态成功
                                                            if (sealStatus == 1) {
                                                                // Only seals the SDK reports with status 1 are kept,
                                                                // placed by stampType: 1 as hand signature, 2 as
                                                                // enterprise seal, 3 as personal seal. Other types
                                                                // are ignored, and a later entry of the same type
                                                                // overwrites an earlier one.
                                                                if (sealType.equals("1")) {
                                                                    jsParameter.getSealPic().setHandSign(sealData);
                                                                    isSucess = true;
                                                                } else if (sealType.equals("2")) {
                                                                    jsParameter.getSealPic().setEnterSeal(sealData);
                                                                    isSucess = true;
                                                                } else if (sealType.equals("3")) {
                                                                    jsParameter.getSealPic().setPersonSeal(sealData);
                                                                    isSucess = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // isSucess becomes true once any picture is stored.
                                                // With none stored, the callback reports that the
                                                // certificate has no usable seal.
                                                if (isSucess) {
                                                    ThreadHelper.runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CertNetUtils.getInstance().uploadCert(jsParameter, callback);
                                                        }
                                                    });
                                                } else {
                                                    callback.onQrcodeDataComplete(false, "该证书下没有可用印章", "");
                                                }
                                            } else {
                                                callback.onQrcodeDataComplete(false, "该证书下没有可用印章", "");
                                            }
                                        } else {
                                            String desc = String.format("获取印章集合失败 [%s]", message);
                                            callback.onQrcodeDataComplete(false, desc, "");
                                        }
                                    }
                                } else {
                                    String errorMsg = result.getErrorMsg();
                                    String niceMsg = String.format("获取印章集合失败 [%s]", StringUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);
                                    callback.onQrcodeDataComplete(false, niceMsg, "");
                                }
                            }
                        });
                    }
                }).build().execute();
    }

    //扫码签章签名 sealType 签章类型
    public void qrSealSign(final Integer sealType, QrSignJSParameter jsParameter, EnumCertFunctionType qrcode, ISHResultHandler callback) {
        // Scan-to-seal signing with no SDK login. After checking the profile and the certificate,
        // it signs the hash locally through sealSign on a background thread. The signature,
        // together with sealType, then goes to CertNetUtils.uploadSealSign.
        try {
            JSONObject userInfo = getUserInfo();
            if (userInfo != null) {
                Cert cert = getUniTrust().GetSDKCertByID(jsParameter.getCertId());
                if (cert == null) {
                    callback.onQrcodeDataComplete(false, "此证书不可用", "");
                    return;
                }
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        String result1 = sealSign("", jsParameter);
                        Logger.log(LogModule.PUSH, "上海ca签名返回:[%s]", result1);
                        JSONObject json = JSON.parseObject(result1);
                        if (json != null) {
                            Integer returnCode = json.getInteger("returnCode");
                            if (returnCode != null && returnCode == 0) {
                                String signdata = json.getString("result");

                                CertNetUtils.getInstance().uploadSealSign(sealType, signdata, jsParameter, callback);
                            } else {
                                callback.onQrcodeDataComplete(false, "扫码签章失败[签名失败]", "");
                            }
                        } else {
                            callback.onQrcodeDataComplete(false, "扫码签章失败[签名失败]", "");
                        }
                    }
                });
            } else {
                callback.onQrcodeDataComplete(false, "扫码签章失败[获取用户信息失败]", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onQrcodeDataComplete(false, "扫码签章失败[未知错误]", "");
        }
    }

    /**
     * Logs the token out through the SDK, then blanks the stored token whatever the reply says. An
     * exception skips the blanking and is only printed.
     */
    public void clearToken(String clearToken) {
        try {
            String params = String.format("%s=%s",
                    URLEncoder.encode("tokenID"), URLEncoder.encode(clearToken)
            );
            Activity activity = ActivityStack.getInstance().getCurrentActivity();
            String mStrVal = getUniTrust().Logout(params);
            activity.overridePendingTransition(0, 0);//设置无过渡动画
            Logger.log(LogModule.PUSH, "上海sdk退出登录,mStrVal :[%s],参数:[%s]", mStrVal, params);
            UserSessionStore.setSdkToken("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the session's user JSON on every call. An empty string, text that parses to null, or
     * a parse exception all give null, so a null return means there is no usable profile.
     */
    public JSONObject getUserInfo() {
        try {
            String resultJson = UserSessionStore.getUserInfo();
            if (!CharSequenceUtils.isEmpty(resultJson)) {
                JSONObject json = JSON.parseObject(resultJson);
                if (json != null) {
                    return json;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

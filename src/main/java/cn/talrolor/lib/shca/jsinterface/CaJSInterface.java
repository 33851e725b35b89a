/*
 * Bridges a WebView page to certificate-authority and seal operations, and reports each outcome
 * back to the page through ShcaWebCallback. Most entry points follow one path: log the raw JSON,
 * pass a gate key to canPerformClickAction, parse the JSON into a model, and hand it to the
 * CaManager singleton with this instance as the ISHResultHandler. When parsing or validation
 * fails, they instead call the matching on...Complete method with a failure message. A second
 * group builds URL-encoded query strings and calls UniTrust directly on the top activity, showing
 * the raw answer as a toast. Two fields carry state between calls: tokenID, which caLogin writes
 * and caDown and caCaList read, and cert, which caCaInfo writes and getMobile reads, so the order
 * of calls matters.
 */
package cn.talrolor.lib.shca.jsinterface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.shca.CaManager;
import cn.talrolor.lib.shca.CaNodeInitializer;
import cn.talrolor.lib.shca.CertNetUtils;
import cn.talrolor.lib.shca.activity.SignPageActivity;
import cn.talrolor.lib.shca.callback.ShcaWebCallback;
import cn.talrolor.lib.shca.core.ISHResultHandler;
import cn.talrolor.lib.shca.model.ApplyCertJSParameter;
import cn.talrolor.lib.shca.model.EnumCertFunctionType;
import cn.talrolor.lib.shca.model.MakeSealJSParameter;
import cn.talrolor.lib.shca.model.QrCodeJSParameter;
import cn.talrolor.lib.shca.model.QrSignJSParameter;
import cn.talrolor.lib.shca.model.QueryCertJSParameter;
import cn.talrolor.lib.shca.model.QuerySealJSParameter;
import cn.talrolor.lib.shca.model.SealInfoJSParameter;
import cn.talrolor.lib.shca.model.SignJSListParameter;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.dialog.ShareBottomDialog;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.dao.UniTrust;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView JS sdk 接口类
 */
@Keep
public class CaJSInterface extends SimpleJSInterface implements ISHResultHandler {

    /**
     * Session token sent by caDown and caCaList. caLogin replaces it when the login answer has a
     * result object; until then the initial value is sent.
     */
    String tokenID = "5YyX5Lqs5aSq6Ziz6Iqx5LqS5Yqo56eR5oqA5pyJ6ZmQ5YWs5Y+4JjczbDhnUmp3TGZ0a2xnZmRYVCtNZGlNRWpKd0dQVk1zeVZ4ZTE2aVlwazg9JjU1YWJmMzdiLTgwMDItNDVjZC1hYTM5LWYyMTQzZGQzNDhmZg==";
    /**
     * Certificate sent as the cert parameter by getMobile. caCaInfo overwrites it with result.cert
     * from GetCertByID, so getMobile uses whichever certificate was read last.
     */
    private String cert = "MIIFjjCCBHagAwIBAgIQQWf55FlsSC+ZOJhEOrdChjANBgkqhkiG9w0BAQsFADAxMQswCQYDVQQGEwJDTjESMBAGA1UECgwJVW5pdFRydXN0MQ4wDAYDVQQDDAVTSEVDQTAeFw0yMTAxMTIwMTMyMjlaFw0yMTA0MTIxNTU5NTlaMDgxCzAJBgNVBAYTAkNOMRUwEwYDVQQKDAzljZXkvY3lkI3np7AxEjAQBgNVBAMMCea4oOacrOa2mzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAPqvIFY7ZIFE/3rVR0Akw9KVL6n/G4HYyWMO+jKDtRPb0lU5Fjiq+IDR5pdhbahmwtiE7Tu+IdVZ4diLkem1yEbuN2khLDYBBHwck6JqAYrBbRkuwD2UtTWvpis5uRsYwNhbIAsBOuc+h6frdagOpwES+zX+gl7J2SGTXUsvwYt0+ypCZ11AFKgnOkPt1Ghr/wKk8ZseDtDeUV/IRjPpWFjNb8fyW/e8qUFzhoYgKVZc4sY9gMvjZGhfG3AyN4iIwLNVPTYUL/HGjxsBHdS6cuA5IA0pBaYWf6OHWD3i4pKJUtiR3uCfnN+hBrfrOfhE+WP/Q7v0nm4RdaP5LRoTzBUCAwEAAaOCApkwggKVMB8GA1UdIwQYMBaAFIjDpkq4Ds30Gd6F8vvCRWbbPcmhMB0GA1UdDgQWBBQ70sWtEpjCBZPgKX9OFrnFVNuMnTALBgNVHQ8EBAMCBPAwQQYDVR0gBDowODA2BgkqgRwBhu86gRUwKTAnBggrBgEFBQcCARYbaHR0cDovL3d3dy5zaGVjYS5jb20vcG9saWN5MAkGA1UdEwQCMAAwgdoGA1UdHwSB0jCBzzCBlqCBk6CBkIaBjWxkYXA6Ly8xNzIuMTcuMS4xNzY6Mzg5L2NuPUNSTDE1MC5jcmwsb3U9UkEyMDE2MDQxOCxvdT1DQTIxLG91PWNybCxvPVVuaVRydXN0P2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3Q/YmFzZT9vYmplY3RDbGFzcz1jUkxEaXN0cmlidXRpb25Qb2ludDA0oDKgMIYuaHR0cDovLzE3Mi4xNy4xLjE1NC9DQTIxL1JBMjAxNjA0MTgvQ1JMMTUwLmNybDB3BggrBgEFBQcBAQRrMGkwMQYIKwYBBQUHMAGGJWh0dHA6Ly8xOTIuMTY4LjIuMTMzL1NoZWNhL3NoZWNhLm9jc3AwNAYIKwYBBQUHMAKGKGh0dHA6Ly9sZGFwMi5zaGVjYS5jb20vcm9vdC9zaGVjYXN1Yi5kZXIwLwYJKoEchu86C4FNBCITIEJFMjY4NzlEMzVEOUI1QjFENEI0QUI3N0JBQjIwNUI5MC4GCCqBHIbvOgxlBCITIDIwRUZBOEUzMEY0ODQyNzRBNjE3OEVGN0VGODJDRDY1MBUGCCqBHIbvOgxmBAkTB3Vua25vd24wKgYIKoEchu86DGcEHhMcMm5sQ3BTMVBaVG93d3luR0pmcVd1d2l1bStBPTANBgkqhkiG9w0BAQsFAAOCAQEAGs/X+x6wNahc979B8HQfjj9AsxbmzirrJiH422PDkUfo+h2nNvp5qY8CI/b4G5AnnI+sn0QBCxyr8XKqvK+ta/cM9FKIFM5QqlWvYnli9plIEIxeB601Km+Hn1l5iO8QsTjB3fbYb9Uo4jNSwi4D7p4+HQW6dlZdrrIglCNtqiOTkmTAIPJyVh9CWLcwES+1wNqev7D4v4v5hn+QKn6HoeKJELG2PuSJ4nRJoiH8tui6VGCU2rx7/8RW1zuuPhdighZejILA822cYqtAuZTTOTU+DH6GEiz1PwvJ7dqV9GVBBVLhAwxZ+uWfi358BsFHM+kF1Mrtm/TMBxKH+Jrbmw==";
    /**
     * Sent as accountName by caRegister only; caLogin takes the account name from the stored
     * session instead.
     */
    String phone = "13800000000";

    /**
     * Sent as paperNO by caRegister; caLogin sends the session's idCard in that slot instead.
     */
    public static final String PAPER_NO = "110101199001011234";
    /**
     * Sent as paperType by both caRegister and caLogin; caDown sends its own literal certType
     * value rather than this field.
     */
    public static final String certType = "1";
    /**
     * Sent as commonName by both caRegister and caDown.
     */
    public static final String Common_Name = "张三";
    private ShareBottomDialog confirmResubmitDialog;


    /**
     * 初始化CaNode
     *
     * @param json 原参数列表格式
     **/
    @JavascriptInterface
    public void caCreate(final String json) {
        // Each key and each value is passed through the one-argument URLEncoder.encode, which uses
        // the platform default charset, so a value containing & or = cannot split a pair; for
        // example appID with value a&b becomes appID=a%26b. The five pairs are joined with & in
        // the order written.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID),
                URLEncoder.encode("authKeyID"), URLEncoder.encode(CaNodeInitializer.AUTHKEY_ID),
                URLEncoder.encode("appPackageName"), URLEncoder.encode(CaNodeInitializer.APP_PACKAGE_NAME),
                URLEncoder.encode("appSecret"), URLEncoder.encode(CaNodeInitializer.APP_PRIVATE_KEY),
                URLEncoder.encode("UMSPServiceURL"), URLEncoder.encode("http://pmc.uat.alderel.com"));
        // The top activity is read once here for the transition call, while later calls fetch it
        // again from ActivityStack.
        Activity mContext = ActivityStack.getInstance().getTopActivity();
        // A fresh UniTrust is built per call and given the package name, signing key and face-auth
        // flag before LoadLicense runs, so nothing configured here outlives this method.
        UniTrust uniTrust = new UniTrust(ActivityStack.getInstance().getTopActivity(), false);
        uniTrust.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        uniTrust.setSignPri(CaNodeInitializer.APP_PRIVATE_KEY);
        uniTrust.setFaceAuth(true);
        // 初始化
        String mStrVal = uniTrust.LoadLicense(params);

        // Passing 0 for both animations suppresses the pending activity transition animation on
        // the top activity.
        mContext.overridePendingTransition(0, 0);
        // The raw string returned by LoadLicense is shown to the user and logged as is; nothing is
        // parsed or sent back to the page.
        ToastUtils.show(ActivityStack.getInstance().getTopActivity(), mStrVal, false);
        Logger.info(LogModule.PUSH, "上海ca初始化,mStrVal :[%s]", mStrVal);
        CertDao certDA = new CertDao(ActivityStack.getInstance().getTopActivity());
        // Looks up a stored certificate through CertDao by serial and a user name; the returned
        // value is not kept.
        certDA.getCertByCertsn("482136C8EA5F4840812A2FCC0C25ACD3", "zhangsan");


    }

    /**
     * 注册账号
     *
     */
    @JavascriptInterface
    public void caRegister(final String json) {
        // Every value in these six pairs comes from fields of this class, constants of this class
        // and CaNodeInitializer, or literals; the json argument is not read.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", URLEncoder.encode("accountName"), URLEncoder.encode(phone),
                URLEncoder.encode("commonName"), URLEncoder.encode(Common_Name),
                URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID),
                URLEncoder.encode("paperType"), URLEncoder.encode(certType),
                URLEncoder.encode("paperNO"), URLEncoder.encode(PAPER_NO),
                URLEncoder.encode("PWD"), URLEncoder.encode("ACCOUNT_PASSWORD"));
        // Only the package name is set before RegisterAccount, unlike caCreate, which also sets
        // the signing key and face auth.
        UniTrust uniTrust = new UniTrust(ActivityStack.getInstance().getTopActivity(), false);
        uniTrust.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        //注册账号
        String mStrVal = uniTrust.RegisterAccount(params);
        // The registration answer is shown and logged verbatim; nothing is parsed and the page
        // gets no callback.
        ToastUtils.show(ActivityStack.getInstance().getTopActivity(), mStrVal, false);
        Logger.info(LogModule.PUSH, "上海ca注册账号,mStrVal :[%s]", mStrVal);
    }
    /**
     * 登录获取用户账号
     */
    @JavascriptInterface
    public void caLogin(final String json) {
        // Login only proceeds when a session user object can be read; if getUserInfo returns null,
        // the method returns without a toast and tokenID keeps its previous value.
        JSONObject jsonObj = getUserInfo();
        if (jsonObj != null) {
            // The session's userName becomes accountName and its idCard becomes paperNO in the
            // login request.
            String zfh = jsonObj.getString("userName");
            String sfzh = jsonObj.getString("idCard");

            //用户账号登录
            String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s", URLEncoder.encode("accountName"), URLEncoder.encode(zfh),
                    URLEncoder.encode("PWD"), URLEncoder.encode("ACCOUNT_PASSWORD"),
                    URLEncoder.encode("paperType"), URLEncoder.encode(certType),
                    URLEncoder.encode("paperNO"), URLEncoder.encode(sfzh),
                    URLEncoder.encode("appID"), URLEncoder.encode(CaNodeInitializer.APPKEY_ID));
            // A new UniTrust is created for this login, with only the package name set before
            // LoginByPWD.
            UniTrust ids = new UniTrust(ActivityStack.getInstance().getTopActivity(), false);
            ids.setPackageName(CaNodeInitializer.CAPACKAGENAME);
            String mStrVal = ids.LoginByPWD(params);

            Logger.info(LogModule.PUSH, "上海ca获取手机号");
            // The login answer is parsed with fastjson so that the token can be pulled out and the
            // message shown.
            JSONObject json1 = JSON.parseObject(mStrVal);
            // The answer carries the session token, so only its message is shown.
            ToastUtils.show(ActivityStack.getInstance().getTopActivity(), json1 != null ? json1.getString("returnMsg") : mStrVal, false);
            // tokenID changes only when the answer parses and contains a result object; if result
            // lacks tokenID, getString yields null and that null is stored.
            if (json1 != null) {
                JSONObject result = json1.getJSONObject("result");
                if (result != null) {
                    tokenID = result.getString("tokenID");
                }
            }
        }
    }

    /**
     * 申请证书
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caApplyCert(final String json) {
        // The full request JSON is logged before the gate check, so refused calls are logged too.
        Logger.info(LogModule.SECURITY, "上海申请证书applyCert, json: [%s]", json);
        // When canPerformClickAction refuses the key, the method returns without calling any
        // on...Complete method, so the page receives no result for that request.
        if (!canPerformClickAction("shca.caApplyCert")) {
            return;
        }
        // The JSON must parse into ApplyCertJSParameter and pass isValid; either failure reports
        // immediately through onApplyCertComplete with an empty data string.
        ApplyCertJSParameter parameter = JsonUtil.parseObject(json, ApplyCertJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 证书申请
            CaManager.getInstance().applyCertBack(parameter, EnumCertFunctionType.APPLICERT, this);
        } else {
            // A synchronous failure report that takes the same path to the page as a CaManager
            // result.
            this.onApplyCertComplete(false, "证书申请失败: [参数不合法]", "");
        }
    }

    /**
     * 申请证书回调
     */
    @Override
    public void onApplyCertComplete(boolean success, String message, String data) {
        // Only success and message reach the page; the data argument is accepted but not
        // forwarded.
        Log.d("上海申请证书返回前端", success + ":" + message);
        // findSecurityJSMethod returns null when the bridge is missing or the WebView is detached;
        // the result is then dropped after logging.
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.applyCertResult(success, message);
        }
    }

    /**
     * 上海证书更新
     */
    @JavascriptInterface
    public void caRenewCert(final String json) {
        // Same gate, parse and validate sequence as caApplyCert, using the renew key and
        // EnumCertFunctionType.RENEW.
        Logger.info(LogModule.SECURITY, "上海证书更新, json: [%s]", json);
        if (!canPerformClickAction("shca.caRenewCert")) {
            return;
        }
        // Reuses ApplyCertJSParameter, so renew requests carry the same fields and validity rule
        // as applications.
        ApplyCertJSParameter parameter = JsonUtil.parseObject(json, ApplyCertJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 证书更新
            CaManager.getInstance().renewCertBack(parameter, EnumCertFunctionType.RENEW, this);
        } else {
            this.onRenewCertComplete(false, "证书更新失败: [参数不合法]", "");
        }
    }


    /**
     * 更新证书回调
     */
    @Override
    public void onRenewCertComplete(boolean success, String message, String data) {
        // Forwards success and message to renewCertResult; data is not sent.
        Log.d("上海更新证书返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.renewCertResult(success, message);
        }
    }

    /**
     * 上海证书变更
     */
    @JavascriptInterface
    public void caModifyCert(final String json) {
        // Same sequence as caApplyCert, using the modify key and EnumCertFunctionType.MODIFY.
        Logger.info(LogModule.SECURITY, "上海证书变更caModifyCert, json: [%s]", json);
        if (!canPerformClickAction("shca.caModifyCert")) {
            return;
        }
        ApplyCertJSParameter parameter = JsonUtil.parseObject(json, ApplyCertJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 证书变更
            CaManager.getInstance().modifyCertBack(parameter, EnumCertFunctionType.MODIFY, this);
        } else {
            this.onModifyCertComplete(false, "证书变更失败: [参数不合法]", "");
        }
    }

    /**
     * 变更证书回调
     */
    @Override
    public void onModifyCertComplete(boolean success, String message, String data) {
        // Forwards success and message to modifyCertResult when a bridge is available.
        Log.d("上海变更证书返回前端数据", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.modifyCertResult(success, message);
        }
    }

    /**
     * 上海证书注销
     */
    @JavascriptInterface
    public void caRevokeCert(final String json) {
        // Same sequence as caApplyCert, using the revoke key and EnumCertFunctionType.REVOKE.
        Logger.info(LogModule.SECURITY, "上海证书注销, json: [%s]", json);
        if (!canPerformClickAction("shca.caRevokeCert")) {
            return;
        }
        ApplyCertJSParameter parameter = JsonUtil.parseObject(json, ApplyCertJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 证书注销
            CaManager.getInstance().revokeCertBack(parameter, EnumCertFunctionType.REVOKE, this);
        } else {
            this.onRevokeCertComplete(false, "证书注销失败: [参数不合法]", "");
        }
    }

    /**
     * 证书撤销回调
     */
    @Override
    public void onRevokeCertComplete(boolean success, String message, String data) {
        // Forwards success and message to revokeCertResult; data is not sent.
        Log.d("上海证书撤销返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.revokeCertResult(success, message);
        }
    }

    /**
     * 上海证书解密
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caDecrypt(final String json) {

        // The request JSON is only logged.
        Logger.info(LogModule.SECURITY, "上海解密caDecrypt, json: [%s]", json);
        if (!canPerformClickAction("shca.caDecrypt")) {
            return;
        }
        // CaManager receives an empty string and no handler, so nothing in this class is
        // registered to receive a result from this call.
        CaManager.getInstance().caEncryptOrDecrypt("", null);
    }

    /**
     * 上海证书签名
     */
    @JavascriptInterface
    public void caSignature(final String json) {
        // Signing uses SignJSListParameter and reports through onSignatureComplete, the only
        // certificate callback that also forwards its data.
        Logger.info(LogModule.SECURITY, "上海签名caSignature, json: [%s]", json);
        if (!canPerformClickAction("shca.caSignature")) {
            return;
        }
        SignJSListParameter parameter = JsonUtil.parseObject(json, SignJSListParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 签名
            CaManager.getInstance().signCertBack(parameter, EnumCertFunctionType.SIGNCERT, this);
        } else {
            // On invalid input, an empty list is passed rather than null, so serialization does
            // not receive null.
            this.onSignatureComplete(false, "签名失败: [参数不合法]", new ArrayList<SignJSListParameter.signPlainBean>());
        }

    }

    /**
     * 签名回调
     */
    @Override
    public void onSignatureComplete(boolean success, String message, List<SignJSListParameter.signPlainBean> data) {
        Log.d("上海签名结果返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            // The list of signed items is serialized with JsonUtil and sent to the page along with
            // success and message.
            javascriptMethodBridge.signatureResult(success, message, JsonUtil.toJSONString(data));
        }
    }

    /**
     * 上海证书扫码加解密
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caQrCode(final String json) {
        // QR-code requests parse into QrCodeJSParameter and must pass isValid before
        // CaManager.qrCodeCertBack is called.
        Logger.info(LogModule.SECURITY, "上海扫码加解密caQrCode, json: [%s]", json);
        if (!canPerformClickAction("shca.caQrCode")) {
            return;
        }
        QrCodeJSParameter parameter = JsonUtil.parseObject(json, QrCodeJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 扫码加解密
            CaManager.getInstance().qrCodeCertBack(parameter, EnumCertFunctionType.QRCERT, this);
        } else {
            this.onQrcodeDataComplete(false, "扫码加解密失败: [参数不合法]", "");
        }

    }

    /**
     * 加解密回调
     */
    @Override
    public void onQrcodeDataComplete(boolean success, String message, String data) {
        // Shared by caQrCode and qrSealSign, so the page sees both outcomes through qrcodeResult.
        Log.d("上海扫一扫结果返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.qrcodeResult(success, message);
        }
    }

    /**
     * 上海证书查询的结果返回前端，查询本地证书
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caQuery(final String json) {
        // The local certificate query expects a JSON array rather than an object.
        Logger.info(LogModule.SECURITY, "上海查询本地证书caQuery, json: %s", json);
        if (!canPerformClickAction("shca.caQuery")) {
            return;
        }
        // Only a null parse result counts as invalid; there is no isValid check, so an empty array
        // still goes to CaManager.
        List<QueryCertJSParameter> parameter = JsonUtil.parseArray(json,QueryCertJSParameter.class);
        if (parameter != null) {
            // 查询本地证书
            CaManager.getInstance().queryCert(parameter, this);
        } else {
            // The failure report carries an empty list, which onQueryCertDataComplete forwards
            // without the message.
            this.onQueryCertDataComplete(false, "参数不合法", new ArrayList<QueryCertJSParameter>());
        }

    }

    /**
     * 解密BID
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void decryptBid(final String json) {
        // BID decryption passes the raw JSON string to CaManager; only emptiness is checked, not
        // its structure.
        Logger.info(LogModule.SECURITY, "上海查询decryptBid, json: %s", json);
        if (!canPerformClickAction("shca.decryptBid")) {
            return;
        }
        // CharSequenceUtils.isEmpty separates null or empty input, which never reaches CaManager.
        if(!CharSequenceUtils.isEmpty(json)) {
            CaManager.getInstance().decryptBID(json, this);
        }else{
            // The error reply is built with org.json, whose put declares a checked JSONException,
            // hence the try block; the result is an object with returnCode 10002 and a returnMsg,
            // sent as a string.
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("returnCode", 10002);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The locally built error takes the same path as a CaManager answer, so the page
            // handles both in caQueryResult.
            this.onCaQueryCallback(jsonObject.toString());
        }
    }

    /**
     * 查询本地证书回调
     */
    @Override
    public void onQueryCertDataComplete(boolean success, String message, List<QueryCertJSParameter> data) {
        // Logs the serialized list; the message argument is neither logged nor forwarded to the
        // page.
        Log.d("上海查询本地证书结果返回前端", JsonUtil.toJSONString(data));
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            // The page receives the success flag and the list object itself, not a serialized
            // string.
            javascriptMethodBridge.queryCertStatusResult(success, data);
        }
    }

    /**
     * 解密BID回调
     */
    @Override
    public void onCaQueryCallback(String data) {
        // The BID result arrives as an already-formed string and is passed to the page unchanged.
        Log.d("上海查询decryptBid结果返回前端", data);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.caQueryResult(data);
        }
    }

    /**
     * 制作印章
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void makeSeal(final String json) {
        // Seal creation has two paths chosen by the model's type: web goes straight to CaManager,
        // and any other valid type opens SignPageActivity.
        Logger.info(LogModule.SECURITY, "上海制作印章, json: [%s]", json);
        if (!canPerformClickAction("shca.makeSeal")) {
            return;
        }
        MakeSealJSParameter parameter = JsonUtil.parseObject(json, MakeSealJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // For example, type web calls makeSeal with the whole original JSON and picData. Any
            // other value opens the signing page, whose result comes back through
            // onMakeSealComplete.
            if (parameter.getType().equals("web")) {
                // 制章
                CaManager.getInstance().makeSeal(json, parameter.getPicData(), this);
            } else {
                Activity mContext = ActivityStack.getInstance().getTopActivity();
                // The original JSON travels to SignPageActivity as the webJson extra, and the type
                // extra is fixed to webSignPage.
                Intent intent = new Intent(mContext, SignPageActivity.class);
                intent.putExtra("webJson", json);
                intent.putExtra("type", "webSignPage");
                mContext.startActivity(intent);
                // Registers this instance as SignPageActivity's static callback, so the page's
                // outcome can reach onMakeSealComplete.
                SignPageActivity.setCallback(this);
            }
        } else {
            // Failure uses type 1 and puts the message in the data slot, so onMakeSealComplete
            // takes its else branch and sends makeSealResult(false, message).
            this.onMakeSealComplete(false, "1", "申请印章失败: [参数不合法]", null);
        }

    }

    /**
     * 制作印章回调
     */
    @Override
    public void onMakeSealComplete(boolean success, String type, String data, String picData) {
        // type must be non-null, because equals is called on it. For example, (true, 2, json, pic)
        // re-enters CaManager.makeSeal, while (false, 2, ...) and any type 1 call go to the page.
        Log.d("上海制作印章返回前端", success + ":" + data);
        if (type.equals("2") && success) {
            // A successful sign-page result is fed into the same CaManager.makeSeal call the web
            // path uses, with data as the JSON and picData as the image.
            CaManager.getInstance().makeSeal(data, picData, this);
        } else {
            ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
            if (javascriptMethodBridge != null) {
                // The page receives success and data, which on failure holds the message text.
                javascriptMethodBridge.makeSealResult(success, data);

            }
        }
    }

    /**
     * 申请印章
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void applySeal(final String json) {
        // The request JSON is logged but not parsed; CaManager.imageSeal receives a fixed argument
        // and this handler.
        Logger.info(LogModule.SECURITY, "上海申请印章, json: [%s]", json);
        if (!canPerformClickAction("shca.makeSeal")) {
            return;
        }
        CaManager.getInstance().imageSeal("0", this);
    }

    /**
     * 申请印章回调
     */
    @Override
    public void onApplySealComplete(boolean success, String message, String data) {
        // Forwards success and message to applySealResult; data is not sent.
        Log.d("上海申请印章返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.applySealResult(success, message);
        }
    }

    /**
     * 印章状态
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void getSealStatus(final String json) {
        // Seal status requires only a non-null QuerySealJSParameter; there is no isValid check.
        Logger.info(LogModule.SECURITY, "上海印章状态, json: [%s]", json);
        if (!canPerformClickAction("shca.getSealStatus")) {
            return;
        }
        QuerySealJSParameter parameter = JsonUtil.parseObject(json, QuerySealJSParameter.class);
        if (parameter != null) {
            // 印章查询
            CaManager.getInstance().querySealStatus(parameter, this);
        } else {
            // Failure is reported through onSealInfoComplete, the same callback getSealByCert
            // uses, so the page reads both in sealInfoResult.
            this.onSealInfoComplete(false, "获取印章状态失败: [参数不合法]", "");
        }
    }


    /**
     * 获取当前证书的印章
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void getSealByCert(final String json) {
        // Parses into QrSignJSParameter and, as with getSealStatus, checks only for null before
        // calling CaManager.querySealByCert.
        Logger.info(LogModule.SECURITY, "获取当前证书下的印章, json: [%s]", json);
        if (!canPerformClickAction("shca.getSealByCert")) {
            return;
        }
        QrSignJSParameter parameter = JsonUtil.parseObject(json, QrSignJSParameter.class);
        if (parameter != null) {
            // 印章查询
            CaManager.getInstance().querySealByCert(parameter, this);
        } else {
            this.onSealInfoComplete(false, "获取当前证书下的印章失败: [参数不合法]", "");
        }
    }

    /**
     * 印章查询回调
     */
    @Override
    public void onSealInfoComplete(boolean success, String message, String data) {
        // Unlike most callbacks here, data is forwarded to the page along with success and
        // message.
        Log.d("上海获取印章信息返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.sealInfoResult(success, message, data);

        }
    }

    /**
     * 撤销印章
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void revokeSeal(final String json) {
        // Seal revocation checks only that SealInfoJSParameter parsed, then calls
        // CaManager.sealRevoke.
        Logger.info(LogModule.SECURITY, "撤销印章, json: [%s]", json);
        if (!canPerformClickAction("shca.sealRevokeSeal")) {
            return;
        }
        SealInfoJSParameter parameter = JsonUtil.parseObject(json, SealInfoJSParameter.class);
        if (parameter != null ) {
            // 印章撤销
            CaManager.getInstance().sealRevoke(parameter, this);
        } else {
            this.onRevokeSealComplete(false, "撤销印章失败: [参数不合法]", "");
        }

    }

    /**
     * 撤销印章回调
     */
    @Override
    public void onRevokeSealComplete(boolean success, String message, String data) {
        // Forwards success and message to revokeSealResult; data is not sent.
        Log.d("上海印章撤销返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.revokeSealResult(success, message);
        }
    }


    /**
     * 查询本地印章的结果返回前端
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void querySeal(final String json) {
        // The local seal query expects a JSON array, mirroring caQuery.
        Logger.info(LogModule.SECURITY, "上海查询本地印章sealQuery, json: %s", json);
        if (!canPerformClickAction("shca.sealQuery")) {
            return;
        }
        // Only a null parse is rejected; an empty array still reaches CaManager.querySeal.
        List<QuerySealJSParameter> parameter = JsonUtil.parseArray(json,QuerySealJSParameter.class);
        if (parameter != null) {
            // 查询本地印章
            CaManager.getInstance().querySeal(parameter, this);
        } else {
            this.onQuerySealDataComplete(false, "参数不合法", new ArrayList<QuerySealJSParameter>());
        }

    }

    /**
     * 查询本地印章回调
     */
    @Override
    public void onQuerySealDataComplete(boolean success, String message, List<QuerySealJSParameter> data) {
        // Logs the serialized list and forwards success and the list, but not the message.
        Log.d("上海查询本地印章结果返回前端", JsonUtil.toJSONString(data));
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.querySealDataResult(success, data);
        }
    }

    /**
     * 是否继续执行签名
     *
     * @param bl 是否可以签名
     */
    @JavascriptInterface
    public void canContinue(boolean bl) {

        // The page's answer is applied to both CaManager and CertNetUtils, so both components see
        // the same flag.
        Log.d("上海是否可以继续签名", bl + "");
        CaManager.getInstance().canContinue(bl);
        CertNetUtils.getInstance().canContinue(bl);

    }

    /**
     * 下载印章
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void downSeal(final String json) {
        // Seal download requires a QrSignJSParameter that passes isValid.
        Logger.info(LogModule.SECURITY, "上海印章状态查询, json: [%s]", json);
        if (!canPerformClickAction("shca.downSeal")) {
            return;
        }
        QrSignJSParameter parameter = JsonUtil.parseObject(json, QrSignJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // 扫码下载印章
            CaManager.getInstance().downSeal(parameter, this);
        } else {
            // Failure reports through onDownSealComplete with an empty data string.
            this.onDownSealComplete(false, "印章状态查询失败: [参数不合法]", "");
        }
    }

    /**
     * 下载印章回调
     */
    @Override
    public void onDownSealComplete(boolean success, String message, String data) {
        // Forwards success and message to downloadSealResult; data is not sent.
        Log.d("上海下载印章返回前端", success + ":" + message);
        ShcaWebCallback javascriptMethodBridge = this.findSecurityJSMethod();
        if (javascriptMethodBridge != null) {
            javascriptMethodBridge.downloadSealResult(success, message);
        }
    }

    /**
     * 扫码签章
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void qrSealSign(final String json) {
        // QR seal signing uses QrSignJSParameter like downSeal, but reports failure through the
        // QR-code callback.
        Logger.info(LogModule.SECURITY, "上海扫码签章, json: [%s]", json);
        if (!canPerformClickAction("shca.javaQrSeal")) {
            return;
        }
        QrSignJSParameter parameter = JsonUtil.parseObject(json, QrSignJSParameter.class);
        if (parameter != null && parameter.isValid()) {
            // Copies the value read by getCertsn into setCertSn before netSealByCert, so both
            // property spellings hold the same serial.
            parameter.setCertSn(parameter.getCertsn());
            //扫码签章
            CaManager.getInstance().netSealByCert(parameter, this);
        } else {
            // Failure goes to onQrcodeDataComplete, so the page receives it through qrcodeResult
            // like caQrCode results.
            this.onQrcodeDataComplete(false, "扫码签章失败: [参数不合法]", "");
        }
    }

    /**
     * 关闭主通道
     */
    @JavascriptInterface
    public void closeChannel() {

        // Sets the same two flags as canContinue(false), but through execute rather than directly
        // on the calling thread.
        Logger.info(LogModule.SECURITY, "上海关闭通道");
        execute(new Runnable() {
            @Override
            public void run() {
                CaManager.getInstance().canContinue(false);
                CertNetUtils.getInstance().canContinue(false);
            }
        });

    }

    /**
     * 企业证书列表
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caDownList(final String json) {
        // Calls CaManager with an empty string and no handler; the json argument is not read.
        CaManager.getInstance().caEncryptOrDecrypt("", null);
    }

    /**
     * 企业证书下载
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caDown(final String json) {
        // Uses whatever tokenID holds at call time, so caLogin should run first for the current
        // session's token to be sent.
        String amPointId = tokenID;
        // Seven URL-encoded pairs; apart from the token and commonName, every value is a fixed
        // literal.
        String params = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                URLEncoder.encode("tokenID"), URLEncoder.encode(amPointId),
                URLEncoder.encode("requestNumber"), URLEncoder.encode("531E51BD70FF4F87B88172BAC0C170D1"),
                URLEncoder.encode("certType"), URLEncoder.encode("1"),
                URLEncoder.encode("commonName"), URLEncoder.encode(Common_Name),
                URLEncoder.encode("validity"), URLEncoder.encode("3"),
                URLEncoder.encode("certLevel"), URLEncoder.encode("3"),
                URLEncoder.encode("certPWD"), URLEncoder.encode("CERT_PASSWORD"));
        //下载证书
        UniTrust ids = new UniTrust(ActivityStack.getInstance().getTopActivity(), true);
        // A new UniTrust, built with true as its second argument, gets the package name before
        // DownloadCert.
        ids.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        // The download answer is shown and logged verbatim; nothing is parsed or sent to the page.
        String mStrVal = ids.DownloadCert(params);
        ToastUtils.show(ActivityStack.getInstance().getTopActivity(), mStrVal, false);
        Logger.info(LogModule.PUSH, "上海ca下载,mStrVal :[%s]", mStrVal);
    }

    /**
     * 枚举证书列表
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caCaList(final String json) {
        // The single tokenID pair depends on the value caLogin last stored.
        String params = String.format("%s=%s", URLEncoder.encode("tokenID"), URLEncoder.encode(tokenID));
        // Uses the one-argument UniTrust constructor, unlike the other direct calls.
        UniTrust ids = new UniTrust(ActivityStack.getInstance().getTopActivity());
        ids.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        String mStrVal = ids.EnumCerts(params);
        ToastUtils.show(ActivityStack.getInstance().getTopActivity(), mStrVal, false);
        Logger.info(LogModule.PUSH, "上海ca列表,mStrVal :[%s]", mStrVal);
    }

    /**
     * 枚举证书详情
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void caCaInfo(final String json) {
        // Always requests the certificate with ID 2, regardless of json.
        String params = String.format("%s=%s", URLEncoder.encode("certID"), URLEncoder.encode("2"));
        UniTrust ids = new UniTrust(ActivityStack.getInstance().getTopActivity());
        ids.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        String mStrVal = ids.GetCertByID(params);
        ToastUtils.show(ActivityStack.getInstance().getTopActivity(), mStrVal, false);
        Logger.info(LogModule.PUSH, "上海ca详情,mStrVal :[%s],参数:[%s]", mStrVal, params);
        // When the answer parses and has a result object, its cert value replaces the cert field
        // used by getMobile; otherwise the previous certificate stays.
        JSONObject json1 = JSON.parseObject(mStrVal);
        if (json1 != null) {
            JSONObject result = json1.getJSONObject("result");
            if (result != null) {
                cert = result.getString("cert");
            }
        }
    }

    /**
     * 获取企业证书手机号
     *
     * @param json 原参数列表格式
     */
    @JavascriptInterface
    public void getMobile(final String json) {
        // Reads items from the certificate held in the cert field, so it reflects the last
        // successful caCaInfo or the initial value.
        Activity mContext = ActivityStack.getInstance().getTopActivity();
        // Asks GetCertItem for item 4 of that certificate; the answer is only shown and logged.
        String params = String.format("%s=%s&%s=%s", URLEncoder.encode("cert"), URLEncoder.encode(cert),
                URLEncoder.encode("itemNo"), URLEncoder.encode("4"));
        UniTrust ids = new UniTrust(mContext, false);
        ids.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        String mStrVal = ids.GetCertItem(params);
        ToastUtils.show(mContext, mStrVal, false);
        Logger.info(LogModule.PUSH, "上海ca获取证书详情,mStrVal :[%s],参数:[%s]", mStrVal, params);

        // A second parameter string is built with an oid pair, and a second UniTrust is
        // configured.
        String params2 = String.format("%s=%s&%s=%s", URLEncoder.encode("cert"), URLEncoder.encode(cert),
                URLEncoder.encode("oid"), URLEncoder.encode("1.2.840.113549.1.1.11"));
        UniTrust ids2 = new UniTrust(mContext, false);
        ids2.setPackageName(CaNodeInitializer.CAPACKAGENAME);
        CertDao certDAO = new CertDao(mContext);
        // Reads the stored certificate with ID 2 through CertDao and logs it as JSON.
        String json3 = JsonUtil.toJSONString(certDAO.getCertByID(2));
        Logger.info(LogModule.PUSH, "上海ca获取证书详情3,返回证书json:[%s]", json3);
    }

    /**
     * Opens the QR scanner only after camera permission is granted; when the request is denied,
     * the outcome is only logged.
     */
    @JavascriptInterface
    public void openQRCodeScan() {
        PermissionHelper.requestCamera(getActivity(), new PermissionCallback() {
            @Override
            public void onResult(final boolean success) {
                // The superclass handler runs first, before this override logs the outcome and
                // decides whether to launch the scanner.
                super.onResult(success);
                Logger.info(LogModule.QRCODE_SCAN, "success: [%s]", success);
                if (success) {
                    Intent intent = new Intent();
                    // The scanner activity is addressed by class name through ComponentName, so
                    // this class has no compile-time reference to it; finishClosingPage is passed
                    // as true.
                    intent.setComponent(new ComponentName(CaJSInterface.this.getActivity(), "cn.talrolor.lib.qrcode.activity.QRCodeScanActivity"));
                    intent.putExtra("finishClosingPage", true);
                    CaJSInterface.this.getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * 查询安全JS交互方法
     */
    private ShcaWebCallback findSecurityJSMethod() {
        // Outcomes: bridge found and WebView attached returns the bridge; bridge found but
        // detached returns null; bridge missing and attached logs a warning and returns null, so
        // every caller must check for null.
        ShcaWebCallback javascriptMethodBridge = this.findJSMethod(ShcaWebCallback.class);
        if (javascriptMethodBridge == null) {
            Logger.warn(LogModule.VERIFY_PERSONAL, "Can not find [SecurityJSMethod]");
        }
        // The detached check runs even after a missing-bridge warning, so both warnings can be
        // logged for one lookup.
        if (this.isWebViewDetached()) {
            Logger.warn(LogModule.VERIFY_COMPANY, "WebView detached");
            return null;

        } else {
            return javascriptMethodBridge;
        }
    }

    /**
     * Returns the stored session user as a fastjson object, or null when the stored string is
     * empty or does not parse to an object. Parse exceptions are caught and printed rather than
     * thrown, so caLogin only needs a null check.
     */
    public JSONObject getUserInfo(){

        try {

            String userInfo = UserSessionStore.getUserInfo();
            if (!CharSequenceUtils.isEmpty(userInfo)) {
                JSONObject jsonObject = JSON.parseObject(userInfo);
                if (jsonObject != null) {
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * PIN-update results required by ISHResultHandler are received here, but nothing is forwarded
     * to the page.
     */
    @Override
    public void onUpdatePinComplete(boolean success, String message) {

    }
}

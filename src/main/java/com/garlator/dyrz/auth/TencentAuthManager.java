/*
 * Drives face-based identity verification through the Tencent auth SDK, with three server calls
 * around one SDK screen. startVerify checks camera permission, then requestTencentAuth obtains a
 * biz_token and launchTencentSdk opens the SDK page with it. identityCallback either reports
 * cancellation or calls requestDetectInfo for the detection result, whose code requestAccessToken
 * exchanges for an access token. A process-wide singleton holds the current Activity and biz_token
 * between these asynchronous steps, so a new startVerify replaces them. All requests share one
 * RSA-encrypt, app-key-sign, Base64 envelope, and all outcomes go through ResultCallBack with
 * callbackType 3.
 */
package com.garlator.dyrz.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.session.AuthSession;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.utils.ResultCallBack;
import com.garlator.dyrz.utils.SSLUtils;
import com.garlator.dyrz.utils.Utils;
import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.IdentityCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TencentAuthManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to threads that skip the lock.
     */
    private static volatile TencentAuthManager instance = null;

    /**
     * Set by startVerify and needed by launchTencentSdk to open the SDK page; cleared once the
     * first server request finishes, whether it succeeded or failed.
     */
    private Activity activity;

    private String name;

    private String idCard;

    /**
     * Stored from the first response because identityCallback receives only an Intent and reads
     * the token from this field to call requestDetectInfo.
     */
    private String bizToken;

    /**
     * Value 3 tags every ResultCallBack report from this class; MobileVerifier uses 1.
     */
    private Integer callbackType = 3;

    private TencentAuthManager(){}

    /**
     * The unsynchronized null check avoids taking the lock once the instance exists. The second
     * check inside the lock stops two racing threads from both constructing one.
     */
    public static TencentAuthManager getInstance(){
        if(instance == null){
            synchronized (TencentAuthManager.class){
                if(instance == null){
                    instance = new TencentAuthManager();
                }
            }
        }
        return instance;
    }

    public void startVerify(Activity activity, String name, String idCard){
        // Runtime permissions exist only above API 22 (LOLLIPOP_MR1). On older versions the camera
        // permission is granted at install, so the check is skipped and the flow starts directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            /**判断摄像头权限*/
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
                ResultCallBack.resultCallBack("4000", "摄像头权限未开启", callbackType);
            else{
                // State is stored only after the permission check passes. A denied permission
                // reports 4000 (camera permission not granted) and leaves the fields from any
                // earlier call as they were.
                this.activity = activity;
                this.name = name;
                this.idCard = idCard;
                requestTencentAuth(name, idCard);
            }
        }else{
            this.activity = activity;
            this.name = name;
            this.idCard = idCard;
            requestTencentAuth(name, idCard);
        }
    }

    /**
     * First server call: sends name, ID card, transaction id and client_type=android. On a
     * verified success the reply carries the biz_token that opens the SDK page.
     */
    private void requestTencentAuth(String name, String idCard){
        try {
            // Encoded as one string, so name=A&id_card=1 becomes name%3DA%26id_card%3D1; that text
            // is what gets encrypted and signed.
            final String params = URLEncoder.encode("name=" + name +
                    "&id_card=" + idCard +
                    "&transaction_id=" + AuthSession.getInstance().getTransactionId() +
                    "&client_type=android", "UTF-8");
            // Debug builds use the test certificate. verifyCert keeps the same choice for checking
            // the response signature inside the callback.
            String server_cert = Constants.server_cert;
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                server_cert = Constants.server_cert_t;
            final String verifyCert = server_cert;
            byte[] encData = SSLUtils.publicKeyEnc(server_cert, params.getBytes());
            byte[] sign = SSLUtils.sign(params.getBytes(), DYRZSDK.getInstance().getAppKey());
            final String finalSign = Base64.encodeToString(sign, Base64.DEFAULT);
            final String encData_base64 = Base64.encodeToString(encData, Base64.DEFAULT);

            // Release default, replaced for debug builds; Config.server_url overrides both when
            // non-null.
            String url = "http://auth.example";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                url = "http://203.0.113.1/sp";
            if (Config.server_url != null) url = Config.server_url;
            // Timeouts here are 60000 ms for connect and read and 6000 ms for write.
            OkHttpUtils
                    .post()
                    .url(url + "/v1" + Config.auth_tencent)
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel", "app")
                    .addParams("sign", URLEncoder.encode(finalSign, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(encData_base64, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .connTimeOut(60000)
                    .writeTimeOut(6000)
                    .readTimeOut(60000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // handleAuthResponse runs first and launches the SDK synchronously on
                            // success, so activity is still set when launchTencentSdk reads it.
                            // The reference is dropped only afterwards.
                            handleAuthResponse(response, id);
                            activity = null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The Activity reference is cleared on failure as well, so the
                            // singleton holds it no longer than the first request.
                            activity = null;
                            ResultCallBack.resultCallBack("3001", "网络异常", callbackType);
                        }

                        // Same pipeline as the other handlers: URL-decode, parse, and branch on
                        // encrypted. Encrypted replies are decrypted with the app key and their
                        // signature checked over the plaintext with verifyCert before the inner
                        // JSON is read. Any exception reports 3002.
                        public void handleAuthResponse(String response, int id) {
                            try {
                                String decode_base64 = URLDecoder.decode(response, "UTF-8");
                                JSONObject json = (JSONObject) new JSONTokener(decode_base64).nextValue();
                                boolean encrypted = json.getBoolean("encrypted");
                                if (encrypted) {
                                    String biz_response = json.getString("biz_response");
                                    String biz_response_sign = json.getString("biz_response_sign");
                                    byte[] biz_response_decoded = Base64.decode(biz_response, Base64.DEFAULT);
                                    biz_response_decoded = SSLUtils.privateKeyDec(biz_response_decoded, DYRZSDK.getInstance().getAppKey());
                                    byte[] sign_decoded = Base64.decode(biz_response_sign, Base64.DEFAULT);
                                    if(SSLUtils.verifySign(verifyCert, sign_decoded, biz_response_decoded)){
                                        String biz = new String(biz_response_decoded, "UTF-8");
                                        String biz_base64_decoded = URLDecoder.decode(biz, "UTF-8");
                                        JSONObject biz_json = (JSONObject) new JSONTokener(biz_base64_decoded).nextValue();
                                        // Only verify == 1 continues to the success flag and the
                                        // biz_token.
                                        int verify = biz_json.getInt("verify");
                                        if(verify == 1){
                                            boolean success = biz_json.getBoolean("success");
                                            if(success){
                                                // Written to the field before launching, because
                                                // identityCallback later reads bizToken from the
                                                // field rather than from this response.
                                                bizToken = biz_json.getString("biz_token");
                                                launchTencentSdk(bizToken);
                                            }else{
                                                ResultCallBack.resultCallBack("2003", "实名认证处理失败", callbackType);
                                            }
                                        }else{
                                            // A failed verify always reports code 2004 here, and
                                            // only the message comes from
                                            // Utils.getVerifyErrInfo(verify).
                                            ResultCallBack.resultCallBack("2004", Utils.getVerifyErrInfo(verify), callbackType);
                                        }
                                    }else{
                                        ResultCallBack.resultCallBack("2002", "验签错误", callbackType);
                                    }
                                } else {
                                    String biz_response = json.getString("biz_response");
                                    JSONObject biz_json = (JSONObject) new JSONTokener(biz_response).nextValue();
                                    String error_code = biz_json.getString("error_code");
                                    String message = biz_json.getString("error_message");
                                    ResultCallBack.resultCallBack(Utils.getServerErrCode(error_code), message, callbackType);
                                }
                            } catch (Exception e) {
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), callbackType);
        } catch (Exception e) {
            ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
        }
    }

    /**
     * Builds the SDK configuration from the biz_token with the package name fixed to
     * com.tencent.authsdk. It then opens the SDK main page on the stored Activity, and the SDK
     * reports back through identityCallback.
     */
    private void launchTencentSdk(String bizToken){

        AuthConfig.Builder builder = new AuthConfig.Builder(bizToken)
                .packageName("com.tencent.authsdk");
        AuthSDKApi.startMainPage(this.activity, builder.build(), identityCallback);
    }

    /**
     * The SDK delivers its result to method a with an Intent, and no other data is passed.
     */
    private IdentityCallback identityCallback = new IdentityCallback() {
        @Override
        public void a(Intent data) {
            // A missing index_back extra defaults to false, so only an explicit true counts as the
            // user backing out.
            boolean backPress = data.getBooleanExtra("index_back", false);
            if (backPress) {
                // Cancellation reports code 1 and makes no further server call.
                ResultCallBack.resultCallBack("1", "认证取消", callbackType);
            } else {
                // Passes the field saved from the first response, not a value from the Intent.
                requestDetectInfo(bizToken);
            }
        }
    };

    /**
     * Second server call: sends the stored biz_token with the transaction id and client_type. The
     * reply carries verify, success and a one-time code on success.
     */
    private void requestDetectInfo(String bizToken){
        try {
            // URL-encoded as one string before encryption and signing, like the first request.
            final String params = URLEncoder.encode("biz_token=" + bizToken +
                    "&transaction_id=" + AuthSession.getInstance().getTransactionId() +
                    "&client_type=android", "UTF-8");
            // Certificate choice is captured again in verifyCert for the response check.
            String server_cert = Constants.server_cert;
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                server_cert = Constants.server_cert_t;
            final String verifyCert = server_cert;
            byte[] encData = SSLUtils.publicKeyEnc(server_cert, params.getBytes());
            byte[] sign = SSLUtils.sign(params.getBytes(), DYRZSDK.getInstance().getAppKey());
            final String finalSign = Base64.encodeToString(sign, Base64.DEFAULT);
            final String encData_base64 = Base64.encodeToString(encData, Base64.DEFAULT);

            // Same base-address rules as the first request; the path is /v1 plus
            // Config.auth_detect_info.
            String url = "http://auth.example";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                url = "http://203.0.113.1/sp";
            if (Config.server_url != null) url = Config.server_url;
            OkHttpUtils
                    .post()
                    .url(url + "/v1" + Config.auth_detect_info)
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel", "app")
                    .addParams("sign", URLEncoder.encode(finalSign, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(encData_base64, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .connTimeOut(60000)
                    .writeTimeOut(6000)
                    .readTimeOut(60000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleDetectResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ResultCallBack.resultCallBack("3001", "网络异常", callbackType);
                        }

                        // Decrypts and verifies the reply the same way as handleAuthResponse
                        // before reading verify, success and code.
                        public void handleDetectResponse(String response, int id) {
                            try {
                                String decode_base64 = URLDecoder.decode(response, "UTF-8");
                                JSONObject json = (JSONObject) new JSONTokener(decode_base64).nextValue();
                                boolean encrypted = json.getBoolean("encrypted");
                                if (encrypted) {
                                    String biz_response = json.getString("biz_response");
                                    String biz_response_sign = json.getString("biz_response_sign");
                                    byte[] biz_response_decoded = Base64.decode(biz_response, Base64.DEFAULT);
                                    biz_response_decoded = SSLUtils.privateKeyDec(biz_response_decoded, DYRZSDK.getInstance().getAppKey());
                                    byte[] sign_decoded = Base64.decode(biz_response_sign, Base64.DEFAULT);
                                    if(SSLUtils.verifySign(verifyCert, sign_decoded, biz_response_decoded)){
                                        String biz = new String(biz_response_decoded, "UTF-8");
                                        String biz_base64_decoded = URLDecoder.decode(biz, "UTF-8");
                                        JSONObject biz_json = (JSONObject) new JSONTokener(biz_base64_decoded).nextValue();
                                        // verify other than 1 reports 1004, with the server's msg
                                        // field as the message.
                                        int verify = biz_json.getInt("verify");
                                        if(verify == 1){
                                            boolean success = biz_json.getBoolean("success");
                                            if(success){
                                                String code = biz_json.getString("code");
                                                // Both branches exchange the code for a token, so
                                                // API-auth mode takes the same path here.
                                                if(AuthSession.getInstance().isApiAuth()){
                                                    requestAccessToken(code);
                                                }else{
                                                    requestAccessToken(code);
                                                }
                                            }else{
                                                // success false with verify 1 reports 2003.
                                                ResultCallBack.resultCallBack("2003", "实名认证处理失败", callbackType);
                                            }
                                        }else{
                                            String msg = biz_json.getString("msg");
                                            ResultCallBack.resultCallBack("1004", msg, callbackType);
                                        }
                                    }else{
                                        ResultCallBack.resultCallBack("2002", "验签错误", callbackType);
                                    }
                                } else {
                                    // Unencrypted replies carry plain error JSON. The server code
                                    // is mapped by Utils.getServerErrCode, and error_message is
                                    // passed through.
                                    String biz_response = json.getString("biz_response");
                                    JSONObject biz_json = (JSONObject) new JSONTokener(biz_response).nextValue();
                                    String error_code = biz_json.getString("error_code");
                                    String message = biz_json.getString("error_message");
                                    ResultCallBack.resultCallBack(Utils.getServerErrCode(error_code), message, callbackType);
                                }
                            } catch (Exception e) {
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Errors while building the request report 3003 or 3002 at once, before any network
            // call.
            ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), callbackType);
        } catch (Exception e) {
            ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
        }
    }

    /**
     * Final step: sends only the one-time code in the same envelope to /v1 plus Config.auth_token.
     * No explicit timeouts are set, so the client settings apply.
     */
    private void requestAccessToken(String code){
        try {
            // The single pair code=X is URL-encoded to code%3DX before encryption and signing.
            final String params = URLEncoder.encode("code=" + code, "UTF-8");
            String server_cert = Constants.server_cert;
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                server_cert = Constants.server_cert_t;
            final String verifyCert = server_cert;
            byte[] encData = SSLUtils.publicKeyEnc(server_cert, params.getBytes());
            byte[] sign = SSLUtils.sign(params.getBytes(), DYRZSDK.getInstance().getAppKey());
            final String finalSign = Base64.encodeToString(sign, Base64.DEFAULT);
            final String encData_base64 = Base64.encodeToString(encData, Base64.DEFAULT);

            String url = "http://auth.example";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                url = "http://203.0.113.1/sp";
            if (Config.server_url != null) url = Config.server_url;
            OkHttpUtils
                    .post()
                    .url(url + "/v1" + Config.auth_token)
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel", "app")
                    .addParams("sign", URLEncoder.encode(finalSign, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(encData_base64, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleTokenResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ResultCallBack.resultCallBack("3001", "网络异常", callbackType);
                        }

                        public void handleTokenResponse(String response, int id) {
                            try {
                                String decode_base64 = URLDecoder.decode(response, "UTF-8");
                                JSONObject json = (JSONObject) new JSONTokener(decode_base64).nextValue();
                                boolean encrypted = json.getBoolean("encrypted");
                                if (encrypted) {
                                    String biz_response = json.getString("biz_response");
                                    String biz_response_sign = json.getString("biz_response_sign");
                                    byte[] biz_response_decoded = Base64.decode(biz_response, Base64.DEFAULT);
                                    biz_response_decoded = SSLUtils.privateKeyDec(biz_response_decoded, DYRZSDK.getInstance().getAppKey());
                                    byte[] sign_decoded = Base64.decode(biz_response_sign, Base64.DEFAULT);
                                    if(SSLUtils.verifySign(verifyCert, sign_decoded, biz_response_decoded)){
                                        String biz = new String(biz_response_decoded, "UTF-8");
                                        String biz_base64_decoded = URLDecoder.decode(biz, "UTF-8");
                                        JSONObject biz_json = (JSONObject) new JSONTokener(biz_base64_decoded).nextValue();
                                        // This reply has no verify field, so success alone decides
                                        // the outcome.
                                        boolean success = biz_json.getBoolean("success");
                                        if(success){
                                            String result = biz_json.getString("access_token");
                                            // Success uses the four-argument ResultCallBack form,
                                            // carrying code 0 and the access token as the result.
                                            ResultCallBack.resultCallBack("0", "认证成功", result, callbackType);
                                        }else{
                                            ResultCallBack.resultCallBack("2003", "实名认证处理失败", callbackType);
                                        }
                                    }else{
                                        ResultCallBack.resultCallBack("2002", "验签错误", callbackType);
                                    }
                                } else {
                                    String biz_response = json.getString("biz_response");
                                    JSONObject biz_json = (JSONObject) new JSONTokener(biz_response).nextValue();
                                    String error_code = biz_json.getString("error_code");
                                    String message = biz_json.getString("error_message");
                                    // Server error codes are translated by Utils, and the server's
                                    // message is passed through unchanged.
                                    ResultCallBack.resultCallBack(Utils.getServerErrCode(error_code), message, callbackType);
                                }
                            } catch (Exception e) {
                                // Any decode, decrypt, signature or JSON exception in the token
                                // reply reports 3002 with the exception's message.
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
                            }
                        }
                    });
        } catch (JSONException e) {
            ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), callbackType);
        } catch (Exception e) {
            ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
        }
    }

}

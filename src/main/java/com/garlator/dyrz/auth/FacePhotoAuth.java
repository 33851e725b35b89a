/*
 * Runs a three-element real-name check (name, ID number and face photo) through one process-wide
 * instance. start checks permissions, stores the application context, name and ID number, and
 * opens the photo-taking activity. submitFaceAuth must run after start, because it reads those
 * stored fields. It URL-encodes the business data, encrypts it with the server certificate's
 * public key, signs it with the app key, and posts it; the encrypted, signed reply is decrypted
 * and verified. On success it either hands a code to AuthorityActivity or exchanges that code for
 * an access token in exchangeToken, and each outcome is reported through ResultCallBack with
 * authType.
 */
package com.garlator.dyrz.auth;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.ui.AuthorityActivity;
import com.garlator.dyrz.ui.DYTakePhotoActivity;
import com.garlator.dyrz.utils.DYFileUtil;
import com.garlator.dyrz.utils.ResultCallBack;
import com.garlator.dyrz.utils.SSLUtils;
import com.garlator.dyrz.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.garlator.dyrz.session.AuthSession;

import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The single instance holds the state of the current check between start and the network
 * callbacks, so a second call to start replaces the name and ID number of the first.
 */
public class FacePhotoAuth {
    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile FacePhotoAuth instance;

    private Context context;
    private String name;  //姓名
    private String idCard; //身份证号码
    /**
     * Type code sent with every ResultCallBack report from this class; the API-auth path also puts
     * the literal 10 into the bundle.
     */
    private Integer authType = 10;//三要素-面部图像 √

    private FacePhotoAuth(){}

    public static FacePhotoAuth getInstance(){
        if(instance == null){
            synchronized (FacePhotoAuth.class){
                if(instance == null){
                    instance = new FacePhotoAuth();
                }
            }
        }
        return instance;
    }

    public void start(Context context, String name, String idCard) {
        // Runtime permission checks run only above API 22; on older versions this block is skipped
        // and the flow continues.
        if (Build.VERSION.SDK_INT > 22) {
            // A missing camera permission reports 4000, and nothing is stored or started.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ResultCallBack.resultCallBack("4000", "摄像头权限未开启", authType);
                return;
            }
            // Reports 4001 only when read and write storage are both denied; if either one is
            // granted, the flow goes on.
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ResultCallBack.resultCallBack("4001", "存储读写权限未开启", authType);
                return;
            }
        }
        // Keeps the application context rather than the caller's, so the instance does not hold
        // the calling screen; activities started from it later need FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.name = name;
        this.idCard = idCard;
        // Uses the caller's context here, so no new-task flag is added.
        context.startActivity(new Intent(context, DYTakePhotoActivity.class));
    }

    public void submitFaceAuth() {
        try {
            // A null or empty photo string reports 1012 before any request is made.
            String photoData = DYFileUtil.read(context, "dyfacePhoto.data");
            if (photoData == null || photoData.length() == 0) {
                ResultCallBack.resultCallBack("1012", "三要素认证", authType);
                return;
            }
            // The fields are joined as a query-style string and the whole string is URL-encoded
            // once below, not value by value.
            String bizDataJsonStr = "name=" + name + "&id_card=" + idCard + "&face_photo=" + photoData +
                    "&transaction_id=" + AuthSession.getInstance().getTransactionId() + "&client_type=android";
            String signAlg = "SHA256withRSA";
            String encAlg = "RSA";
            String charset = "UTF-8";
            String channel = "app";
            String appId = DYRZSDK.getInstance().getAppID();
            String bizData = URLEncoder.encode(bizDataJsonStr, charset);

            //*********************************************加解密所使用的证书开始处*********************************************
            String certificate = AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? Constants.server_cert_t : Constants.server_cert;
            // The certificate is the test one for BUILD_DEBUG and the production one otherwise;
            // the same certificate encrypts this request and later verifies the reply's signature.
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            byte[] params = SSLUtils.publicKeyEnc(certificate, bizData.getBytes());
            byte[] sign = SSLUtils.sign(bizData.getBytes(), DYRZSDK.getInstance().getAppKey());
            //*********************************************加解密所使用的证书结束处*********************************************

            String signBase64 = Base64.encodeToString(sign, Base64.DEFAULT);
            // Base64.DEFAULT inserts line breaks, and both values are URL-encoded again when they
            // are added as parameters.
            String paramsBase64 = Base64.encodeToString(params, Base64.DEFAULT);
            // When Config.server_url is set, it replaces the build-type default host for both
            // requests.
            final String host = Config.server_url != null ? Config.server_url : AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? "http://203.0.113.10/sp" : "http://auth-service.example";
            // Final copy so that the anonymous callback can verify the reply with the same
            // certificate.
            final String p7PemCert = certificate;
            // Posts seven form parameters with 60 * 1000 = 60000 ms connect, write and read
            // timeouts; the outcome arrives later in onResponse or onError, so this method returns
            // before anything is reported.
            OkHttpUtils.post().url(host + "/v1/auth/facethreeele")
                    .addParams("app_id", appId)
                    .addParams("charset", charset)
                    .addParams("channel", channel)
                    .addParams("sign", URLEncoder.encode(signBase64, charset))
                    .addParams("sign_alg", signAlg)
                    .addParams("params", URLEncoder.encode(paramsBase64, charset))
                    .addParams("enc_alg", encAlg)
                    .build().connTimeOut(60 * 1000).writeTimeOut(60 * 1000).readTimeOut(60 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // The whole body is URL-decoded and then parsed; a body that is
                                // not a JSON object makes the cast throw, which is reported as
                                // 3002.
                                response = URLDecoder.decode(response, "UTF-8");
                                JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                                // true carries an encrypted, signed payload; false carries a plain
                                // JSON error inside biz_response.
                                boolean encrypted = json.getBoolean("encrypted");
                                if (encrypted) {
                                    String bizResponse = json.getString("biz_response");
                                    String bizResponseSign = json.getString("biz_response_sign");
                                    byte[] bizResponseByte = Base64.decode(bizResponse, Base64.DEFAULT);
                                    // The reply is decrypted with the app key, and the signature
                                    // is then checked over the decrypted bytes, not over the
                                    // ciphertext.
                                    byte[] bizResponseOriginal = SSLUtils.privateKeyDec(bizResponseByte, DYRZSDK.getInstance().getAppKey());
                                    byte[] sign = Base64.decode(bizResponseSign, Base64.DEFAULT);

                                    // A signature that fails verification stops the flow with 2002
                                    // before any field is read.
                                    if (!SSLUtils.verifySign(p7PemCert, sign, bizResponseOriginal)) {
                                        ResultCallBack.resultCallBack("2002", "验签错误", authType, photoData);
                                        return;
                                    }

                                    String bizResponseStr = new String(bizResponseOriginal , "UTF-8");
                                    // The decrypted text is URL-decoded again before JSON parsing,
                                    // matching how the request data was encoded.
                                    bizResponseStr = URLDecoder.decode(bizResponseStr, "UTF-8");
                                    JSONObject bizJson = (JSONObject) new JSONTokener(bizResponseStr).nextValue();
                                    // Only verify == 1 passes; any other value is mapped by Utils
                                    // to an error code and message.
                                    int verify = bizJson.getInt("verify");
                                    if (verify != 1) {
                                        String authErrCode = Utils.getVerifyErrCode(verify);
                                        String authErrInfo = Utils.getVerifyErrInfo(verify);
                                        ResultCallBack.resultCallBack(authErrCode, authErrInfo, authType, photoData);
                                        return;
                                    }
                                    // A passing verify that has success false is reported as 2003.
                                    boolean auth_result = bizJson.getBoolean("success");
                                    if (!auth_result) {
                                        ResultCallBack.resultCallBack("2003", "实名认证处理失败", authType, photoData);
                                        return;
                                    }

                                    String code = bizJson.getString("code");
                                    // In API-auth mode the code goes to AuthorityActivity and
                                    // nothing is reported here; otherwise exchangeToken turns the
                                    // code into an access token.
                                    if(AuthSession.getInstance().isApiAuth()) {
                                        Intent intent = new Intent(context, AuthorityActivity.class);
                                        // Needed because context is the application context, which
                                        // has no task of its own to start an activity in.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("code", code);
                                        bundle.putInt("auth_type", 10);
                                        bundle.putBoolean("api_auth", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else {
                                        exchangeToken(code, photoData);
                                    }
                                } else {
                                    String bizResponse = json.getString("biz_response");
                                    // biz_response is a JSON string that has to be parsed a second
                                    // time; its error_code is translated by Utils.getServerErrCode
                                    // before it is reported.
                                    json = (JSONObject) new JSONTokener(bizResponse).nextValue();
                                    String errorCode = json.getString("error_code");
                                    String errorMessage = json.getString("error_message");
                                    errorCode = Utils.getServerErrCode(errorCode);
                                    ResultCallBack.resultCallBack(errorCode, errorMessage, authType, photoData);
                                }

                            } catch (Exception e) {
                                // Any failure to decode, decrypt, parse or find a field in the
                                // reply ends here with the exception message.
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType, photoData);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Network failures report 3001 and include the photo data.
                            ResultCallBack.resultCallBack("3001", "网络异常", authType, photoData);
                        }
                    });
        } catch (JSONException e) {
            ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), authType);
        } catch (Exception e) {
            // Failures while the request is being built, such as encoding, encryption or signing,
            // are reported without the photo data.
            ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
        }

    }


    /**
     * Second step, used outside API-auth mode: it sends the code from the face check, encrypted
     * and signed the same way, and reports the access token. It sets no custom timeouts, so the
     * client's defaults apply.
     */
    private void exchangeToken(String code, String photoData) {
        try {
            // For example, the code abc becomes code=abc, which URL-encodes to code%3Dabc before
            // encryption.
            String bizDataJsonStr = "code=" + code;
            String signAlg = "SHA256withRSA";
            String encAlg = "RSA";
            String charset = "UTF-8";
            String channel = "app";
            String appId = DYRZSDK.getInstance().getAppID();
            String bizData = URLEncoder.encode(bizDataJsonStr, charset);

            //*********************************************加解密所使用的证书开始处*********************************************
            String certificate = AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? Constants.server_cert_t : Constants.server_cert;
            byte[] params = SSLUtils.publicKeyEnc(certificate, bizData.getBytes());
            byte[] sign = SSLUtils.sign(bizData.getBytes(), DYRZSDK.getInstance().getAppKey());
            //*********************************************加解密所使用的证书结束处*********************************************

            String signBase64 = Base64.encodeToString(sign, Base64.DEFAULT);
            String paramsBase64 = Base64.encodeToString(params, Base64.DEFAULT);
            final String host = Config.server_url != null ? Config.server_url : AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? "http://203.0.113.10/sp" : "http://auth-service.example";
            final String p7PemCert = certificate;
            // Config.auth_token is appended directly after /v1 to form the path.
            OkHttpUtils.post().url(host + "/v1" + Config.auth_token)
                    .addParams("app_id", appId)
                    .addParams("charset", charset)
                    .addParams("channel", channel)
                    .addParams("sign", URLEncoder.encode(signBase64, charset))
                    .addParams("sign_alg", signAlg)
                    .addParams("params", URLEncoder.encode(paramsBase64, charset))
                    .addParams("enc_alg", encAlg)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                response = URLDecoder.decode(response, "UTF-8");
                                JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                                boolean encrypted = json.getBoolean("encrypted");
                                if (encrypted) {
                                    String bizResponse = json.getString("biz_response");
                                    String bizResponseSign = json.getString("biz_response_sign");
                                    byte[] bizResponseByte = Base64.decode(bizResponse, Base64.DEFAULT);
                                    byte[] bizResponseOriginal = SSLUtils.privateKeyDec(bizResponseByte, DYRZSDK.getInstance().getAppKey());
                                    byte[] sign = Base64.decode(bizResponseSign, Base64.DEFAULT);

                                    // The certificate that encrypted the request also verifies
                                    // this reply; a mismatch reports 2002.
                                    if (!SSLUtils.verifySign(p7PemCert, sign, bizResponseOriginal)) {
                                        ResultCallBack.resultCallBack("2002", "验签错误", authType, photoData);
                                        return;
                                    }

                                    String bizResponseStr = new String(bizResponseOriginal, "UTF-8");
                                    bizResponseStr = URLDecoder.decode(bizResponseStr, "UTF-8");
                                    JSONObject bizJson = (JSONObject) new JSONTokener(bizResponseStr).nextValue();
                                    // No verify field is checked here; success alone decides the
                                    // outcome.
                                    boolean auth_result = bizJson.getBoolean("success");
                                    if (!auth_result) {
                                        ResultCallBack.resultCallBack("2003", "实名认证处理失败", authType, photoData);
                                        return;
                                    }

                                    String accessToken = bizJson.getString("access_token");
                                    // The only success report: code 0 with the access token and
                                    // the photo data carried over from the first step.
                                    ResultCallBack.resultCallBack("0", "认证成功", accessToken, authType, photoData);
                                } else {
                                    String bizResponse = json.getString("biz_response");
                                    json = (JSONObject) new JSONTokener(bizResponse).nextValue();
                                    String errorCode = json.getString("error_code");
                                    String errorMessage = json.getString("error_message");
                                    errorCode = Utils.getServerErrCode(errorCode);
                                    ResultCallBack.resultCallBack(errorCode, errorMessage, authType, photoData);
                                }

                            } catch (Exception e) {
                                // Any failure to decode, decrypt, parse or find a field reports
                                // 3002 with the photo data.
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType, photoData);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Network failures on the token request report 3001, as in the first
                            // step.
                            ResultCallBack.resultCallBack("3001", "网络异常", authType, photoData);
                        }
                    });
        } catch (JSONException e) {
            ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), authType);
        } catch (Exception e) {
            // Failures while the token request is being built report 3002 without the photo data.
            ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
        }
    }

}

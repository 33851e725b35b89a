/*
 * Runs a two-step mobile-number identity check against the verification server. requestMobileAuth
 * posts the name, ID card, mobile number and session transaction id. On a verified success it
 * either starts AuthorityActivity with the returned code (API-auth mode) or passes that code to
 * requestAccessToken, which exchanges it for an access token. Both requests use the same envelope:
 * the URL-encoded parameter string is RSA-encrypted with the server certificate, signed with the
 * app key, Base64-encoded and posted as form fields. Every outcome is reported through
 * ResultCallBack with callbackType 1. startMobileVerify stores the Context that the API-auth
 * branch later uses.
 */
package com.garlator.dyrz.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.session.AuthSession;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.ui.AuthorityActivity;
import com.garlator.dyrz.utils.ResultCallBack;
import com.garlator.dyrz.utils.SSLUtils;
import com.garlator.dyrz.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MobileVerifier {

    /**
     * Set by startMobileVerify and read only when the API-auth branch starts AuthorityActivity
     * inside the response callback; it stays null until startMobileVerify has run.
     */
    private Context context;
    /**
     * Value 1 tags every ResultCallBack report from this class, success or failure;
     * TencentAuthManager uses 3 for its own reports.
     */
    private Integer callbackType = 1;

    /**
     * Returns as soon as the request is queued, and the result arrives later through
     * ResultCallBack. The transaction id is read from the AuthSession singleton at the moment of
     * the call.
     */
    public void startMobileVerify(Context context, String name, String idCard, String mobileNo){
        this.context = context;
        requestMobileAuth(name, idCard, mobileNo, AuthSession.getInstance().getTransactionId());
    }

    private void requestMobileAuth(String name, String idCard, final String mobileNo, String transationId){
        try {
            // The whole query string is URL-encoded as one unit, so the separators are encoded
            // too: name=A&id_card=1 becomes name%3DA%26id_card%3D1. That encoded text, not the raw
            // pairs, is what gets encrypted and signed.
            final String params = URLEncoder.encode("name=" + name +
                    "&id_card=" + idCard +
                    "&mobile_num=" + mobileNo +
                    "&transaction_id=" + transationId, "UTF-8");
            // Debug builds swap in the test certificate. The choice is copied into the final
            // verifyCert so the response callback checks the server signature against the same
            // certificate this request was encrypted for.
            String server_cert = Constants.server_cert;
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                server_cert = Constants.server_cert_t;
            final String verifyCert = server_cert;
            // params is URL-encoder output and therefore pure ASCII, so getBytes gives the same
            // bytes under any common default charset.
            byte[] encData = SSLUtils.publicKeyEnc(server_cert, params.getBytes());
            // The signature is computed over the encoded plaintext bytes, not over the ciphertext
            // in encData.
            byte[] sign = SSLUtils.sign(params.getBytes(), DYRZSDK.getInstance().getAppKey());
            // Base64.DEFAULT inserts line breaks and may add '=' padding, which is why both
            // strings are URL-encoded again when added as form params below.
            final String finalSign = Base64.encodeToString(sign, Base64.DEFAULT);
            final String encData_base64 = Base64.encodeToString(encData, Base64.DEFAULT);

            // Base address is the release default, replaced for debug builds, and
            // Config.server_url overrides both whenever it is non-null.
            String url = "http://auth.example";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG)
                url = "http://203.0.113.1/sp";
            if (Config.server_url != null) url = Config.server_url;
            // Asynchronous form POST with 60-second connect, write and read timeouts; exactly one
            // of onResponse or onError runs later.
            OkHttpUtils
                    .post()
                    .url(url + "/v1/auth/mobile")
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel", "app")
                    .addParams("sign", URLEncoder.encode(finalSign, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(encData_base64, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .connTimeOut(60000)
                    .writeTimeOut(60000)
                    .readTimeOut(60000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleMobileResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any transport failure maps to code 3001 with a network-error
                            // message, and no retry is made.
                            ResultCallBack.resultCallBack("3001", "网络异常", callbackType);
                        }

                        // The body is URL-decoded, parsed as JSON and branched on the encrypted
                        // flag. For encrypted replies, the Base64 ciphertext is decrypted with the
                        // app key and the Base64 signature is checked over the decrypted bytes
                        // with verifyCert. Only after that is the plaintext URL-decoded and
                        // parsed. Any decoding, parsing or crypto exception reports 3002 from the
                        // catch.
                        public void handleMobileResponse(String response, int id) {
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
                                        // Only verify == 1 goes on to the success check. Any other
                                        // value becomes an error code and message via
                                        // Utils.getVerifyErrCode and getVerifyErrInfo.
                                        int verify = biz_json.getInt("verify");
                                        if(verify == 1){
                                            // Even with verify 1, success false reports 2003, the
                                            // real-name verification processing failure.
                                            boolean success = biz_json.getBoolean("success");
                                            if(success){
                                                String code = biz_json.getString("code");
                                                // In API-auth mode the code goes to
                                                // AuthorityActivity with auth_type 1 and api_auth
                                                // true instead of being exchanged here, and this
                                                // class sends no ResultCallBack on that branch.
                                                if(AuthSession.getInstance().isApiAuth()){
                                                    Intent intent = new Intent(context, AuthorityActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("code", code);
                                                    bundle.putInt("auth_type", 1);
                                                    bundle.putBoolean("api_auth", true);
                                                    intent.putExtras(bundle);
                                                    context.startActivity(intent);
                                                }else{
                                                    requestAccessToken(code);
                                                }
                                            }else{
                                                ResultCallBack.resultCallBack("2003", "实名认证处理失败", callbackType);
                                            }
                                        }else{
                                            ResultCallBack.resultCallBack(Utils.getVerifyErrCode(verify), Utils.getVerifyErrInfo(verify), callbackType);
                                        }
                                    }else{
                                        // 2002 means the body decrypted but its signature did not
                                        // match verifyCert.
                                        ResultCallBack.resultCallBack("2002", "验签错误", callbackType);
                                    }
                                } else {
                                    // Unencrypted replies are handled as errors. Here biz_response
                                    // is plain JSON, error_code is translated by
                                    // Utils.getServerErrCode, and the server's error_message is
                                    // passed through unchanged.
                                    String biz_response = json.getString("biz_response");
                                    JSONObject biz_json = (JSONObject) new JSONTokener(biz_response).nextValue();
                                    String error_code = biz_json.getString("error_code");
                                    String message = biz_json.getString("error_message");
                                    ResultCallBack.resultCallBack(Utils.getServerErrCode(error_code), message, callbackType);
                                }
                            } catch (Exception e) {
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
                            }
                        }
                    });
        } catch (JSONException e) {
            ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), callbackType);
        } catch (Exception e) {
            // Failures while building the request (encoding, encryption, signing) report 3002 at
            // once, before any network call is made.
            ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), callbackType);
        }
    }

    /**
     * Second step: sends only the one-time code in the same encrypted and signed envelope, posted
     * to /v1 plus Config.auth_token. No timeouts are set on this call, so the OkHttpUtils client
     * settings apply.
     */
    private void requestAccessToken(String code){
        try {
            // The single pair is URL-encoded as a whole before encryption, so code=X is sent as
            // code%3DX.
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
                            handleAccessResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ResultCallBack.resultCallBack("3001", "网络异常", callbackType);
                        }

                        public void handleAccessResponse(String response, int id) {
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
                                        // between delivering the token and reporting 2003.
                                        boolean success = biz_json.getBoolean("success");
                                        if(success){
                                            String result = biz_json.getString("access_token");
                                            // Success uses the four-argument ResultCallBack form:
                                            // code 0, a success message and the access token as
                                            // the result payload.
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
                                    ResultCallBack.resultCallBack(Utils.getServerErrCode(error_code), message, callbackType);
                                }
                            } catch (Exception e) {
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

/*
 * Runs bank card verification in two steps over the same encrypted, signed envelope that app init
 * uses. requestBankcardAuth sends the name, ID number, optional mobile number, card number and
 * session transaction id to the card endpoint. On a verified success reply, it either hands the
 * returned code to AuthorityActivity or trades it for an access token through requestAccessToken.
 * The context stored by authenticate is what the asynchronous callback later uses to start that
 * activity, and every outcome is reported with authType 2.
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

/**
 * DYRZSDKInit creates a new instance for each card request, so the stored context belongs to a
 * single verification.
 */
public class BankcardAuth {
    /**
     * This field is set by authenticate and read only inside the response callback, which runs
     * after authenticate has returned.
     */
    private Context context;
    /**
     * Every ResultCallBack call in this class passes this value, so the caller can tell card
     * results apart from other flows.
     */
    private Integer authType = 2;

    /**
     * authenticate has to be the entry point because it sets context before any request goes out.
     * Calling requestBankcardAuth on its own would leave context null when the activity is
     * started.
     */
    public void authenticate(Context context,
                             String name,
                             String idNo,
                             String mobileNo,
                             String bankNo) {
        this.context = context;
        // The card request reuses the same transaction id that app init sent, read again from
        // AuthSession.
        final String item = AuthSession.getInstance().getTransactionId();
        requestBankcardAuth(name,idNo,mobileNo, bankNo, item);
    }

    /**
     * Sends the card verification request, then handles its reply inside the anonymous callback.
     */
    private void requestBankcardAuth(String name, String idNo, String mobileNo, String bankNo, String item) {
        try {

            String body = "";

            // mobile_num is included only when a non-null, non-empty mobile number is given.
            // Values are joined as they are. With an empty mobile the body is, for example,
            // name=A&id_card=B&bank_card=C&transaction_id=T.
            if(mobileNo != null && mobileNo.length() != 0){
                body = "name=" + name + "&id_card=" + idNo + "&mobile_num=" + mobileNo + "&bank_card=" + bankNo + "&transaction_id=" + item;
            }
            else {
                body = "name=" + name + "&id_card=" + idNo + "&bank_card=" + bankNo + "&transaction_id=" + item;
            }


            // Both the encryption and the signature cover this encoded text, the same way the app
            // init request does.
            final String body_s = URLEncoder.encode(body, "UTF-8");

            // The certificate is chosen by build type and is later reused to verify the reply's
            // signature.
            String server_cert = "";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                server_cert = Constants.server_cert_t;
            } else {
                server_cert = Constants.server_cert;
            }
            final byte[] enc_data = SSLUtils.publicKeyEnc(server_cert, body_s.getBytes());

            final byte[] sign = SSLUtils.sign(body_s.getBytes(), DYRZSDK.getInstance().getAppKey());
            final String sign_str = Base64.encodeToString(sign, Base64.DEFAULT);


            // The Base64 output can contain line breaks and form-reserved characters, so it is
            // URL-encoded again when it is added as a field.
            final String params = Base64.encodeToString(enc_data, Base64.DEFAULT);

            String url = "";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                url = "http://203.0.113.10/sp";
            } else {
                url = "http://auth.service.example";
            }

            // A non-null Config.server_url overrides the base chosen by build type, and the card
            // path is appended afterwards.
            if (Config.server_url != null) url = Config.server_url;
            url = url + "/v1/auth/bankcard";

            // This final copy lets the anonymous callback capture the certificate, since
            // server_cert is reassigned above.
            final String last_server_cert = server_cert;

            // Connect and read time out after 60000 ms, and write after 6000 ms.
            OkHttpUtils.post()
                    .url(url)
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel", "app")
                    .addParams("sign", URLEncoder.encode(sign_str, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(params, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .connTimeOut(60000)
                    .writeTimeOut(6000)
                    .readTimeOut(60000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String decodedResponse;
                                decodedResponse = URLDecoder.decode(response, "UTF-8");
                                JSONTokener json_read = new JSONTokener(decodedResponse);
                                JSONObject o2 = (JSONObject) json_read.nextValue();
                                // As in app init, the reply is decrypted before the signature is
                                // checked against the plaintext. A mismatch stops processing with
                                // 2002.
                                if (o2.getBoolean("encrypted")) {
                                    final String encryptedContent = o2.getString("biz_response");
                                    final String responseSign = o2.getString("biz_response_sign");
                                    final byte[] encryptedData = Base64.decode(encryptedContent, Base64.DEFAULT);
                                    final byte[] decryptedData = SSLUtils.privateKeyDec(encryptedData, DYRZSDK.getInstance().getAppKey());
                                    final byte[] hsign = Base64.decode(responseSign, Base64.DEFAULT);

                                    final boolean hresult = SSLUtils.verifySign(last_server_cert, hsign, decryptedData);
                                    if (!hresult) {
                                        ResultCallBack.resultCallBack("2002", "验签错误", authType);
                                        return;
                                    }

                                    // The decrypted text is URL-encoded once more and must be
                                    // decoded before it is parsed.
                                    String hdecstr = new String(decryptedData, "UTF-8");
                                    hdecstr = URLDecoder.decode(hdecstr,"UTF-8");
                                    final JSONTokener hjson_read = new JSONTokener(hdecstr);
                                    final JSONObject ho2 = (JSONObject) hjson_read.nextValue();

                                    // verify is checked before success. Any value other than 1 is
                                    // turned into a local code and message by Utils, so only
                                    // verify 1 with success true produces a code.
                                    final int result_code = ho2.getInt("verify");
                                    if (result_code == 1) {
                                        //认证成功，获取令牌code
                                        if(ho2.getBoolean("success")){

                                            String code = ho2.getString("code");

                                            // In API-auth mode, the code goes to AuthorityActivity
                                            // with auth_type 2 and api_auth true, and nothing is
                                            // reported here. Otherwise the code is exchanged for a
                                            // token directly.
                                            if(AuthSession.getInstance().isApiAuth()){
                                                Intent intent = new Intent(context, AuthorityActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("code",code);
                                                bundle.putInt("auth_type", 2);
                                                bundle.putBoolean("api_auth",true);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                            else{
                                                requestAccessToken(code);
                                            }
                                        }
                                        else{
                                            ResultCallBack.resultCallBack("2003","实名认证处理失败",authType);
                                        }

                                    } else {
                                        //认证失败
                                        ResultCallBack.resultCallBack(Utils.getVerifyErrCode(result_code),Utils.getVerifyErrInfo(result_code),authType);
                                    }
                                } else {
                                    // For plain error replies, the server's error_code is mapped
                                    // through Utils.getServerErrCode, whereas app init always
                                    // reports 1001.
                                    String m_error = o2.getString("biz_response");
                                    final JSONTokener hjson_read = new JSONTokener(m_error);
                                    final JSONObject ho2 = (JSONObject) hjson_read.nextValue();

                                    String server_error_code = ho2.getString("error_code");
                                    String m_error_code = Utils.getServerErrCode(server_error_code);
                                    String m_error_message = ho2.getString("error_message");
                                    ResultCallBack.resultCallBack(m_error_code, m_error_message, authType);
                                }
                            } catch (Exception e) {
                                // Decode, decrypt, parse or missing-key failures in the reply are
                                // all reported as 3002.
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {//返回网络异常
                            // Any failure the library reports becomes code 3001, without the
                            // exception detail.
                            ResultCallBack.resultCallBack("3001","网络异常",authType);
                        }
                    });
        } catch (JSONException e) {
            // Only JSON errors raised before the request is sent reach this catch, because the
            // callback runs later.
            ResultCallBack.resultCallBack("3003",e.getLocalizedMessage(),authType);
        } catch (Exception e) {
            ResultCallBack.resultCallBack("3002",e.getLocalizedMessage(),authType);
        }
    }

    /**
     * This is the second step: the one-time code from the card reply is traded for an access
     * token. The path is built as "/v1" followed by Config.auth_token with no separator added, so
     * that value has to supply its own leading slash.
     */
    private void requestAccessToken(String code) {
        try {
            // code is put in as it is, and the whole string is URL-encoded once, the same way the
            // card request is.
            String urlstr = "code=" + code;

            final String body = URLEncoder.encode(urlstr, "UTF-8");

            String server_cert = "";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                server_cert = Constants.server_cert_t;
            } else {
                server_cert = Constants.server_cert;
            }
            final byte[] enc_data = SSLUtils.publicKeyEnc(server_cert, body.getBytes());

            final byte[] sign = SSLUtils.sign(body.getBytes(), DYRZSDK.getInstance().getAppKey());
            final String sign_str = Base64.encodeToString(sign, Base64.DEFAULT);


            final String params = Base64.encodeToString(enc_data, Base64.DEFAULT);

            String url = "";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                url = "http://203.0.113.10/sp";
            } else {
                url = "http://auth.service.example";
            }

            if (Config.server_url != null) url = Config.server_url;
            // The Config.server_url override is applied before the path is appended, so custom
            // servers get the token path as well.
            url = url + "/v1" + Config.auth_token;

            final String last_server_cert = server_cert;

            // No timeouts are set on this request, so the library's default values apply.
            OkHttpUtils.post()
                    .url(url)
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel", "app")
                    .addParams("sign", URLEncoder.encode(sign_str, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(params, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String decodedResponse;
                                decodedResponse = URLDecoder.decode(response, "UTF-8");
                                JSONTokener json_read = new JSONTokener(decodedResponse);
                                JSONObject o2 = (JSONObject) json_read.nextValue();
                                // The reply is checked the same way as the card reply: decrypt,
                                // verify against the build's certificate, then URL-decode and
                                // parse.
                                if (o2.getBoolean("encrypted")) {
                                    final String encryptedContent = o2.getString("biz_response");
                                    final String responseSign = o2.getString("biz_response_sign");
                                    final byte[] encryptedData = Base64.decode(encryptedContent, Base64.DEFAULT);
                                    final byte[] decryptedData = SSLUtils.privateKeyDec(encryptedData, DYRZSDK.getInstance().getAppKey());
                                    final byte[] hsign = Base64.decode(responseSign, Base64.DEFAULT);

                                    final boolean hresult = SSLUtils.verifySign(last_server_cert, hsign, decryptedData);
                                    if (!hresult) {
                                        ResultCallBack.resultCallBack("2002", "验签错误", authType);
                                        return;
                                    }

                                    String hdecstr = new String(decryptedData, "UTF-8");
                                    hdecstr = URLDecoder.decode(hdecstr,"UTF-8");
                                    final JSONTokener hjson_read = new JSONTokener(hdecstr);
                                    final JSONObject ho2 = (JSONObject) hjson_read.nextValue();

                                    // The four-argument callback with code 0 and the token is the
                                    // only success report in this class.
                                    if(ho2.getBoolean("success")){
                                        String m_token = ho2.getString("access_token");
                                        ResultCallBack.resultCallBack("0","认证成功",m_token,authType);
                                    }
                                    else{
                                        // A verified reply with success set to false is reported
                                        // as 2003, the same as a failed card step.
                                        ResultCallBack.resultCallBack("2003","实名认证处理失败",authType);
                                    }
                                } else {
                                    // The server's error_code is mapped through Utils just as in
                                    // the card step, so the two steps report matching codes.
                                    String m_error = o2.getString("biz_response");
                                    final JSONTokener hjson_read = new JSONTokener(m_error);
                                    final JSONObject ho2 = (JSONObject) hjson_read.nextValue();
                                    String server_error_code = ho2.getString("error_code");
                                    String m_error_code = Utils.getServerErrCode(server_error_code);
                                    String m_error_message = ho2.getString("error_message");
                                    ResultCallBack.resultCallBack(m_error_code,m_error_message,authType);
                                }
                            } catch (Exception e) {
                                // Any exception while handling the token reply becomes 3002 with
                                // its message.
                                ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {//返回网络异常
                            // Library-reported failures of the token request become 3001, as in
                            // the card step.
                            ResultCallBack.resultCallBack("3001","网络异常",authType);
                        }
                    });
        } catch (JSONException e) {
            // JSON errors raised while preparing the token request map to 3003.
            ResultCallBack.resultCallBack("3003",e.getLocalizedMessage(),authType);
        } catch (Exception e) {
            // Encoding, encryption or signing failures before sending map to 3002.
            ResultCallBack.resultCallBack("3002",e.getLocalizedMessage(),authType);
        }
    }
}

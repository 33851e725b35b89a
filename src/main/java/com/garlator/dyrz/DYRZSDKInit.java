/*
 * Opens a session with the backend and then starts the verification flow the caller asked for.
 * dyrzSDKAppInit builds a payload from the client info and the transaction id held in AuthSession,
 * URL-encodes it, encrypts it with the server certificate for the current build type, signs it
 * with the app key, and posts it asynchronously. The response callback decrypts and verifies the
 * reply and stores the merchant name, logo and trusted flag in AuthSession. It then uses authType
 * to open the home screen, or to start one flow if the merchant's auth_types list holds the
 * matching id. Every failure goes to ResultCallBack as a string code together with the same
 * authType.
 */
package com.garlator.dyrz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.garlator.dyrz.auth.FacePhotoAuth;
import com.garlator.dyrz.auth.BankcardAuth;
import com.garlator.dyrz.auth.MobileVerifier;
import com.garlator.dyrz.auth.TencentAuthManager;
import com.garlator.dyrz.session.AuthSession;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.ui.DyrzHomeActivity;
import com.garlator.dyrz.utils.ResultCallBack;
import com.garlator.dyrz.utils.SSLUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * DYRZSDKInit SDK初始化类
 *
 */

public class DYRZSDKInit {
    /**
     *
     * @param authType 认证类型
     */

    public void dyrzSDKAppInit(final Activity activity,
                               final Context context,
                               final Integer authType,
                               final String name,
                               final String idNo,
                               final String mobileNo,
                               final String bankNo
    ) {
        // The method returns as soon as the request is handed to the HTTP library. Every result
        // arrives only through ResultCallBack, including errors raised while the request is being
        // built, so callers get no return value to check.
        try {
            // client_info is written into the form text as raw JSON, followed by
            // &transaction_id=<id>, and the whole string is URL-encoded once below, not field by
            // field.
            JSONObject client_info = new JSONObject();
            client_info.put("version", "1.0");
            client_info.put("phone", "Android");

            // If AuthSession has no transaction id yet, string concatenation writes the literal
            // text null here instead of failing.
            String urlstr = "client_info=" + client_info.toString() + "&transaction_id=" + AuthSession.getInstance().getTransactionId();

            // Both the encryption and the signature cover this encoded text rather than the raw
            // string, so any change to how it is built has to be matched on the receiving side.
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            final String body = URLEncoder.encode(urlstr, "UTF-8");

            // The debug build type selects a separate certificate. The same certificate must later
            // check the response signature, which is why it is kept in last_server_cert.
            String server_cert = "";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                server_cert = Constants.server_cert_t;
            } else {
                server_cert = Constants.server_cert;
            }
            // The body is encrypted with the server certificate's public key. The app key is
            // passed to sign here and later to privateKeyDec for the reply.
            final byte[] enc_data = SSLUtils.publicKeyEnc(server_cert, body.getBytes());

            // The signature is taken over the same encoded bytes that were encrypted, so the other
            // side can check it against the plaintext after decrypting.
            final byte[] sign = SSLUtils.sign(body.getBytes(), DYRZSDK.getInstance().getAppKey());
            final String sign_str = Base64.encodeToString(sign, Base64.DEFAULT);

            // Base64.DEFAULT wraps its output with line breaks and can emit +, / and =, all of
            // which have meaning in form data. That is why params and sign are URL-encoded again
            // when they are added as fields.
            final String params = Base64.encodeToString(enc_data, Base64.DEFAULT);

            // The base URL depends on the build type. A non-null Config.server_url overrides both
            // choices, and the endpoint path is appended after that override, so custom servers
            // also get /v1/app/init.
            String url = "";
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                url = "http://203.0.113.10/sp";
            } else {
                url = "http://auth.service.example";
            }

            if (Config.server_url != null) url = Config.server_url;
            url = url + "/v1/app/init";

            // server_cert is reassigned above and so is not effectively final. The anonymous
            // callback can only capture this final copy.
            final String last_server_cert = server_cert;

            // Each part of the envelope is sent as a separate form field, with the algorithm names
            // declared in sign_alg and enc_alg. Connect, write and read each time out after 60000
            // ms.
            OkHttpUtils.post()
                    .url(url)
                    .addParams("app_id", DYRZSDK.getInstance().getAppID())
                    .addParams("charset", "UTF-8")
                    .addParams("channel","app")
                    .addParams("sign", URLEncoder.encode(sign_str, "UTF-8"))
                    .addParams("sign_alg", "SHA256withRSA")
                    .addParams("params", URLEncoder.encode(params, "UTF-8"))
                    .addParams("enc_alg", "RSA")
                    .build()
                    .connTimeOut(60000)
                    .writeTimeOut(60000)
                    .readTimeOut(60000)
                    .execute(new StringCallback() {
                        // Any failure the HTTP library reports here becomes code 3001. The
                        // exception detail is not passed on.
                        @Override
                        public void onError(Call call, Exception e, int id) {//返回网络异常
                            ResultCallBack.resultCallBack("3001","网络异常",authType);
                        }

                        // The whole reply body is URL-decoded first and must parse to a JSON
                        // object. Any other top-level value makes the cast throw, and the catch at
                        // the end of this method reports that as 3002.
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String decodedResponse = null;
                                decodedResponse = URLDecoder.decode(response, "UTF-8");

                                JSONTokener json_read = new JSONTokener(decodedResponse);
                                JSONObject o2 = (JSONObject) json_read.nextValue();
                                // When encrypted is true, biz_response carries the encrypted
                                // result and biz_response_sign carries its signature. When it is
                                // false, biz_response holds a plain error object.
                                if (o2.getBoolean("encrypted")) {
                                    final String encryptedContent = o2.getString("biz_response");
                                    final String responseSign = o2.getString("biz_response_sign");
                                    // Decryption has to come before verification, because the
                                    // signature is checked against the decrypted bytes, not the
                                    // ciphertext.
                                    final byte[] encryptedData = Base64.decode(encryptedContent, Base64.DEFAULT);
                                    final byte[] decryptedData = SSLUtils.privateKeyDec(encryptedData, DYRZSDK.getInstance().getAppKey());

                                    final byte[] hsign = Base64.decode(responseSign, Base64.DEFAULT);

                                    // On a signature mismatch, processing stops with 2002 before
                                    // anything from the reply is written to AuthSession.
                                    final boolean hresult = SSLUtils.verifySign(last_server_cert, hsign, decryptedData);
                                    if (!hresult) {
                                        ResultCallBack.resultCallBack("2002","初始化验签错误",authType);
                                        return;
                                    }

                                    // The plaintext is itself URL-encoded, mirroring how the
                                    // request body was built, so it is decoded once more before it
                                    // is parsed.
                                    String hdecstr = new String(decryptedData, "UTF-8");
                                    hdecstr = URLDecoder.decode(hdecstr, "UTF-8");
                                    final JSONTokener hjson_read = new JSONTokener(hdecstr);
                                    final JSONObject ho2 = (JSONObject) hjson_read.nextValue();

                                    // data is read as text and parsed a second time. getString
                                    // returns the text whether data holds a nested object or a
                                    // JSON-encoded string, so both shapes reach the tokenizer.
                                    if(ho2.getBoolean("success")){
                                        String common_info = ho2.getString("data");
                                        final JSONTokener hjson_read_c = new JSONTokener(common_info);
                                        final JSONObject ho2_c = (JSONObject) hjson_read_c.nextValue();
                                        // Only status 1 lets the flow continue. Status 2 gets one
                                        // message and every other value, for example 0 or 3, gets
                                        // the other, both under code 2005.
                                        int status = ho2_c.getInt("status");
                                        if(status != 1){
                                            ResultCallBack.resultCallBack("2005",status == 2 ? "商户停用" : "商户注销",authType);
                                            return;
                                        }
                                        // The merchant details are written to the shared
                                        // AuthSession singleton before dispatch, so they are
                                        // already set when any flow below starts.
                                        String m_name = ho2_c.getString("name");
                                        AuthSession.getInstance().setMerchantName(m_name);

                                        String m_logo = ho2.getString("logo");
                                        AuthSession.getInstance().setMerchantLogo(m_logo);

                                        boolean istrust = ho2_c.getBoolean("trusted");
                                        AuthSession.getInstance().setTrusted(istrust);

                                        // auth_types is read twice: once as text for the home
                                        // screen extra and once as a JSONArray for the contract
                                        // checks. If it is not an array, getJSONArray throws and
                                        // the reply ends as 3002.
                                        String m_items = ho2_c.getString("auth_types");
                                        final JSONArray itemsarr = ho2_c.getJSONArray("auth_types");

                                        // Every case except 0 first checks that auth_types holds
                                        // an entry with that flow's contract id; for example, type
                                        // 1 needs id 6 and type 2 needs id 7. Values with no case,
                                        // such as 5, 6 or 12, send no callback at all. A null
                                        // authType fails on unboxing and is reported as 3002.
                                        switch (authType) {
                                            case 0: {
                                                // Case 0 skips the contract check. It starts the
                                                // home screen from context, passes the raw
                                                // auth_types JSON text as the items extra, and
                                                // reports nothing through ResultCallBack itself.
                                                Intent intent = new Intent(context, DyrzHomeActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("items",m_items);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                            break;
                                            case 1: {
                                                //需要合约 id = 6
                                                boolean havpermit = false;
                                                // This is a linear scan that stops at the first id
                                                // 6. Each element must be an object with an integer
                                                // id, otherwise getJSONObject or getInt throws and
                                                // the whole reply is reported as 3002. An empty
                                                // array leaves havpermit false, which leads to 2006.
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 6){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    // When the contract is present, control passes to
                                                    // the mobile verifier with name, ID number and
                                                    // mobile number, and this callback reports nothing
                                                    // more.
                                                    new MobileVerifier().startMobileVerify(context,name,idNo,mobileNo);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            case 2: {
                                                //SDK接入银行卡鉴权服务 id = 7
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 7){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    // Card authentication goes on with its own signed
                                                    // requests. BankcardAuth reports its results with
                                                    // authType 2, which matches this case.
                                                    new BankcardAuth().authenticate(context,name,idNo, mobileNo, bankNo);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            case 3: {
                                                //需要合约 id = 1
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 1){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    // This is the only case that uses the activity
                                                    // parameter; the other flows are started from
                                                    // context.
                                                    TencentAuthManager.getInstance().startVerify(activity, name, idNo);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            // Cases 4, 7, 8, 9 and 11 only check their contract id
                                            // and then report 2006 either way. The message depends
                                            // on whether the contract was found.
                                            case 4: {
                                                //需要合约 id = 8
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 8){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    ResultCallBack.resultCallBack("2006", "此版本不支持",authType);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            // Contract id 15. The result is the same 2006 pattern
                                            // as case 4.
                                            case 7:{
                                                //需要合约 id = 15
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 15){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    ResultCallBack.resultCallBack("2006", "此版本不支持",authType);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            // Contract id 34, with the same 2006 result in both
                                            // branches.
                                            case 8:{
                                                //需要合约 id = 34
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 34){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    ResultCallBack.resultCallBack("2006", "此版本不支持",authType);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            // Contract id 35, with the same 2006 result in both
                                            // branches.
                                            case 9:{
                                                //需要合约 id = 35
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 35){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    ResultCallBack.resultCallBack("2006", "此版本不支持",authType);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            // Contract id 36. When it is found, the photo flow
                                            // starts with only name and ID number.
                                            case 10:{
                                                //需要合约 id = 36
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 36){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    FacePhotoAuth.getInstance().start(context,name,idNo);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                            // This case uses contract id 1, the same id as case 3,
                                            // so a merchant that has one has both.
                                            case 11:{
                                                //需要合约 id = 1
                                                boolean havpermit = false;
                                                for (int i = 0; i < (int) itemsarr.length(); i++) {
                                                    JSONObject obj = (JSONObject) itemsarr.getJSONObject(i);
                                                    int mid = obj.getInt("id");
                                                    if(mid == 1){
                                                        havpermit = true;
                                                        break;
                                                    }
                                                }
                                                if(havpermit){
                                                    ResultCallBack.resultCallBack("2006", "此版本不支持",authType);
                                                }
                                                else{
                                                    ResultCallBack.resultCallBack("2006","无有效合约",authType);
                                                }
                                            }
                                            break;
                                        }

                                    }
                                    else{
                                        // A reply that passed verification but has success set to
                                        // false is reported as 2003.
                                        ResultCallBack.resultCallBack("2003","初始化处理失败",authType);
                                    }
                                } else {
                                    // For unencrypted replies, biz_response is JSON text holding
                                    // the error. The local code here is always 1001 and only the
                                    // server's error_message is passed on, whereas BankcardAuth
                                    // maps error_code.
                                    String m_error = o2.getString("biz_response");
                                    final JSONTokener hjson_read = new JSONTokener(m_error);
                                    final JSONObject ho2 = (JSONObject) hjson_read.nextValue();
                                    String m_error_code = "1001";
                                    String m_error_message = ho2.getString("error_message");
                                    ResultCallBack.resultCallBack(m_error_code,m_error_message,authType);
                                }
                            } catch (Exception e) {
                                // Any failure while decoding, decrypting, parsing or reading a
                                // missing key in the reply ends here as 3002 with the exception's
                                // message, which can be null.
                                ResultCallBack.resultCallBack("3002",e.getLocalizedMessage(),authType);
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only JSON errors raised while client_info is being built land here, as 3003. The
            // callback runs later, so its exceptions never reach this catch.
            ResultCallBack.resultCallBack("3003",e.getLocalizedMessage(),authType);

        } catch (Exception e) {
            // Encoding, encryption or signing failures before the request is sent become 3002.
            ResultCallBack.resultCallBack("3002",e.getLocalizedMessage(),authType);
        }
    }
}

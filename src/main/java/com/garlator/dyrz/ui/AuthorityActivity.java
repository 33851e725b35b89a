/*
 * Authorization confirmation screen that ends an authentication flow; every outcome goes through
 * ResultCallBack.resultCallBack together with the auth type and photo data read in onCreate. On
 * confirm, it either returns the token passed in the intent or exchanges the intent's code for an
 * access token with the server. The request parameter is encrypted with the server certificate and
 * signed with the app key. An encrypted reply is decrypted with the app key, and its signature is
 * checked against the same certificate before the token is accepted.
 */
package com.garlator.dyrz.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.session.AuthSession;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.config.DYErrMacro;
import com.garlator.dyrz.utils.ActivityManager;
import com.garlator.dyrz.utils.DYFileUtil;
import com.alderel.umplus.dao.MResource;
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

public class AuthorityActivity extends BaseActivity
{
    private ImageView logoView;
    /**
     * Guards authBtnClick: it is set in initViews and cleared on the first tap, so later taps
     * return at once and cannot start a second result or token request.
     */
    private boolean authEnabled;
    private Integer authType;
    /**
     * Stays the empty string unless auth_type is 10; in that case it holds the contents of
     * dyfacePhoto.data read through DYFileUtil.
     */
    private String photoData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The intent must carry extras, or this line throws. A missing auth_type reads as 0.
        Bundle bundle = getIntent().getExtras();
        authType = bundle.getInt("auth_type");
        photoData = "";
        if(authType == 10) {
            photoData = DYFileUtil.read(this, "dyfacePhoto.data");
        }
    }

    @Override
    protected void initLayout() {
        setContentView(MResource.getIdByName(this, "layout", "activity_authority"));
    }

    @Override
    protected void initViews()
    {
        logoView = (ImageView)findViewById(MResource.getIdByName(this, "id", "auth_app_logo_iv"));

        showTitle("认证授权");

        authEnabled = true;

        // The back button is shown only when the api_auth extra is true, and getBoolean gives
        // false when that extra is absent. The listener reads authType and photoData when clicked,
        // not when it is set.
        if(getIntent().getExtras().getBoolean("api_auth"))
        {
            left_back_btn.setVisibility(View.VISIBLE);
            left_back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResultCallBack.resultCallBack("1", "授权取消", authType, photoData);
                }
            });
        }
    }

    @Override
    protected void registerActivity()
    {
        ActivityManager.getInstance().putActivity(getLocalClassName(), this);
    }

    public void authBtnClick(View v)
    {
        if(!authEnabled)
            return;

        authEnabled = false;

        // With no code, or an empty one, the token extra is returned directly as the successful
        // result. Otherwise the code is exchanged with the server.
        String code = getIntent().getExtras().getString("code");

        if(code == null || code.length() == 0)
        {
            String access_token = getIntent().getExtras().getString("token");
            ResultCallBack.resultCallBack("0", "认证成功", access_token, authType, photoData);
        }
        else
        {
            requestAuthToken(code);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(isFinishing()) {
            ActivityManager.getInstance().closeActivity(getLocalClassName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports cancellation before passing the event on, so the default back handling still
        // runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){//按下返回键时执行
            ResultCallBack.resultCallBack("1", "授权取消", authType, photoData);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestAuthToken(final String auth_code)
    {
        try {
            // For example, code "ab 1" becomes "code=ab 1" and then "code%3Dab+1" after URL
            // encoding. Those ASCII bytes are what gets encrypted and signed, so the default
            // charset used by getBytes does not change them.
            String strParam = "code=" + auth_code;
            String strEncode = URLEncoder.encode(strParam, "UTF-8");
            // Declared final so the response callback can use it: the reply's signature is checked
            // against the same certificate chosen for the request.
            final String server_cert;
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                server_cert = Constants.server_cert_t;
            } else {
                server_cert = Constants.server_cert;
            }
            byte[] baEncrypt = SSLUtils.publicKeyEnc(server_cert, strEncode.getBytes());
            byte[] baSign = SSLUtils.sign(strEncode.getBytes(), DYRZSDK.getInstance().getAppKey());
            String strSign = Base64.encodeToString(baSign, Base64.DEFAULT);
            String strParams = Base64.encodeToString(baEncrypt, Base64.DEFAULT);

            String endPoint = null;
            if (AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG) {
                endPoint = "http://203.0.113.10/sp";
            } else {
                endPoint = "http://api.example";
            }
            // A non-null Config.server_url overrides both built-in endpoints. The request path is
            // then "/v1" followed by Config.auth_token.
            if (Config.server_url != null) endPoint = Config.server_url;

            OkHttpUtils.post()
                .url(endPoint + "/v1" + Config.auth_token)
                .addParams("app_id", DYRZSDK.getInstance().getAppID())
                .addParams("charset", "UTF-8")
                .addParams("channel", "app")
                .addParams("sign", URLEncoder.encode(strSign, "UTF-8"))
                .addParams("sign_alg", "SHA256withRSA")
                .addParams("params", URLEncoder.encode(strParams, "UTF-8"))
                .addParams("enc_alg", "RSA")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResultCallBack.resultCallBack(DYErrMacro.net_err, "网络异常", authType, photoData);
                    }

                    public void handleResponse(final String response, int id)
                    {
                        try {
                            // The whole reply is URL-decoded before JSON parsing. In the encrypted
                            // branch, the decrypted payload is URL-decoded a second time.
                            String strDecode = URLDecoder.decode(response, "UTF-8");
                            JSONObject result = (JSONObject) new JSONTokener(strDecode).nextValue();
                            if(result.getBoolean("encrypted")) {
                                String strDataResSign = result.getString("biz_response_sign");
                                String strBizRes = result.getString("biz_response");

                                byte[] bbtBinBizRes = Base64.decode(strBizRes, Base64.DEFAULT);
                                String key = DYRZSDK.getInstance().getAppKey();
                                byte[] bytes = SSLUtils.privateKeyDec(bbtBinBizRes, key);
                                byte[] bbtBinResSign = Base64.decode(strDataResSign, Base64.DEFAULT);
                                // The signature covers the decrypted bytes, so decryption must
                                // come first. Only a verified payload is parsed for success and
                                // access_token.
                                if(SSLUtils.verifySign(server_cert, bbtBinResSign, bytes)) {
                                    strDecode = URLDecoder.decode(new String(bytes, "UTF-8"), "UTF-8");
                                    JSONObject bizResult = (JSONObject) new JSONTokener(strDecode).nextValue();
                                    if(bizResult.getBoolean("success")) {
                                        ResultCallBack.resultCallBack("0", "认证成功",
                                            bizResult.getString("access_token"), authType, photoData);
                                    }
                                    else {
                                        ResultCallBack.resultCallBack(DYErrMacro.process_err, "实名认证处理失败", authType, photoData);
                                    }
                                }
                                else {
                                    ResultCallBack.resultCallBack(DYErrMacro.verify_sign_err, "验签错误", authType, photoData);
                                }
                            }
                            else {
                                // Replies that are not encrypted are treated as errors.
                                // biz_response holds a JSON string whose error_code goes through
                                // Utils.getServerErrCode and whose error_message becomes the
                                // message.
                                String strRes = result.getString("biz_response");
                                JSONObject resultRes = (JSONObject)new JSONTokener(strRes).nextValue();
                                String errorCode = Utils.getServerErrCode(resultRes.getString("error_code"));
                                ResultCallBack.resultCallBack(errorCode, resultRes.getString("error_message"), authType, photoData);
                            }
                        }
                        catch (Exception e)
                        {
                            // Catches every failure in the reply path, such as missing keys, bad
                            // Base64 or failed decryption, and reports sys_err with the exception
                            // message.
                            ResultCallBack.resultCallBack(DYErrMacro.sys_err, e.getLocalizedMessage(), authType, photoData);
                        }
                    }
                });
        }
        catch (JSONException e) {
            // Covers failures while building and sending the request. Errors in the reply are
            // caught by the callback's own handler and never reach these catches.
            ResultCallBack.resultCallBack(DYErrMacro.json_err, e.getLocalizedMessage(), authType, photoData);
        }
        catch (Exception e) {
            ResultCallBack.resultCallBack(DYErrMacro.sys_err, e.getLocalizedMessage(), authType, photoData);
        }
    }
}

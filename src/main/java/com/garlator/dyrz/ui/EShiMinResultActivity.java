/*
 * Completes the EShiMin authentication. It reads user and access_token from the intent's "data"
 * JSON and sends them in an encrypted, signed request to the server's eshimin endpoint. On a
 * verified success, the returned code either goes to AuthorityActivity in API-auth mode or is
 * exchanged for an access token by a second request. Both requests use the same envelope, and both
 * responses are URL-decoded, decrypted with the app key and signature-checked with the server key
 * before any field is read. Failures and the final token are reported through ResultCallBack with
 * authType.
 */
package com.garlator.dyrz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.session.AuthSession;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.utils.ActivityManager;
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

public class EShiMinResultActivity extends BaseActivity {

	/**
	 * Sent as the type argument of each ResultCallBack call here and as "auth_type" to
	 * AuthorityActivity.
	 */
	private Integer authType = 7;

	@Override
	protected void initLayout() {
		setContentView(MResource.getIdByName(this, "layout", "activity_eshi_min_result"));
	}

	@Override
	protected void initView() {
		ActivityManager.getInstance().putActivity(getLocalClassName(), this);
	}

	@Override
	protected void initData() {
		handleIntentData();
	}

	private void handleIntentData() {
		Intent intent = getIntent();
		String result = intent.getStringExtra("data");
		// A missing "data" extra is reported as 1009, and no request is sent.
		if (result == null) {
			ResultCallBack.resultCallBack("1009", "返回数据为空", authType);
			return;
		}
		try {
			// A missing user or access_token key throws JSONException, which is reported as 3003.
			JSONObject json = new JSONObject(result);
			String username = json.getString("user");
			String token = json.getString("access_token");
			requestEShiMinAuth(username, token);
		} catch (JSONException e) {
			ResultCallBack.resultCallBack("3003", "json数据为空", authType);
		}
	}

	private void requestEShiMinAuth(String usr, String token) {
		try {
			// The values are joined raw, and then the whole string is URL-encoded once, so '=' and
			// '&' are encoded too. For example, "username=a&token=b" becomes
			// "username%3Da%26token%3Db".
			String bizContent = "username=" + usr + "&token=" + token + "&transaction_id=" + AuthSession.getInstance().getTransactionId() + "&client_type=android";
			bizContent = URLEncoder.encode(bizContent, "UTF-8");
			// A debug build selects server_cert_t. The same key is kept in server_key so the
			// callback can verify the response signature with it.
			String sever_key = AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? Constants.server_cert_t : Constants.server_cert;
			// After URL encoding the content is plain ASCII, so the default charset of getBytes
			// does not change the bytes that are encrypted and signed.
			byte[] encryptByte = SSLUtils.publicKeyEnc(sever_key, bizContent.getBytes());
			byte[] sign = SSLUtils.sign(bizContent.getBytes(), DYRZSDK.getInstance().getAppKey());

			final String server_key = sever_key;
			// Base64.DEFAULT output contains line breaks, so both values are URL-encoded again
			// when added as form parameters.
			String sendSign = Base64.encodeToString(sign, Base64.DEFAULT);
			String params = Base64.encodeToString(encryptByte, Base64.DEFAULT);
			// A non-null Config.server_url overrides the build-type default.
			String serverURL = Config.server_url != null ? Config.server_url : AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? "http://203.0.113.10/sp" : "http://auth.example";
			OkHttpUtils.post().url(serverURL + "/v1/auth/eshimin")
					.addParams("app_id", DYRZSDK.getInstance().getAppID())
					.addParams("charset", "UTF-8")
					.addParams("channel", "app")
					.addParams("sign", URLEncoder.encode(sendSign, "UTF-8"))
					.addParams("sign_alg", "SHA256withRSA")
					.addParams("params", URLEncoder.encode(params, "UTF-8"))
					.addParams("enc_alg", "RSA")
					.build()
					.connTimeOut(60 * 1000L)
					.writeTimeOut(60 * 100L)
					.readTimeOut(60 * 1000L)
					.execute(new StringCallback() {
						@Override
						public void onResponse(String data, int id) {
							try {
								// The body is URL-decoded before parsing. A top-level value that
								// is not an object fails the cast and ends in the 3002 branch.
								String decodeData = URLDecoder.decode(data, "UTF-8");
								JSONObject authResponseJson = (JSONObject) new JSONTokener(decodeData).nextValue();
								// A false "encrypted" means biz_response holds a plain error
								// object rather than an encrypted result.
								boolean bEnc = authResponseJson.getBoolean("encrypted");
								if (bEnc) {
									String bizResponse = authResponseJson.getString("biz_response");
									String bizResponseSign = authResponseJson.getString("biz_response_sign");
									byte[] response = Base64.decode(bizResponse, Base64.DEFAULT);
									// The payload is decrypted with the app key, and the signature
									// is then checked over the decrypted bytes with the server
									// key. A mismatch stops with 2002 before any field is trusted.
									byte[] decryptInfo = SSLUtils.privateKeyDec(response, DYRZSDK.getInstance().getAppKey());
									byte[] sign = Base64.decode(bizResponseSign, Base64.DEFAULT);
									boolean bSign = SSLUtils.verifySign(server_key, sign, decryptInfo);
									if (!bSign) {
										ResultCallBack.resultCallBack("2002", "验签错误", authType);
										return;
									}
									// The decrypted bytes are read as UTF-8 and URL-decoded again,
									// mirroring how the request content was encoded.
									decodeData = new String(decryptInfo, "UTF-8");
									decodeData = URLDecoder.decode(decodeData, "UTF-8");
									JSONObject jsonObject = (JSONObject) new JSONTokener(decodeData).nextValue();
									// Only a verify value of 1 continues; other values are mapped
									// to an error code and message by Utils.
									int verifyValue = jsonObject.getInt("verify");
									if (verifyValue != 1) {
										ResultCallBack.resultCallBack(Utils.getVerifyErrCode(verifyValue), Utils.getVerifyErrInfo(verifyValue), authType);
										return;
									}
									boolean bSuccess = jsonObject.getBoolean("success");
									if (bSuccess == false) {
										ResultCallBack.resultCallBack("2003", "实名认证处理失败", authType);
										return;
									}
									String code = jsonObject.getString("code");
									// In API-auth mode the code is forwarded to AuthorityActivity,
									// and no result is reported from here. Otherwise it is
									// exchanged for a token.
									if (AuthSession.getInstance().isApiAuth() == true) {
										Intent intent = new Intent(EShiMinResultActivity.this, AuthorityActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("code", code);
										bundle.putInt("auth_type", authType);
										bundle.putBoolean("api_auth", true);
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										requestAccessToken(code);
									}
								} else {
									String bizResponse = authResponseJson.getString("biz_response");
									JSONObject jsonObject = (JSONObject) new JSONTokener(bizResponse).nextValue();
									String errCode = jsonObject.getString("error_code");
									String errInfo = jsonObject.getString("error_message");
									// The server's error_code is mapped through Utils, while its
									// message is passed on unchanged.
									ResultCallBack.resultCallBack(Utils.getServerErrCode(errCode), errInfo, authType);
								}
							} catch (Exception e) {
								// Any failure while handling the response, such as decoding,
								// decryption, a missing key or a cast, is reported as 3002.
								ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
							}
						}
						@Override
						public void onError(Call call, Exception e, int id) {
							// A transport failure is reported as 3001.
							ResultCallBack.resultCallBack("3001", "网络异常", authType);
						}
					});
		} catch (JSONException e) {
			ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), authType);
		} catch (Exception e) {
			ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
		}
	}

	/**
	 * Exchanges the code for an access token, using the same envelope around "code=...". It sets
	 * no custom timeouts, so the client's defaults apply.
	 */
	private void requestAccessToken(String code) {
		try {
			String bizContent = "code=" + code;
			bizContent = URLEncoder.encode(bizContent, "UTF-8");
			// 对业务参数加密
			String server_key = AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? Constants.server_cert_t : Constants.server_cert;
			byte[] encryptByte = SSLUtils.publicKeyEnc(server_key, bizContent.getBytes());
			// 对业务参数签名
			byte[] sign = SSLUtils.sign(bizContent.getBytes(), DYRZSDK.getInstance().getAppKey());

			final String sign_server_key = server_key;
			String sendSign = Base64.encodeToString(sign, Base64.DEFAULT);
			String params = Base64.encodeToString(encryptByte, Base64.DEFAULT);
			String serverURL = Config.server_url != null ? Config.server_url : AuthSession.getInstance().getBuildType() == DYRZSDK.BUILD_DEBUG ? "http://203.0.113.10/sp" : "http://auth.example";
			OkHttpUtils.post().url(serverURL + "/v1" + Config.auth_token)
					.addParams("app_id", DYRZSDK.getInstance().getAppID())
					.addParams("charset", "UTF-8")
					.addParams("channel", "app")
					.addParams("sign", URLEncoder.encode(sendSign, "UTF-8"))
					.addParams("sign_alg", "SHA256withRSA")
					.addParams("params", URLEncoder.encode(params, "UTF-8"))
					.addParams("enc_alg", "RSA")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String data, int id) {
							try {
								String decodeData = URLDecoder.decode(data, "UTF-8");
								JSONObject authResponseJson = (JSONObject) new JSONTokener(decodeData).nextValue();
								boolean bEnc = authResponseJson.getBoolean("encrypted");
								if (bEnc) {
									String bizResponse = authResponseJson.getString("biz_response");
									String bizResponseSign = authResponseJson.getString("biz_response_sign");
									byte[] response = Base64.decode(bizResponse, Base64.DEFAULT);
									byte[] decryptInfo = SSLUtils.privateKeyDec(response, DYRZSDK.getInstance().getAppKey());
									byte[] sign = Base64.decode(bizResponseSign, Base64.DEFAULT);
									boolean bSign = SSLUtils.verifySign(sign_server_key, sign, decryptInfo);
									if (!bSign) {
										ResultCallBack.resultCallBack("2002", "验签错误", authType);
										return;
									}
									decodeData = new String(decryptInfo, "UTF-8");
									decodeData = URLDecoder.decode(decodeData, "UTF-8");
									JSONObject jsonObject = (JSONObject) new JSONTokener(decodeData).nextValue();
									// This response is not checked for a verify value; only
									// success is checked. On success the token is reported with
									// code "0" through the four-argument callback.
									boolean bSuccess = jsonObject.getBoolean("success");
									if (bSuccess == false) {
										ResultCallBack.resultCallBack("2003", "实名认证处理失败", authType);
										return;
									}
									String access_token = jsonObject.getString("access_token");
									ResultCallBack.resultCallBack("0", "认证成功", access_token, authType);
								} else {
									String bizResponse = authResponseJson.getString("biz_response");
									JSONObject jsonObject = (JSONObject) new JSONTokener(bizResponse).nextValue();
									String errCode = jsonObject.getString("error_code");
									String errInfo = jsonObject.getString("error_message");
									ResultCallBack.resultCallBack(Utils.getServerErrCode(errCode), errInfo, authType);
								}
							} catch (Exception e) {
								ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
							}
						}
						@Override
						public void onError(Call call, Exception e, int id) {
							ResultCallBack.resultCallBack("3001", "网络异常", authType);
						}
					});
		} catch (JSONException e) {
			ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), authType);
		} catch (Exception e) {
			ResultCallBack.resultCallBack("3002", e.getLocalizedMessage(), authType);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			ActivityManager.getInstance().closeActivity(getLocalClassName());
		}
	}
}

package com.alderel.umplus.dao;

import codec.Base64Decoder;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs UniTrustFunc calls on worker threads and reports each outcome as a JSON string {returnCode,
 * returnMsg, optional result} through Result.setPayResult, then calls ShowResultDlg(operateState).
 * returnCode 0 means success, and each operation has its own nonzero failure code.
 */
public class MainActivity extends Activity {
	
	private SharedPreferences sharedPrefs;
	
	/**
	 * Input text for the encrypt and decrypt calls: plaintext for encryption and ciphertext for
	 * decryption. It is not an output field.
	 */
	private String strResult = "";
	
	//证书类型
	private String strCertType = "";
	//应用名称
	private String strAppName = "";
	//账号
	private String strAccName = "";
	//手机号码
	private String strMobile = "";
	//验证码
	private String strValiationCode = "";
	//令牌
	String strTokenID = "";
	//用户持有证书的姓名
	private String strCommonName = "";
	//证书有效期
	private String strValidity = "3";
	//密钥密码
	private String strCertPwd = "";
	//设备类型
	private String strDevType = "1";
	String strCertID = "";
	//请求编号
	private String strRequestNumber = "";
	//操作是否需要提示信息
	Boolean bNeedTip = true;
	//密钥密码是否需要转换摘要
	private Boolean bPwdHash = false;

	private String strCertLevel = "";
	
	//联动库接口类
	UniTrustFunc uniTrustFunc = null;

	//操作方式状态
	int operateState;

	//验证证书或者有无
	private void showVerifyCertActivity() {
		// The handler is bound to the main looper so that progress-dialog calls made from the
		// worker thread run on the UI thread.
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("验证证书中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.verifyCert(strCertID);
					// closeProgDlg is posted even when bNeedTip was false, so closeProgDlg must
					// tolerate having no dialog open.
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// verifyCert codes: "-1" means not found (10009), "1" means valid (0), "0"
					// means expired (10021). Any other value, including null, gives 10022.
					if ("-1".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10009);
						jsonObject.put("returnMsg", "证书不存在");
						// setPayResult and ShowResultDlg are called directly on this worker thread
						// and are not posted. Only the dialog calls go through the main-looper
						// handler.
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else if ("1".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "验证证书成功");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else if ("0".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10021);
						jsonObject.put("returnMsg", "证书已过期");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10022);
						jsonObject.put("returnMsg", "验证证书失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					// JSONObject.put declares the checked JSONException, which forces this inner
					// try. If e.getMessage() is null, the message reads "验证证书失败:null".
					try {
						jsonObject.put("returnCode", 10022);
						jsonObject.put("returnMsg", "验证证书失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//数据加密
	private void showEncryptActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据加密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.encryptDate(strResult, strCertID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// An empty string counts as failure (10027). Comparing against the "" literal
					// avoids calling a method on result.
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据加密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						// Success results are nested under "result", using the key "encryptData".
						map.put("encryptData", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//数据加密（新接口）
	private void showEncryptActivityNew() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据加密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.encryptDateNew(strResult, strCertID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据加密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("encryptData", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//解密要用证书对应的密钥密码
	private void showDecryptActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据解密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.decryptDate(strResult, strCertID, strCertPwd);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据解密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						// Decrypted text is returned under the key "message", not "encryptData".
						map.put("message", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//数据解密（新接口）
	private void showDecryptActivityNew() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据解密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.decryptDateNew(strResult, strCertID, strCertPwd);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据解密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("message", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	private void showGetCertInfoListActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("正在获取证书列表中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.getCertInfoList(strTokenID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "获取证书下载列表成功");
						// The returned string must be a JSON object. If it is not, the
						// JSONException is caught below and reported as 10031 with the parser
						// message, after closeProgDlg has already been posted once.
						JSONObject jsonResultObject = new JSONObject(result);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10031);
						jsonObject.put("returnMsg", "获取证书列表失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10031);
						jsonObject.put("returnMsg", "获取证书列表失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	private void showDownloadCertActivityNew() {


		String decoded = null;
		try {
			//解码令牌
			decoded = new String(new Base64Decoder().decode(strTokenID));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Everything above the worker thread runs on the calling thread, so strTokenID must
		// Base64-decode to text containing "&". If decoding fails, decoded stays null and this
		// throws. If there is no "&", indexOf returns -1 and substring(0, -1) throws.
		String AppName = decoded.substring(0, decoded.indexOf("&"));

		final Handler handler = new Handler(getMainLooper());

		new Thread() {
			@Override
			public void run() {
				try {
					// No progress dialog is shown here. bNeedTip is passed to
					// downloadCertByListNew instead, and on success this method writes no result.
					// Only failures are reported below.
					uniTrustFunc.downloadCertByListNew(strTokenID, strCommonName, strRequestNumber, strCertType, strCertPwd, strDevType, bNeedTip, strCertLevel, strValidity, bPwdHash);
				} catch (Exception e1) {
					// Reporting is wrapped a second time, so a failure while building the first
					// report still gets a 10032 result.
					try {
						e1.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								closeProgDlg();
							}
						});
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("returnCode", 10032);
							jsonObject.put("returnMsg", "下载证书失败:" + e1.getMessage());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Result.setPayResult(jsonObject.toString());
						ShowResultDlg(operateState);
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								closeProgDlg();
							}
						});
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("returnCode", 10032);
							jsonObject.put("returnMsg", "下载证书失败:" + e.getMessage());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Result.setPayResult(jsonObject.toString());
						ShowResultDlg(operateState);
					}
				}
			}
		}.start();
	}

	private void showGetLoginValidationCodeActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("正在获取登录短信验证码中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.getLoginValidationCode(strMobile, 2);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// When the returned code is empty, nothing is written to Result and no result
					// dialog is shown, so the caller gets no outcome for that case.
					if (!"".equals(result)) {
						// The mobile number is saved only after the code request returns a
						// non-empty result. commit() writes synchronously, which is acceptable
						// here because this runs on the worker thread.
						SharedPreferences.Editor Edit = sharedPrefs.edit();
						Edit.putString("mobile", strMobile);
						Edit.commit();
						//保存结果
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("valiationCode", result);
						JSONObject jsonResultObject = new JSONObject(map);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "获取登录短信验证码成功");
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10033);
						jsonObject.put("returnMsg", "获取登录短信验证码失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	private void showUserLoginByValidationCodeActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("正在短信验证码登录中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.userLoginByValidationCode(strAccName, strAppName, strValiationCode, strMobile);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// As with the code request, an empty token gives no result and no dialog. Only
					// a non-empty token or an exception produces a report.
					if (!"".equals(result)) {
						//保存结果
						Map<String, Object> map = new HashMap<String, Object>();
						// The login token comes back under "tokenID". The download method later
						// expects a token in the "AppName&..." form after Base64 decoding.
						map.put("tokenID", result);
						JSONObject jsonResultObject = new JSONObject(map);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "用户短信验证码登录成功");
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10034);
						jsonObject.put("returnMsg", "短信验证码登录失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}
}

package com.alderel.umplus.dao;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.util.WebClientUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each operation below runs its UniTrustFunc call on a new worker thread. It reports through
 * Result as a JSON string: returnCode 0 on success, and an operation-specific nonzero code on a
 * false, empty or null outcome or on an exception.
 */
public class MainActivity extends Activity {
	String strAccountName = "";
	private String strCertAlias = "";
	String strTokenID = "";
	String strCertID = "";
	Boolean bNeedTip = true;
	/**
	 * One request payload shared by IFAA register, auth, deregister and status check. It must hold
	 * the right payload for whichever of these runs next.
	 */
	private String strIFAAReq = "";
	/**
	 * Stays null until assigned. If an operation runs while it is null, the call throws
	 * NullPointerException inside the try, and the operation reports the code from its catch
	 * block.
	 */
	UniTrustFunc uniTrustFunc = null;
	int operateState;

	// 修改证书别名
	private void showChangeCertAliasActivity() {
		// Bound to the main looper so the progress dialog is shown and closed on the UI thread,
		// while the blocking call runs on the worker thread.
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("修改证书别名中中...");

						}
					});
				}
				try {
					// The fields are read when the worker thread reaches this line, not when the
					// method was called. A change made in between is what gets sent.
					String strResult = uniTrustFunc.changeCertAlias(strTokenID,
							strCertID, strCertAlias);
					// The close is posted on every path, even when bNeedTip left the dialog
					// unshown.
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// Any non-empty string counts as success and is returned under "MAC". Only an
					// empty string gives 10072.
					if (!"".equals(strResult)) {
						Map<String, Object> responseMap = new HashMap<String, Object>();
						responseMap.put("MAC", strResult);
						JSONObject jsonObject = new JSONObject(responseMap);
						JSONObject son = new JSONObject();
						son.put("returnCode",0);
						son.put("returnMsg","修改证书别名成功");
						son.put("result", jsonObject);
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode",10072);
						son.put("returnMsg","修改证书别名失败");
						Result.setPayResult(son.toString());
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
					// If a put below throws, the partly filled object is still stored and shown.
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

	// 账户自动登录
	private void showUserAutoLoginActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("账户自动登录中...");

						}
					});
				}

				try {
					// If this Boolean is null, unboxing throws at the if below. The catch then
					// reports 10074, the same code as a plain false.
					Boolean bResult = uniTrustFunc.userAutoLogin(strTokenID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode",0);
						son.put("returnMsg", "账户自动登录成功");
						// The token is read only after userAutoLogin has returned true.
						son.put("result",WebClientUtil.mAuthToken);
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode",10074);
						son.put("returnMsg", "账户自动登录失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						// Same code as the false branch. Only the message differs, by the appended
						// exception text, so callers can branch on the code alone.
						son.put("returnCode", 10074);
						son.put("returnMsg", "账户自动登录失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}


	// IFAA注册
	private void showIFAARegisterActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("ifaa注册中...");

						}
					});
				}
				try {
					// A false result and an exception both report 10075.
					Boolean bResult = uniTrustFunc.ifaaRegister(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa注册成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10075);
						son.put("returnMsg", "ifaa注册失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10075);
						son.put("returnMsg", "ifaa注册失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// IFAA认证
	private void showIFAAAuthActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("ifaa认证中...");

						}
					});
				}
				try {
					// A false result and an exception both report 10076.
					Boolean bResult = uniTrustFunc.ifaaAuth(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa认证成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}
	
	// IFAA注销
	private void showIFAADeRegisterActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("ifaa注销中...");

						}
					});
				}
				try {
					// A false result and an exception both report 10077.
					Boolean bResult = uniTrustFunc.ifaaDeRegister(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa注销成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10077);
						son.put("returnMsg", "ifaa注销失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10077);
						son.put("returnMsg", "ifaa注销失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}
	
	// 查询注册状态
	private void showCheckIFAAStatusActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("查询ifaa注册状态中...");

						}
					});
				}
				try {
					// Only a Boolean comes back, so the result carries success or failure and no
					// further status detail.
					Boolean bResult = uniTrustFunc.ifaaCheckStatus(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "查询ifaa注册状态成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10078);
						son.put("returnMsg", "查询ifaa注册状态失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10078);
						son.put("returnMsg", "查询ifaa注册状态失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}
	// 检测设备是否支持ifaa
	private void showIsSupportIFAAActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("检测设备是否支持ifaa中...");

						}
					});
				}
				try {
					// A device without support is reported as failure 10079, not as success with a
					// flag.
					Boolean bResult = uniTrustFunc.isSupportIFAA();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "检测设备是否支持ifaa成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10079);
						son.put("returnMsg", "检测设备是否支持ifaa失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10079);
						son.put("returnMsg", "检测设备是否支持ifaa失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}



	// 生物识别认证，结果沿用ifaa认证的返回码和提示
	private void showTouchIDAuthActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("生物识别中...");

						}
					});
				}

				try {
					// Takes no IFAA request payload, only the token.
					Boolean bResult = uniTrustFunc.touchIDAuth(strTokenID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa认证成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败");
						Result.setPayResult(son.toString());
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// 获取账户所有单位信息
	private void showGetAccountAllOrgInfoActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("获取账户所有单位信息中...");
						}
					});
				}
				List stOrgJsonStr;
				try {
					// A null list is the only failure signal. An empty list still returns code 0
					// and logs a count of 0.
					stOrgJsonStr = uniTrustFunc.getAccountAllOrgInfo(strTokenID, strAccountName);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (stOrgJsonStr != null) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "设置账户实名认证成功");
						Log.d("umsdk", "GetAccountAllOrgInfo:证书个数" + stOrgJsonStr.size());
						son.toString();
						// The list goes to Result on its own path instead of setPayResult. The
						// account name is passed along with it.
						Result.setPayResultOrgInfoList(stOrgJsonStr, strAccountName);
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10055);
						son.put("returnMsg", "获取账户认证等级失败");
						Log.d("umsdk", "GetAccountAllCert:无证书");
						son.toString();
						// Failure is passed as a null list, so Result gets the same call on the
						// else branch and in the catch.
						Result.setPayResultOrgInfoList(null, strAccountName);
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
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10055);
						son.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Log.d("umsdk", "GetAccountAllOrgInfo:" + e.getMessage());
					son.toString();
					Result.setPayResultOrgInfoList(null, strAccountName);
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

}

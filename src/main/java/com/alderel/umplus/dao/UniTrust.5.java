package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.util.CommonConst;
import com.alderel.umplus.util.WebUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method below parses a URL-style request string, checks its
 * required parameters, starts MainActivity and blocks on sLock until the
 * result is available.
 */
public class UniTrust {
	private Activity mContext = null;
	/**
	 * Because sLock is static, every instance and every request method below waits on the same
	 * monitor. The value read from Result.getPayResult() after the wait is taken as the answer to
	 * whichever call was released.
	 */
	public static final Object sLock = new Object();
	/**
	 * Holds only the most recent answer. Each call that gets past the wait overwrites it before
	 * returning it.
	 */
	private String  mStrResValue = "";
	/**
	 * Every request method forwards this to MainActivity as the "NeedTip" extra.
	 */
	private boolean mBNeedTip = true;

    /**
     * 批量签名跳转界面方式
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    public String BatchSignUI(String strRequest) {
        // tokenID, appID, bizSN and messages are required, and each must be non-null and
        // non-empty. msgWrapper is optional. A failed check returns
        // {"returnCode":10001,"returnMsg":"请求参数格式错误"} without starting MainActivity.
        try {
            // Keys are looked up in URL-encoded form, so the map must store them that way. For
            // plain ASCII names such as "tokenID", the encoded key equals the name. Values go into
            // the bundle exactly as the map holds them.
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                // Only appID is URL-decoded, and only for this process-wide static; the bundle
                // still gets the stored form. It is assigned before bizSN and messages are
                // checked, so a request that is rejected later still changes it.
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("bizSN")) == null || "".equals(param.get(URLEncoder.encode("bizSN")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("bizSN", param.get(URLEncoder.encode("bizSN")));
            }
            if (param.get(URLEncoder.encode("messages")) == null || "".equals(param.get(URLEncoder.encode("messages")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("messages", param.get(URLEncoder.encode("messages")));
            }
            // Only a missing key falls back to "0". An empty value is passed through as "".
            if (param.get(URLEncoder.encode("msgWrapper")) != null) {
                bundle.putString("msgWrapper", param.get(URLEncoder.encode("msgWrapper")));
            } else {
                bundle.putString("msgWrapper", "0");
            }
            bundle.putString("OperateState", "58");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            // This flag and the zero transition below suppress the opening animation. No other
            // method here does this.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0);
            synchronized (sLock) {
                try {
                    // Blocks the calling thread until sLock is notified. This must therefore not
                    // run on the main thread, which MainActivity needs in order to start. An
                    // interrupt is only logged, and the result is read anyway.
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Also reached when parsing or startActivity throws. A launch failure is therefore
            // reported with the same parameter-format code.
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        // Read only after the wait returns. Every early return above skips it.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

	/**
	 * 扫码操作
	 * @param strRequest URL-style request string
	 * @return upon completion,JSon
	 */
	public String Scan(String strRequest) {
		// tokenID, appID, QRContent and certID are required and must be non-empty.
		try {
			Map<String, String> param = WebUtil.getURLRequest(strRequest);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
			}
			if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("appID", param.get(URLEncoder.encode("appID")));
				CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
			}
			if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
			}
			if (param.get(URLEncoder.encode("certID")) == null || "".equals(param.get(URLEncoder.encode("certID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("certID", param.get(URLEncoder.encode("certID")));
			}
			// certPWD is optional and forwarded only when non-empty. An empty value is treated
			// like an absent one.
			if (param.get(URLEncoder.encode("certPWD")) != null && !"".equals(param.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
			}
            // ScanUI sends the same OperateState value.
            bundle.putString("OperateState", "10");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			synchronized (sLock) {
				try {
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
		}
		mStrResValue = Result.getPayResult();
		return mStrResValue;
    }

	/**
	 * 扫码跳转界面方式
	 * @param strRequest URL-style request string
	 * @return upon completion,JSon
	 */
	public String ScanUI(String strRequest) {
		// Only tokenID, appID and QRContent are required. Everything else is optional and takes
		// the defaults below.
		try {
			Map<String, String> param = WebUtil.getURLRequest(strRequest);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
				JSONObject objResult = new JSONObject();
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
				return objResult.toString();
			} else {
				bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
			}
			if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
				JSONObject objResult = new JSONObject();
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
				return objResult.toString();
			} else {
				bundle.putString("appID", param.get(URLEncoder.encode("appID")));
				CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
			}
			if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
				JSONObject objResult = new JSONObject();
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
				return objResult.toString();
			} else {
				bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
			}
			// A missing or empty bizSN both become "".
			if (param.get(URLEncoder.encode("bizSN")) == null || "".equals(param.get(URLEncoder.encode("bizSN")))) {
				bundle.putString("bizSN", "");
			} else {
				bundle.putString("bizSN", param.get(URLEncoder.encode("bizSN")));
			}
			// The match is case-insensitive: missing or empty gives "0", "explicit" gives "1", and
			// "implicit" gives "0". Any other value, e.g. "auto", leaves scanMode out of the
			// bundle entirely.
			if (param.get(URLEncoder.encode("scanMode")) == null || "".equals(param.get(URLEncoder.encode("scanMode")))) {
				bundle.putString("scanMode", "0");
			} else {
				if ("explicit".equals(param.get(URLEncoder.encode("scanMode")).toLowerCase())) {
					bundle.putString("scanMode", "1");
				}
				if ("implicit".equals(param.get(URLEncoder.encode("scanMode")).toLowerCase())) {
					bundle.putString("scanMode", "0");
				}
			}
            // Only null is replaced. message, encryptData and callbackURL always appear in the
            // bundle, as "" when absent.
            if (param.get(URLEncoder.encode("message")) == null) {
                bundle.putString("message", "");
            } else {
                bundle.putString("message", param.get(URLEncoder.encode("message")));
            }
            if (param.get(URLEncoder.encode("encryptData")) == null) {
                bundle.putString("encryptData", "");
            } else {
                bundle.putString("encryptData", param.get(URLEncoder.encode("encryptData")));
            }
			if (param.get(URLEncoder.encode("callbackURL")) == null) {
				bundle.putString("callbackURL", "");
			} else {
				bundle.putString("callbackURL", param.get(URLEncoder.encode("callbackURL")));
			}
			// A missing scanType becomes "". "login", "sign" and "decrypt" are matched in any case
			// and forwarded in lower case, e.g. "SIGN" becomes "sign". Any other value, including
			// "", leaves scanType unset.
			if (param.get(URLEncoder.encode("scanType")) == null) {
				bundle.putString("scanType", "");
			} else {
				if ("login".equals(param.get(URLEncoder.encode("scanType")).toLowerCase())) {
					bundle.putString("scanType", "login");
				}
				if ("sign".equals(param.get(URLEncoder.encode("scanType")).toLowerCase())) {
					bundle.putString("scanType", "sign");
				}
				if ("decrypt".equals(param.get(URLEncoder.encode("scanType")).toLowerCase())) {
					bundle.putString("scanType", "decrypt");
				}
			}
			// Unlike BatchSignUI, there is no "0" default here; the key is omitted when absent.
			if (param.get(URLEncoder.encode("msgWrapper")) != null) {
				bundle.putString("msgWrapper", param.get(URLEncoder.encode("msgWrapper")));
			}
			// certID and certPWD are both optional here and forwarded only when non-empty.
			if (param.get(URLEncoder.encode("certID")) != null && !"".equals(param.get(URLEncoder.encode("certID")))) {
				bundle.putString("certID", param.get(URLEncoder.encode("certID")));
			}
			if (param.get(URLEncoder.encode("certPWD")) != null && !"".equals(param.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
			}
			bundle.putString("OperateState", "10");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			synchronized (sLock) {
				try {
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			JSONObject objResult = new JSONObject();
			try {
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return objResult.toString();
		}
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /**
     * 在登录App上扫码登录
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    private String QRLogin(String strRequest) {
        // tokenID, appID and QRContent are required and must be non-empty.
        try {
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
            }
            // Unlike Scan and ScanUI, certID and certPWD are forwarded whenever the key is
            // present, even with an empty value.
            if (param.get(URLEncoder.encode("certID")) != null) {
                bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            }
            if (param.get(URLEncoder.encode("certPWD")) != null) {
                bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState", "26");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 在登录App上扫码签名
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    private String QRSign(String strRequest) {
        // Same parameter rules as QRLogin; only the OperateState value differs.
        try {
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
            }
            if (param.get(URLEncoder.encode("certID")) != null) {
                bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            }
            if (param.get(URLEncoder.encode("certPWD")) != null) {
                bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState", "27");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 在登录App上扫码信封解密
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    private String QREnvelopeDecrypt(String strRequest) {
        // Same parameter rules as QRLogin; only the OperateState value differs.
        try {
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
            }
            if (param.get(URLEncoder.encode("certID")) != null) {
                bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            }
            if (param.get(URLEncoder.encode("certPWD")) != null) {
                bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState", "28");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

	/**
	 * 获取电子证书信息
	 * @param strRequest URL-style request string
	 * @return upon completion,JSon
	 */
	public String EnumCerts(String strRequest) {
		// Nothing is required here. A request with no parameters still starts MainActivity and
		// waits for a result.
		try {
			Map<String, String> param = WebUtil.getURLRequest(strRequest);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			// tokenID is forwarded only when non-empty; otherwise the bundle carries no tokenID
			// key.
			if (param.get(URLEncoder.encode("tokenID")) != null && !"".equals(param.get(URLEncoder.encode("tokenID")))) {
				bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
			}
            bundle.putString("OperateState", "14");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			synchronized (sLock) {
				try {
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			JSONObject objResult = new JSONObject();
			try {
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return objResult.toString();
		}
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}
}

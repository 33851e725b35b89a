package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points that validate URL request parameters, start MainActivity with
 * them, and wait on a shared lock for the result.
 */
public class UniTrust {

	/**
	 * Each call overwrites this with the latest result, so it only reflects the most recent call
	 * made on this instance.
	 */
	private String mStrResValue = "";
	/**
	 * Static, so every instance and every entry point waits on this one monitor. A caller stays
	 * blocked until another thread calls notify or notifyAll on sLock.
	 */
	public static final Object sLock = new Object();
	/**
	 * Sent to the activity as the NeedTip extra on every call.
	 */
	private boolean mBNeedTip = true;
    /**
     * Used to build the Intent before any parameter is checked. If it is null, the call fails
     * inside the try and returns an error JSON: 10501, or 10001 in EblGetToken.
     */
    private Activity mContext = null;

    // 合作应用验证
    public String IsValidApplication(String url) {
        // Requires tokenID and appID and sends operation code 128. If either is missing or empty,
        // it returns returnCode 10001 without starting the activity or waiting. Otherwise it
        // blocks until sLock is notified and then returns Result.getPayResult().
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // Keys are looked up through URLEncoder.encode. For these letter-only names the
            // encoded form is unchanged, so encode("tokenID") is "tokenID". An empty value is
            // rejected the same way as a missing one.
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("appID")) == null || "".equals(RequestParams.get(URLEncoder.encode("appID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("appID", RequestParams.get(URLEncoder.encode("appID")));
            }

            // Each entry point sends its own OperateState code, and that code is the only extra
            // that differs between operations with the same parameters.
            bundle.putString("OperateState", "128");
            bundle.putBoolean("NeedTip", mBNeedTip);

            // The extras must be attached before startActivity, because the intent is handed off
            // at that point.
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // This thread blocks until sLock is notified. If it is the thread that must run the
            // started activity, nothing on it can proceed while it waits.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch reports an interrupted wait as returnCode 10501
                    // instead of reading Result.
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            // Any failure after parsing starts is reported as 10501, with the exception message
            // appended to returnMsg. If building the JSON fails, the partly filled object is still
            // returned.
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        // This is reached only after a normal wake-up, so the value is whatever Result holds once
        // sLock is released.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 上传记录
    public String UploadRecord(String url) {
        // Requires tokenID, bizType and bizTime. message and appID are optional. Operation code
        // 129.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("bizType")) == null || "".equals(RequestParams.get(URLEncoder.encode("bizType")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("bizType", RequestParams.get(URLEncoder.encode("bizType")));
            }
            if (RequestParams.get(URLEncoder.encode("bizTime")) == null || "".equals(RequestParams.get(URLEncoder.encode("bizTime")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("bizTime", RequestParams.get(URLEncoder.encode("bizTime")));
            }
            // Optional parameters that are missing or empty are left out of the bundle rather than
            // sent as empty strings.
            if (RequestParams.get(URLEncoder.encode("message")) != null && !"".equals(RequestParams.get(URLEncoder.encode("message")))) {
                bundle.putString("message", RequestParams.get(URLEncoder.encode("message")));
            }
            if (RequestParams.get(URLEncoder.encode("appID")) != null && !"".equals(RequestParams.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", RequestParams.get(URLEncoder.encode("appID")));
            }
            bundle.putString("OperateState", "129");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取印章图片
    public String GetSealPics(String url) {
        // Requires tokenID, paperType and paperNO. Operation code 130.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("paperType")) == null || "".equals(RequestParams.get(URLEncoder.encode("paperType")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("paperType", RequestParams.get(URLEncoder.encode("paperType")));
            }
            if (RequestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(RequestParams.get(URLEncoder.encode("paperNO")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("paperNO", RequestParams.get(URLEncoder.encode("paperNO")));
            }
            bundle.putString("OperateState", "130");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取证书链
    public String GetCertChain(String url) {
        // Requires tokenID and issuerName. Operation code 132.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("issuerName")) == null || "".equals(RequestParams.get(URLEncoder.encode("issuerName")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("issuerName", RequestParams.get(URLEncoder.encode("issuerName")));
            }

            bundle.putString("OperateState", "132");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取二维码信息
    public String GetQRCodeInfo(String url) {
        // Requires tokenID and qrCodeSN. Operation code 133.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("qrCodeSN")) == null || "".equals(RequestParams.get(URLEncoder.encode("qrCodeSN")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("qrCodeSN", RequestParams.get(URLEncoder.encode("qrCodeSN")));
            }

            bundle.putString("OperateState", "133");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取签名业务数据
    public String GetSignBizData(String url) {
        // Requires tokenID and signBizNO. Operation code 134.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("signBizNO")) == null || "".equals(RequestParams.get(URLEncoder.encode("signBizNO")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("signBizNO", RequestParams.get(URLEncoder.encode("signBizNO")));
            }

            bundle.putString("OperateState", "134");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 上传签名值
    public String UploadSignValue(String url) {
        // Requires tokenID and signBizNO. signValue and errMsg are optional and forwarded only
        // when non-empty. Operation code 135.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("signBizNO")) == null || "".equals(RequestParams.get(URLEncoder.encode("signBizNO")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("signBizNO", RequestParams.get(URLEncoder.encode("signBizNO")));
            }

            // signValue and errMsg may both be absent, and the call still proceeds.
            if (RequestParams.get(URLEncoder.encode("signValue")) != null && !"".equals(RequestParams.get(URLEncoder.encode("signValue")))) {
                bundle.putString("signValue", RequestParams.get(URLEncoder.encode("signValue")));
            }
            if (RequestParams.get(URLEncoder.encode("errMsg")) != null && !"".equals(RequestParams.get(URLEncoder.encode("errMsg")))) {
                bundle.putString("errMsg", RequestParams.get(URLEncoder.encode("errMsg")));
            }
            bundle.putString("OperateState", "135");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String EBLManage(String url) {
        // Requires tokenID and bizType. isBar, QRContent and creditNumber are optional. Operation
        // code 136.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("bizType")) == null || "".equals(RequestParams.get(URLEncoder.encode("bizType")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("bizType", RequestParams.get(URLEncoder.encode("bizType")));
            }

            if (RequestParams.get(URLEncoder.encode("isBar")) != null && !"".equals(RequestParams.get(URLEncoder.encode("isBar")))) {
                bundle.putString("isBar", RequestParams.get(URLEncoder.encode("isBar")));
            }

            if (RequestParams.get(URLEncoder.encode("QRContent")) != null && !"".equals(RequestParams.get(URLEncoder.encode("QRContent")))) {
                bundle.putString("QRContent", RequestParams.get(URLEncoder.encode("QRContent")));
            }
            if (RequestParams.get(URLEncoder.encode("creditNumber")) != null && !"".equals(RequestParams.get(URLEncoder.encode("creditNumber")))) {
                bundle.putString("creditNumber", RequestParams.get(URLEncoder.encode("creditNumber")));
            }
            bundle.putString("OperateState", "136");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }



	/**
	 * 获取访问Token
	 */
	public  String EblGetToken(String url) {
		// Has no required parameters: paperNO and personName are forwarded only when non-empty,
		// and the activity is started even when both are absent. Operation code 156.
		try {
			Map<String, String> RequestParams = WebUtil.getURLRequest(url);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			if (RequestParams.get(URLEncoder.encode("paperNO")) != null
					&& !"".equals(RequestParams.get(URLEncoder.encode("paperNO")))) {
				bundle.putString("paperNO", RequestParams.get(URLEncoder.encode("paperNO")));
			}
			if (RequestParams.get(URLEncoder.encode("personName")) != null
					&& !"".equals(RequestParams.get(URLEncoder.encode("personName")))) {
				bundle.putString("personName", RequestParams.get(URLEncoder.encode("personName")));
			}
			bundle.putString("OperateState", "156");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock) {
				try {
					// Only InterruptedException is caught here. Unlike the other entry points,
					// nothing is rethrown.
					sLock.wait();
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the method then goes on to read Result just
					// as after a normal wake-up.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			JSONObject obj = new JSONObject();
			try {
				// In this method every exception, including a failure to parse the URL or start
				// the activity, is reported as 10001 instead of 10501, and no exception message is
				// added.
				obj.put("returnCode", 10001);
				obj.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();
		}
		// Reached after either a notify or an interrupted wait.
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

}

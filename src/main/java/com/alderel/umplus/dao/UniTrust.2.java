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
 * Entry points that parse a URL-encoded request, check its required fields,
 * pass the values to MainActivity through a Bundle, and wait for the result.
 */
public class UniTrust {

	/**
	 * Static, so every instance and every entry point waits on the same monitor. Each call blocks
	 * here until some other thread notifies sLock, and only then is the shared result read.
	 */
	public static final Object sLock = new Object();
	/**
	 * Used both as the Intent's source and to start MainActivity. Logout also calls
	 * overridePendingTransition on it, so it has to be an Activity, not just a Context.
	 */
	private Activity mContext = null;
	/**
	 * Overwritten on every successful call with whatever Result.getPayResult() holds once the wait
	 * ends.
	 */
	private String mStrResValue = "";
	/**
	 * Sent as "NeedTip" by every entry point.
	 */
	private boolean mBNeedTip = true;
	/**
	 * Sent only by GenerateImage, as "NeedFaceAuth", together with mStrSignPri as "SignPri".
	 */
	private boolean mBFaceAuth = false;
	private String mStrSignPri = "";
	
	/**
	 * Kept as a separate name, but it does exactly what ApplyCertNew does.
	 */
	public String ApplyCert(String strReqParam)
	{
		return ApplyCertNew(strReqParam);
	}

	/**
	 * Requires tokenID, commonName, paperType, paperNO and certType. Accepts validity, certPWD,
	 * orderId, merchId, devType and extInfos. Returns returnCode 10001 if a required field is
	 * missing or empty, otherwise the result read after the wait.
	 */
	public String ApplyCertNew(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			// URLEncoder.encode leaves plain ASCII letters unchanged, so encode("tokenID") is just
			// "tokenID" and the lookup key is the literal name. Encoding the value before the
			// empty test changes nothing either: "" encodes to "" and any non-empty value stays
			// non-empty.
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(requestParams.get("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			if (requestParams.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(requestParams.get("commonName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("commonName", requestParams.get(URLEncoder.encode("commonName")));

			// This plain comparison is equivalent to the encoded one used for tokenID and
			// commonName.
			if (requestParams.get(URLEncoder.encode("paperType")) == null || "".equals(requestParams.get(URLEncoder.encode("paperType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperType", requestParams.get(URLEncoder.encode("paperType")));

			if (requestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(requestParams.get(URLEncoder.encode("paperNO")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperNO", requestParams.get(URLEncoder.encode("paperNO")));

			if (requestParams.get(URLEncoder.encode("certType")) == null || "".equals(requestParams.get(URLEncoder.encode("certType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("certType", requestParams.get(URLEncoder.encode("certType")));

			// Optional fields are left out of the Bundle when absent or empty, so MainActivity
			// sees a missing key and never an empty string.
			if (requestParams.get(URLEncoder.encode("validity")) != null && !"".equals(requestParams.get(URLEncoder.encode("validity")))) {
				bundle.putString("validity", requestParams.get(URLEncoder.encode("validity")));
			}

			if (requestParams.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestParams.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", requestParams.get(URLEncoder.encode("certPWD")));
			}

			if (requestParams.get(URLEncoder.encode("orderId")) != null && !"".equals(URLEncoder.encode(requestParams.get("orderId")))) {
				bundle.putString("orderId", requestParams.get(URLEncoder.encode("orderId")));
			}

			if (requestParams.get(URLEncoder.encode("merchId")) != null && !"".equals(URLEncoder.encode(requestParams.get("merchId")))) {
				bundle.putString("merchId", requestParams.get(URLEncoder.encode("merchId")));
			}

			if (requestParams.get(URLEncoder.encode("devType")) != null && !"".equals(requestParams.get(URLEncoder.encode("devType")))) {
				bundle.putString("devType", requestParams.get(URLEncoder.encode("devType")));
			}

			if (requestParams.get(URLEncoder.encode("extInfos")) != null && !"".equals(requestParams.get(URLEncoder.encode("extInfos")))) {
				bundle.putString("extInfos", requestParams.get(URLEncoder.encode("extInfos")));
			}

			// Each entry point sends its own OperateState code, and nothing else in the Bundle
			// tells the operations apart.
			bundle.putString("OperateState", "152");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);

			// The caller must not be on the main thread. startActivity only queues the launch, and
			// the wait below would otherwise block the thread that has to run MainActivity.
			mContext.startActivity(intent);

			synchronized (sLock) {
				try {
					// There is no loop or timeout. An interrupt also ends the wait, and the result
					// is still read afterwards.
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any exception, including one from parsing strReqParam, gives the same code and
			// message as a missing field, so callers cannot tell the two apart.
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		// Read only after the wait, so this value comes from outside this method. With the lock
		// shared, two callers waiting at once both read the same holder.
		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Requires tokenID, commonName, paperType, paperNO and certType. All organisation, agent,
	 * level, validity, password, device, extension, order and merchant fields are optional.
	 */
	public String ApplyOrgCert(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(requestParams.get("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			// This optional field sits between required checks. Every failed check returns the
			// same reply, so the order of the checks is not visible to the caller.
			if (requestParams.get(URLEncoder.encode("partnerReqNO")) != null && !"".equals(URLEncoder.encode(requestParams.get("partnerReqNO")))) {
				bundle.putString("partnerReqNO", requestParams.get(URLEncoder.encode("partnerReqNO")));
			}

			if (requestParams.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(requestParams.get("commonName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("commonName", requestParams.get(URLEncoder.encode("commonName")));

			if (requestParams.get(URLEncoder.encode("paperType")) == null || "".equals(requestParams.get(URLEncoder.encode("paperType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperType", requestParams.get(URLEncoder.encode("paperType")));

			if (requestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(requestParams.get(URLEncoder.encode("paperNO")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperNO", requestParams.get(URLEncoder.encode("paperNO")));

			if (requestParams.get(URLEncoder.encode("certType")) == null || "".equals(requestParams.get(URLEncoder.encode("certType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("certType", requestParams.get(URLEncoder.encode("certType")));

			if (requestParams.get(URLEncoder.encode("creditNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("creditNumber")))) {
				bundle.putString("creditNumber", requestParams.get(URLEncoder.encode("creditNumber")));
			}

			if (requestParams.get(URLEncoder.encode("organizationCode")) != null && !"".equals(requestParams.get(URLEncoder.encode("organizationCode")))) {
				bundle.putString("organizationCode", requestParams.get(URLEncoder.encode("organizationCode")));
			}

			if (requestParams.get(URLEncoder.encode("icRegistrationNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("icRegistrationNumber")))) {
				bundle.putString("icRegistrationNumber", requestParams.get(URLEncoder.encode("icRegistrationNumber")));
			}

			if (requestParams.get(URLEncoder.encode("taxationNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("taxationNumber")))) {
				bundle.putString("taxationNumber", requestParams.get(URLEncoder.encode("taxationNumber")));
			}

			if (requestParams.get(URLEncoder.encode("institutionsNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("institutionsNumber")))) {
				bundle.putString("institutionsNumber", requestParams.get(URLEncoder.encode("institutionsNumber")));
			}

			if (requestParams.get(URLEncoder.encode("insuranceNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("insuranceNumber")))) {
				bundle.putString("insuranceNumber", requestParams.get(URLEncoder.encode("insuranceNumber")));
			}

			if (requestParams.get(URLEncoder.encode("agentName")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentName")))) {
				bundle.putString("agentName", requestParams.get(URLEncoder.encode("agentName")));
			}

			if (requestParams.get(URLEncoder.encode("agentMobile")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentMobile")))) {
				bundle.putString("agentMobile", requestParams.get(URLEncoder.encode("agentMobile")));
			}

			if (requestParams.get(URLEncoder.encode("agentPaperType")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentPaperType")))) {
				bundle.putString("agentPaperType", requestParams.get(URLEncoder.encode("agentPaperType")));
			}

			if (requestParams.get(URLEncoder.encode("agentPaperNO")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentPaperNO")))) {
				bundle.putString("agentPaperNO", requestParams.get(URLEncoder.encode("agentPaperNO")));
			}

			if (requestParams.get(URLEncoder.encode("agentEmail")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentEmail")))) {
				bundle.putString("agentEmail", requestParams.get(URLEncoder.encode("agentEmail")));
			}

			if (requestParams.get(URLEncoder.encode("certLevel")) != null && !"".equals(requestParams.get(URLEncoder.encode("certLevel")))) {
				bundle.putString("certLevel", requestParams.get(URLEncoder.encode("certLevel")));
			}

			if (requestParams.get(URLEncoder.encode("validity")) != null && !"".equals(requestParams.get(URLEncoder.encode("validity")))) {
				bundle.putString("validity", requestParams.get(URLEncoder.encode("validity")));
			}

			if (requestParams.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestParams.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", requestParams.get(URLEncoder.encode("certPWD")));
			}

			if (requestParams.get(URLEncoder.encode("devType")) != null && !"".equals(requestParams.get(URLEncoder.encode("devType")))) {
				bundle.putString("devType", requestParams.get(URLEncoder.encode("devType")));
			}

			if (requestParams.get(URLEncoder.encode("extInfos")) != null && !"".equals(requestParams.get(URLEncoder.encode("extInfos")))) {
				bundle.putString("extInfos", requestParams.get(URLEncoder.encode("extInfos")));
			}

			if (requestParams.get(URLEncoder.encode("orderId")) != null && !"".equals(URLEncoder.encode(requestParams.get("orderId")))) {
				bundle.putString("orderId", requestParams.get(URLEncoder.encode("orderId")));
			}

			if (requestParams.get(URLEncoder.encode("merchId")) != null && !"".equals(URLEncoder.encode(requestParams.get("merchId")))) {
				bundle.putString("merchId", requestParams.get(URLEncoder.encode("merchId")));
			}

			// This operation code is the only thing that distinguishes this launch from
			// ApplyCertNew's beyond the extra keys.
			bundle.putString("OperateState", "82");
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
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Same as ApplyCertNew except that authKeyID is also required, and orderId and merchId are not
	 * forwarded.
	 */
	public String ApplyPersonCertLite(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(requestParams.get("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			if (requestParams.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(requestParams.get("commonName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("commonName", requestParams.get(URLEncoder.encode("commonName")));

			// authKeyID is checked after commonName, so a request missing both still gets the
			// single 10001 reply.
			if (requestParams.get(URLEncoder.encode("authKeyID")) == null || "".equals(requestParams.get(URLEncoder.encode("authKeyID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("authKeyID", requestParams.get(URLEncoder.encode("authKeyID")));

			if (requestParams.get(URLEncoder.encode("paperType")) == null || "".equals(requestParams.get(URLEncoder.encode("paperType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperType", requestParams.get(URLEncoder.encode("paperType")));

			if (requestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(requestParams.get(URLEncoder.encode("paperNO")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperNO", requestParams.get(URLEncoder.encode("paperNO")));

			if (requestParams.get(URLEncoder.encode("certType")) == null || "".equals(requestParams.get(URLEncoder.encode("certType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("certType", requestParams.get(URLEncoder.encode("certType")));

			if (requestParams.get(URLEncoder.encode("validity")) != null && !"".equals(requestParams.get(URLEncoder.encode("validity")))) {
				bundle.putString("validity", requestParams.get(URLEncoder.encode("validity")));
			}

			if (requestParams.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestParams.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", requestParams.get(URLEncoder.encode("certPWD")));
			}

			if (requestParams.get(URLEncoder.encode("devType")) != null && !"".equals(requestParams.get(URLEncoder.encode("devType")))) {
				bundle.putString("devType", requestParams.get(URLEncoder.encode("devType")));
			}

			if (requestParams.get(URLEncoder.encode("extInfos")) != null && !"".equals(requestParams.get(URLEncoder.encode("extInfos")))) {
				bundle.putString("extInfos", requestParams.get(URLEncoder.encode("extInfos")));
			}

			bundle.putString("OperateState", "95");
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
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Requires tokenID, sealType and sealName. This is the only entry point that also forwards the
	 * face-auth flag and the SignPri string.
	 */
	public String GenerateImage(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(requestParams.get(URLEncoder.encode("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			if (requestParams.get(URLEncoder.encode("sealType")) == null || "".equals(URLEncoder.encode(requestParams.get("sealType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("sealType", requestParams.get(URLEncoder.encode("sealType")));

			if (requestParams.get(URLEncoder.encode("sealName")) == null || "".equals(URLEncoder.encode(requestParams.get("sealName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("sealName", requestParams.get(URLEncoder.encode("sealName")));

			bundle.putString("OperateState", "157");
			bundle.putBoolean("NeedTip", mBNeedTip);
			// Both values come from instance fields, not the request, so they default to false and
			// "" unless set elsewhere.
			bundle.putBoolean("NeedFaceAuth", mBFaceAuth);
			bundle.putString("SignPri", mStrSignPri);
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
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Needs only tokenID. Launches MainActivity without a transition animation.
	 */
	public String Logout(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(requestParams.get(URLEncoder.encode("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			// Every key other than tokenID, OperateState and NeedTip is absent here, so
			// MainActivity gets only these three.
			bundle.putString("OperateState", "3");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);

			// 无动画启动
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The setFlags call above replaces any flags already on the Intent rather than adding
			// to them.
			mContext.startActivity(intent);
			// This has to come right after startActivity to take effect. Passing 0, 0 suppresses
			// both the enter and exit transitions that FLAG_ACTIVITY_NO_ANIMATION does not cover
			// on the caller's side.
			mContext.overridePendingTransition(0,0);

			synchronized (sLock) {
				try {
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

}

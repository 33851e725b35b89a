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
 * Turns URL-style request strings into launches of MainActivity. Each public method checks its
 * query parameters, starts the page, blocks until released and returns a JSON string. Bad
 * parameters give returnCode 10001, and exceptions inside the try give 10501.
 */
public class UniTrust {
	/**
	 * One static lock is shared by every instance and every method here, so a single notify
	 * releases one waiting call, whichever operation that call started.
	 */
	public static final Object sLock = new Object();
	/**
	 * Must hold a running Activity before any method is called. It is both the Intent context and
	 * the object that starts the page.
	 */
	private Activity mContext = null;
	/**
	 * Overwritten by every call that gets past the wait.
	 */
	private String mStrResValue = "";

	/**
	 * Defaults to true and is forwarded as NeedTip with every launch.
	 */
	private boolean mBNeedTip = true;

	//企业认证页面
	public String AuthOrg(String str){

		// All seven parameters are required. They are checked in order, and the first one missing
		// or empty decides the 10001 reply.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			// Keys are looked up in URL-encoded form. For plain ASCII names such as "tokenID"
			// encoding changes nothing, so the key equals the literal. A null or empty value
			// returns 10001 at once, and no page is started.
			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgName"))!=null&&!"".equals(map.get(URLEncoder.encode("orgName")))){
				bundle.putString("orgName", map.get(URLEncoder.encode("orgName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("LRName"))!=null&&!"".equals(map.get(URLEncoder.encode("LRName")))){
				bundle.putString("LRName", map.get(URLEncoder.encode("LRName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("LRPaperType"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperType")))){
				bundle.putString("LRPaperType", map.get(URLEncoder.encode("LRPaperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("LRPaperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperNO")))){
				bundle.putString("LRPaperNO", map.get(URLEncoder.encode("LRPaperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			// OperateState is sent as a string, and each method here sends its own value.
			bundle.putString("OperateState","94");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			// Blocks this thread until another part of the program calls notify on sLock, and only
			// then is the result read below. The caller must be off the main thread, because the
			// page just started runs there and could not proceed while that thread is held here.
			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					// Rethrowing as a plain Exception sends an interrupted wait to the outer
					// catch, which reports it as 10501 with the message appended.
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			// Any exception raised after the call begins ends here with code 10501, including a
			// null map from parsing and a failing startActivity.
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		// The same Result getter serves all seven operations. It is read only after the wait
		// returns, never before the page is started.
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业核验页面
	public String VerifyOrg(String str){
		// Only tokenID, orgName, paperType and paperNO are required here.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgName"))!=null&&!"".equals(map.get(URLEncoder.encode("orgName")))){
				bundle.putString("orgName", map.get(URLEncoder.encode("orgName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			// Unlike AuthOrg, the three LR fields are optional. Each is copied when present and
			// otherwise left out of the bundle.
			if(map.get(URLEncoder.encode("LRName"))!=null&&!"".equals(map.get(URLEncoder.encode("LRName")))){
				bundle.putString("LRName", map.get(URLEncoder.encode("LRName")));
			}
			if(map.get(URLEncoder.encode("LRPaperType"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperType")))){
				bundle.putString("LRPaperType", map.get(URLEncoder.encode("LRPaperType")));
			}
			if(map.get(URLEncoder.encode("LRPaperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperNO")))){
				bundle.putString("LRPaperNO", map.get(URLEncoder.encode("LRPaperNO")));
			}

			bundle.putString("OperateState","109");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//获取企业信息
	public String GetOrgInfo(String str){
		// Requires tokenID, paperType and paperNO. orgName is not read here.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","131");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//获取银行列表
	public String GetBankList(String str){
		// Only tokenID is required, and any other parameter in the string is ignored.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","113");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业申请打款接口
	public String ApplyOrgPay(String str){
		// Six parameters are required, including bank name, bank number and bankID, before the
		// page is started.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgBankName"))!=null&&!"".equals(map.get(URLEncoder.encode("orgBankName")))){
				bundle.putString("orgBankName", map.get(URLEncoder.encode("orgBankName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgBankNO"))!=null&&!"".equals(map.get(URLEncoder.encode("orgBankNO")))){
				bundle.putString("orgBankNO", map.get(URLEncoder.encode("orgBankNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("bankID"))!=null&&!"".equals(map.get(URLEncoder.encode("bankID")))){
				bundle.putString("bankID", map.get(URLEncoder.encode("bankID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","110");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业申请打款验证接口
	public String AuthOrgPay(String str){
		// Requires tokenID, txSN and amount. The amount is forwarded as text with no numeric
		// check, so any non-empty value passes.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("txSN"))!=null&&!"".equals(map.get(URLEncoder.encode("txSN")))){
				bundle.putString("txSN", map.get(URLEncoder.encode("txSN")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("amount"))!=null&&!"".equals(map.get(URLEncoder.encode("amount")))){
				bundle.putString("amount", map.get(URLEncoder.encode("amount")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","111");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业打款查询接口
	public String QueryOrgPay(String str){
		// Requires the same parameters as GetOrgInfo but sends a different OperateState.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","114");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}
}

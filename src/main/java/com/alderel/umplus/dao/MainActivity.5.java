package com.alderel.umplus.dao;

import codec.StringDecoder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.alderel.umplus.activity.DaoActivity;
import com.alderel.umplus.func.UniTrustFunc;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	//被签名内容原文
	private String strResult = "";
	//业务编号
	private String strServiecNo = "";
	//签名证书序列号
	private String strCertSN = "";
	private String strCertType = "";
	private String strAppName = "";
	private String strMsgWrapper = "";
	private String strAuthKeyID = "";
	//签名算法
	private String strSignAlg = "";
	private String strSignature = "";
	
	UniTrustFunc uniTrustFunc = null;

	int operateState;
	
	private void showSignActivity()
	{
		String UserAccount = "";
		if (!"".equals(strTokenID)) {
			StringDecoder decoder = new StringDecoder();
			try {
				UserAccount = new String(decoder.decode(strTokenID));
			} catch (IOException e) {	
				e.printStackTrace();
			}
		}
		
		try {		
			if (!"".equals(strTokenID)) {
				if (!uniTrustFunc.checkUserTokenIDValid(UserAccount)) {
					throw new Exception("登录令牌非法,无法操作");
				}
				// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
				UserAccount.substring(0, UserAccount.indexOf("&"));
				
				if (!uniTrustFunc.checkAppLicence()) {
				    throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
				}
			}

			Intent intent = new Intent(MainActivity.this, DaoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("OriginInfo", strResult);
			bundle.putString("ServiecNo", strServiecNo);
			bundle.putString("AppName", strAppName);
			bundle.putString("CertSN", strCertSN);
			bundle.putString("MsgWrapper", strMsgWrapper);
			bundle.putString("OperateState", "2");
			bundle.putBoolean("NeedFaceAuth", this.bNeedFaceAuth);
			if ("1".equals(strMsgWrapper)) {
				bundle.putString("IsJson", "IsJson");
			}
			if (!"".equals(strCertID)) {
				bundle.putString("CertID", strCertID);
			}
			if (!"".equals(strCertPwd)) {
				bundle.putString("CertPwd", strCertPwd);
			}
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 12);
			overridePendingTransition(0, 0);		
		} catch (Exception e) {		
			e.printStackTrace();
			JSONObject jsResult = new JSONObject();
			try {
				jsResult.put("returnCode", 10012);
				jsResult.put("returnMsg", "数字签名失败:" + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Result.setPayResult(jsResult.toString());
			ShowResultDlg(operateState);
		}
	}
	
	private void showSignExActivity() {
		String UserAccount = null;
		StringDecoder decoder = new StringDecoder();
		try {
			UserAccount = new String(decoder.decode(strTokenID));
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		try {
			if (!uniTrustFunc.checkUserTokenIDValid(UserAccount)) {
				throw new Exception("登录令牌非法,无法操作");
			}			
			
			// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
			UserAccount.substring(0, UserAccount.indexOf("&"));
			
			if (!uniTrustFunc.checkAppLicence()) {
			    throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
			}
			
			JSONObject objParaList = new JSONObject(strResult);
			if (objParaList.has("messages"))
			{
				JSONArray array = objParaList.getJSONArray("messages");
				String retValue = "";
				for (int i=0;i<array.length();i++)
				{
					retValue += array.getString(i) + ",";
				}
				strResult = retValue;
			}
						
			Intent intent = new Intent(MainActivity.this, DaoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("OriginInfo", strResult);
			bundle.putString("ServiecNo", strServiecNo);
			bundle.putString("AppName", strAppName);
			bundle.putString("CertSN", strCertSN);
			bundle.putString("MsgWrapper", strMsgWrapper);
			if ("1".equals(strMsgWrapper)) {
				bundle.putString("IsJson", "IsJson");
			}
			bundle.putString("OperateState", "3");
			bundle.putString("IsSignEx", "isSignEx");
			bundle.putBoolean("NeedFaceAuth", this.bNeedFaceAuth);
			if (!"".equals(strCertID)) {
				bundle.putString("CertID", strCertID);
			}
			if (!"".equals(strCertPwd)) {
				bundle.putString("CertPwd", strCertPwd);
			}
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 17);
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject jsResult = new JSONObject();
			try {
				jsResult.put("returnCode", 10058);
				jsResult.put("returnMsg", "批量数字签名失败:" + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Result.setPayResult(jsResult.toString());
			ShowResultDlg(operateState);
		}
	}
	
	//申请证书精简接口方法
	private void showApplyCertLiteActivity()
	{
		String UserAccount = null;
		StringDecoder decoder = new StringDecoder();
		try {
			UserAccount = new String(decoder.decode(strTokenID));
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
		UserAccount.substring(0, UserAccount.indexOf("&"));
		
		final Handler handler = new Handler(getMainLooper());		

		new Thread() {
			public void run() { // 子线程
				try {	
					
					String strCertInfos = uniTrustFunc.applyCertLite(strTokenID, strAuthKeyID, strCommonName, strPaperType, strPaperNo, strCertType, 
							strSignAlg, strSignature, strValidity, strCertPwd, strDevType, bNeedTip, strExtInfos);

					JSONObject jsResult = new JSONObject();
					jsResult.put("returnCode", 0);
					jsResult.put("returnMsg", "申请证书成功");				
					jsResult.put("result", strCertInfos);				
					Result.setPayResult(jsResult.toString());
					ShowResultDlg(operateState);
				} catch (final Exception e) {
					try {								
						e.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});					
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "申请证书失败:" + e.getMessage());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());
						ShowResultDlg(operateState);	
					} catch (Exception e2) {
						e2.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});						
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "申请证书失败:" + e2.getMessage());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());	
						ShowResultDlg(operateState);
					}
				}
			}
		}.start();
	}
	
	private void showMakeSealPicActivity()
	{
		String UserAccount = null;
		StringDecoder decoder = new StringDecoder();
		try {
			UserAccount = new String(decoder.decode(strTokenID));
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
		UserAccount.substring(0, UserAccount.indexOf("&"));
		
		final Handler handler = new Handler(getMainLooper());		

		new Thread() {
			public void run() { // 子线程
				try {	
					String strSealPicInfo = uniTrustFunc.MakeSealPic(strTokenID, strSealType, strSealName, bNeedTip);

					JSONObject jsResult = new JSONObject();
					jsResult.put("returnCode", 0);
					jsResult.put("returnMsg", "获取印模图片成功");				
					jsResult.put("result", strSealPicInfo);
					Result.setPayResult(jsResult.toString());
					ShowResultDlg(operateState);
				} catch (final Exception e) {
					try {								
						e.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});						
						JSONObject jsResult = new JSONObject();			
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "获取印模图片失败:" + e.getMessage());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());	
						ShowResultDlg(operateState);		
					} catch (Exception e2) {
						e2.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});						
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "申请证书失败:" + e2.getMessage());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());	
						ShowResultDlg(operateState);
					}
				}
			}
		}.start();
	}
	
//------------------------------------------------------------------------------------------------
	
	String strTokenID = "";
	private String strCommonName = "";
	private String strPaperType = "";
	private String strPaperNo = "";
	private String strValidity = "3";
	private String strCertPwd = "";
    private String strDevType = "1";
    
    String strCertID = "";

	private String strExtInfos = "";
	
	//(当前项目属性)是否需要弹出相关提示框,默认为true
	Boolean bNeedTip = true;
	
	//是否需要进行人脸识别
    private Boolean bNeedFaceAuth = false;
		
	//制作印模图片的相关属性
	private String strSealName = "";
	private String strSealType = "";	
}

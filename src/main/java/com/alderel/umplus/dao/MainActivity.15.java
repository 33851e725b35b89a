package com.alderel.umplus.dao;

import android.app.Activity;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Background workers that run organisation, seal and certificate-app operations
 * on a thread and then report the outcome through the result dialog.
 */
public class MainActivity extends Activity{

	UniTrustFunc uniTrustFunc = null;

	/**
	 * Passed unchanged to ShowResultDlg by every operation.
	 */
	int operateState;

	/**
	 * These fields are read and written by the worker threads; verifyOrg and getOrgInfo overwrite
	 * the legal-representative fields that later operations send.
	 */
	private String strCertSN = "";
	private String strOrgName = "";
	private String strPaperType = "";
	private String strPaperNo = "";
	private String strLRName = "";
	private String strLRPaperType = "";
	private String strLRPaperNO = "";
	private String strLRMobile = "";
	private String strOrgType = "";

	/* Verify an organisation by token and record it as an authorised organisation. */
	private void showVerifyOrgActivity()
	{
		// The handler posts to the main looper so the progress dialog is only shown or closed on
		// the UI thread, while the service call runs on the worker thread.
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				// When bNeedTip is false no dialog is shown, but closeProgDlg is still posted on
				// every path.
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("单位信息认证中...");
						}
					});

				}

				try
				{
					String strResult = uniTrustFunc.verifyOrg(strTokenID, strOrgName, strPaperType, strPaperNo, strLRName, strLRPaperType, strLRPaperNO);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonObj =new JSONObject(strResult);
					// Each field is overwritten only when the response has its key, so a missing
					// key keeps whatever value the field held before this call.
					if(jsonObj.has("LRName"))
					{
						strLRName = jsonObj.getString("LRName");
					}
					if(jsonObj.has("LRPaperType"))
					{
						strLRPaperType = jsonObj.getString("LRPaperType");
					}
					if(jsonObj.has("LRPaperNO"))
					{
						strLRPaperNO = jsonObj.getString("LRPaperNO");
					}
					if(jsonObj.has("LRMobile"))
					{
						strLRMobile = jsonObj.getString("LRMobile");
					}
					if(jsonObj.has("orgType"))
					{
						strOrgType = jsonObj.getString("orgType");
					}
					else
					{
						// A missing orgType means type "1", not the previous value.
						strOrgType = "1";
					}

					if (strLRName == null) {strLRName = "";}
					if (strLRPaperNO == null) {strLRPaperNO = "";}
					if (strLRMobile == null) {strLRMobile = "";}
					if (strOrgType == null) {strOrgType = "1";}
					if (strLRPaperType == null) {strLRPaperType = "1";}
					// The literal "null" is caught because org.json's getString turns a JSON null
					// into the text "null"; both it and "" fall back to type "1".
					if ("".equals(strLRPaperType) || "null".equals(strLRPaperType)) {strLRPaperType = "1";}
					if ("".equals(strPaperType) || "null".equals(strPaperType)) {strPaperType = "1";}
					if ("".equals(strOrgType) || "null".equals(strOrgType)) {strOrgType = "1";}

					// Force the authorisation when the logged-in account is the legal representative
					int nForceSet = 0;
					String strActIDName = "";
					try {
						strActIDName = uniTrustFunc.getLoginActIDName();
						if (strActIDName.equals(strLRName))
						{
							nForceSet = 101;
						}
					}
					catch(Exception e)
					{
						nForceSet = 0;
					}

					Boolean bForceSet = false;
					if(nForceSet == 101)
					{
						bForceSet = true;
					}
					// Called after defaulting, so the stored record never has an empty or "null"
					// paper type or org type.
					uniTrustFunc.addAuthOrg(strOrgName, strPaperType, strPaperNo, bForceSet, strLRName, strLRPaperType, strLRPaperNO, strLRMobile, strOrgType);

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "单位信息认证成功");
					jsonClientInfo.put("result", strResult);
					Result.setPayResult(jsonClientInfo.toString());
					// ShowResultDlg runs on the worker thread, after the payload is stored; the
					// success or failure code is taken from the payload, and operateState is
					// passed through unchanged.
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						// 10081 marks organisation failures; the seal, revoke and application
						// paths use 10082, 10083 and 10084.
						jsonClientInfo.put("returnCode", 10081);
						jsonClientInfo.put("returnMsg", "单位信息认证失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}
	/**
	 * Sent as the first argument of every service call in this class.
	 */
	String strTokenID = "";

	/* Fetch organisation information (getOrgInfo) and record it as an authorised organisation. */
	private void showGetOrgInfoActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("单位信息认证中...");
						}
					});

				}

				try
				{
					// Unlike verifyOrg, the organisation name comes from the response here and
					// falls back to a fixed name when it is absent, empty or "null".
					String strResult = uniTrustFunc.getOrgInfo(strTokenID, strPaperType, strPaperNo);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonObj =new JSONObject(strResult);
					if(jsonObj.has("orgName"))
					{
						strOrgName = jsonObj.getString("orgName");
					}
					if(jsonObj.has("LRName"))
					{
						strLRName = jsonObj.getString("LRName");
					}
					if(jsonObj.has("LRPaperType"))
					{
						strLRPaperType = jsonObj.getString("LRPaperType");
					}
					if(jsonObj.has("LRPaperNO"))
					{
						strLRPaperNO = jsonObj.getString("LRPaperNO");
					}
					if(jsonObj.has("LRMobile"))
					{
						strLRMobile = jsonObj.getString("LRMobile");
					}
					if(jsonObj.has("orgType"))
					{
						strOrgType = jsonObj.getString("orgType");
					}
					else
					{
						strOrgType = "1";
					}

					if (strOrgName == null) {strOrgName = "测试企业";}
					if (strLRName == null) {strLRName = "";}
					if (strLRPaperNO == null) {strLRPaperNO = "";}
					if (strLRMobile == null) {strLRMobile = "";}
					if (strOrgType == null) {strOrgType = "1";}
					if (strLRPaperType == null) {strLRPaperType = "1";}
					if ("".equals(strLRPaperType) || "null".equals(strLRPaperType)) {strLRPaperType = "1";}
					if ("".equals(strPaperType) || "null".equals(strPaperType)) {strPaperType = "1";}
					if ("".equals(strOrgType) || "null".equals(strOrgType)) {strOrgType = "1";}
					// Same defaulting as in verifyOrg, plus the organisation name, so addAuthOrg
					// always receives a non-empty name.
					if ("".equals(strOrgName) || "null".equals(strOrgName)) {strOrgName = "测试企业";}

					// Force the authorisation when the logged-in account is the legal representative
					int nForceSet = 0;
					String strActIDName = "";
					try {
						strActIDName = uniTrustFunc.getLoginActIDName();
						if (strActIDName.equals(strLRName))
						{
							nForceSet = 101;
						}
					}
					catch(Exception e)
					{
						nForceSet = 0;
					}

					Boolean bForceSet = false;
					if(nForceSet == 101)
					{
						bForceSet = true;
					}
					uniTrustFunc.addAuthOrg(strOrgName, strPaperType, strPaperNo, bForceSet, strLRName, strLRPaperType, strLRPaperNO, strLRMobile, strOrgType);

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "单位信息认证成功");
					jsonClientInfo.put("result", strResult);
					Result.setPayResult(jsonClientInfo.toString());

					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10081);
						jsonClientInfo.put("returnMsg", "单位信息认证失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}

	private String strCertAppInfo = "";

	/* Add organisation information (addOrgInfo). */
	private void showAddOrgInfoActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("添加单位信息中...");
						}
					});

				}

				try
				{
					// Only strCertification is sent beyond the identity fields; nothing comes
					// back, so the org fields stay as the caller set them.
					uniTrustFunc.addOrgInfo(strTokenID, strOrgName, strPaperType, strPaperNo, strCertification, strLRName, strLRPaperType, strLRPaperNO);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "单位信息认证成功");
					// With org.json, putting a null value removes the key, so this success payload
					// has no "result" key at all.
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10081);
						jsonClientInfo.put("returnMsg", "单位信息认证失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}
	String strCertID = "";
	private String strCertification = "";
	/**
	 * Shared by all operations; it only controls the progress dialog, never the result dialog.
	 */
	Boolean bNeedTip = true;
	private String strUserType = "";
	private String strSealID = "";
	private String strSealStatus = "";

	/* Set the seal status (setSealStatus). */
	private void showSetSealStatusActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("设置印章状态中...");
						}
					});

				}

				try
				{
					uniTrustFunc.setSealStatus(strTokenID, strUserType, strSealStatus, strSealID, strCertID);

					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "设置印章状态成功");
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10082);
						jsonClientInfo.put("returnMsg", "设置印章状态失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}

	/* Revoke the electronic seal identified by strSealID (seal status "3"). */
	private void showRevokeSealActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("撤销电子印章中...");
						}
					});

				}

				try
				{
					uniTrustFunc.setSealStatus(strTokenID, strUserType, "3", strSealID, strCertID);

					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "撤销电子印章成功");
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10083);
						jsonClientInfo.put("returnMsg", "撤销电子印章失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}

	/* Query all applications (queryAllCertApp) and store the list. */
	private void showQueryAllCertAppActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("查询所有应用列表中...");
						}
					});

				}

				try
				{
					String strResult = uniTrustFunc.queryAllCertApp(strTokenID);

					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// An empty list is reported with the same code, 10084, as an exception, and
					// nothing is stored locally.
					if (!"".equals(strResult)) {
						// The raw list stays a string under "orgs", e.g. "[...]" becomes
						// {"orgs":"[...]"}, so readers must parse it a second time.
						Map<String, String> payResult = new HashMap<String, String>();
						payResult.put("orgs", strResult);
						JSONObject jsonClientInfo2 = new JSONObject(payResult);
						JSONObject jsonClientInfo = new JSONObject();
						jsonClientInfo.put("returnCode", 0);
						jsonClientInfo.put("returnMsg", "成功");
						jsonClientInfo.put("result", jsonClientInfo2);
						// Stored before the result is published; if storing throws, the catch
						// reports 10084 even though the query itself succeeded.
						uniTrustFunc.addCertAppInfo(strTokenID, jsonClientInfo2.toString());
						Result.setPayResult(jsonClientInfo.toString());
						ShowResultDlg(operateState);

					} else {
						JSONObject jsonClientInfo = new JSONObject();
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败");
						Result.setPayResult(jsonClientInfo.toString());
						ShowResultDlg(operateState);
					}

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}

	/* List applications opened for the given certificate ID (queryCertApp). */
	private void showQueryCertAppActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("查询已开通应用列表中...");
						}
					});

				}

				try
				{
					// Unlike queryAllCertApp there is no empty check, so an empty list is stored
					// against strCertID and reported as success.
					String strResult = uniTrustFunc.queryCertApp(strTokenID, strCertID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					Map<String, String> payResult = new HashMap<String, String>();
					payResult.put("orgs", strResult);
					JSONObject jsonClientInfo2 = new JSONObject(payResult);

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "成功");
					jsonClientInfo.put("result", jsonClientInfo2);
					// The row is keyed by strCertID here, while showSetCertAppInfoByCertSNActivity
					// keys by strCertSN.
					uniTrustFunc.updateCertAppInfoByCertID(strTokenID, jsonClientInfo2.toString(), strCertID);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);
				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}

	/* Set the opened applications of the certificate identified by strCertSN. */
	private void showSetCertAppInfoByCertSNActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("设置指定证书的开通应用中...");
						}
					});

				}

				try
				{
					// strCertAppInfo is passed as given, with no wrapping under "orgs" and no
					// parsing.
					uniTrustFunc.updateCertAppInfoByCertSN(strTokenID, strCertAppInfo, strCertSN);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "成功");
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);
				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}


			}
		};
		thread.start();
	}

}

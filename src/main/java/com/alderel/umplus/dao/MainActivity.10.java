package com.alderel.umplus.dao;

import android.app.Activity;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs each UniTrustFunc operation on its own background thread. The outcome is published as a
 * JSON string through Result.setPayResult, and ShowResultDlg is then called with operateState.
 * returnCode is 0 for success and an operation-specific non-zero code for failure.
 */
public class MainActivity extends Activity {
    
    /**
     * Input fields are read when the worker thread runs, not when a method is called, so values
     * changed in between are the ones used.
     */
    String strAccountName = "";
    private String strAppName = "";
    private String strMobile = "";
    private String strValiationCode = "";
    private String strPwd = "";
    private String strOldPwd = "";
    String strTokenID = "";
    private String strCommonName = "";
    private String strPaperType = "";
    private String strPaperNo = "";
    String strCertID = "";
    Boolean bNeedTip = true;
    private String strCertification = "";
    private String strCientName = "";
    private String strCurrentVersion = "";
    private String strUserType = "";
    private String strSealID = "";
    private String strOrderId = "";
    private String strMerchId = "";
    /**
     * uniTrustFunc starts null. Every call on it sits inside a try, so a null here surfaces as a
     * caught exception and is reported with that method's failure code.
     */
    UniTrustFunc uniTrustFunc = null;
    /**
     * Passed unchanged to every ShowResultDlg call.
     */
    int operateState;
    
	
    /**
     * Resets the account mobile number; failure code 10050.
     */
    private void showSetMobileActivity() {
    	// run() executes on a worker thread, so dialog calls are posted to a Handler on the main
    	// looper to run on the UI thread.
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	// bNeedTip only decides whether the progress dialog is shown; the close is posted
            	// on every path regardless.
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在重置手机号中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		String sResult = uniTrustFunc.setMobile(strTokenID, strMobile);
					// The dialog is closed before the result is built, so it goes away whether the
					// service returned text or an empty string.
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					// An empty string from setMobile counts as failure 10050; any other text
					// counts as success and is not copied into the result.
					if(!"".equals(sResult)){
						//进入账户结果页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "重置账户手机号码成功");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 10050);
						jsonObj.put("returnMsg", "重置账户手机号码失败");
					
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}

					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					// JSONObject.put declares the checked JSONException, so building the error
					// result needs its own try inside this catch.
					try {
						jsonObj.put("returnCode", 10050);
						// e.getMessage() may be null, in which case concatenation appends the text
						// "null".
						jsonObj.put("returnMsg", "重置账户手机号码失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Queries a seal's status; failure code 10052.
     */
    private void showQuerySealStatusActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("查询电子印章状态中...");
	                    }
	                });
            	}
            	
               
            	JSONObject jsonObj = null;
            	try {
            		String sResult = uniTrustFunc.querySealStatus(strTokenID, strUserType, strSealID);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入查询电子印章状态页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "查询电子印章状态成功");
						
						// The status text is returned as the single entry result.sealStatus.
						Map<String, String> msg = new HashMap<String, String>();
						msg.put("sealStatus", sResult);
						
						JSONObject resultMsg = new JSONObject(msg);
						jsonObj.put("result", resultMsg);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 10052);
						jsonObj.put("returnMsg", "查询电子印章状态失败");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10052);
						jsonObj.put("returnMsg", "查询电子印章状态失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Fetches a seal; failure code 10053, shared with showGetSealActivityNew.
     */
    private void showGetSealActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("获取电子印章中...");
	                    }
	                });
            	}
            	
            	JSONObject jsonObj = null;
            	try {
            		String sResult = uniTrustFunc.getSeal(strTokenID, strUserType, strSealID, strCertID);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入获取电子印章页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "获取电子印章成功");

						// The seal result must parse as a JSON object. If it does not, the
						// JSONException is caught below and reported as 10053 with the parse
						// message, even though the service call returned.
						JSONObject resultMsg = new JSONObject(sResult);
						jsonObj.put("result", resultMsg);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						// Both seal fetch methods report 10053 with the same messages, so the
						// result alone does not show which one ran.
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Fetches a seal with order and merchant identifiers; failure code 10053.
     */
    private void showGetSealActivityNew() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("获取电子印章中...");
	                    }
	                });
            	}
            	
            	JSONObject jsonObj = null;
            	try {
            		// Unlike getSeal, this call takes strCertID before strSealID, followed by
            		// strOrderId and strMerchId; keep that order when editing either call.
            		String sResult = uniTrustFunc.getSealNew(strTokenID, strUserType, strCertID, strSealID,strOrderId,strMerchId);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入获取电子印章页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "获取电子印章成功");

						// Same parsing rule as showGetSealActivity: non-object text ends in the
						// catch as 10053.
						JSONObject resultMsg = new JSONObject(sResult);
						jsonObj.put("result", resultMsg);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Resets the account password; failure code 10054, shared with showChangeUserPasswordActivity.
     */
    private void showResetUserPasswordActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("重置账户密码中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		// Success is inferred only from the absence of an exception; nothing returned
            		// by the call is checked.
            		uniTrustFunc.setAccountPassword(strTokenID, strAccountName, strPwd, strAppName);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					//进入重置账户密码成功页面
					jsonObj = new JSONObject();
					jsonObj.put("returnCode", 0);
					jsonObj.put("returnMsg", "重置账户密码成功");

					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						// The returnMsg text is what separates this from a failed password change,
						// which uses the same code.
						jsonObj.put("returnCode", 10054);
						jsonObj.put("returnMsg", "重置账户密码失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                     
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Changes the account password using strOldPwd and strPwd; failure code 10054.
     */
    private void showChangeUserPasswordActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("修改账户密码中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		// As with the reset, success means only that no exception was thrown.
            		uniTrustFunc.changeAccountPassword(strTokenID, strAccountName, strOldPwd, strPwd, strAppName);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					//进入修改账户密码成功页面
					jsonObj = new JSONObject();
					jsonObj.put("returnCode", 0);
					jsonObj.put("returnMsg", "修改账户密码成功");

					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10054);
						jsonObj.put("returnMsg", "修改账户密码失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                     
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Registers a personal account with the SMS validation code; failure code 10035.
     */
    private void showRegisterPersonalAccountActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在账户短信验证码注册中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		String strAccountUID = uniTrustFunc.userRegisterPersonalAccount(strAccountName, strAppName, strValiationCode, strMobile);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(strAccountUID)){
						//进入账户结果页面
						
						Map<String, String> msg = new HashMap<String, String>();
						// The new account UID is returned to the caller as result.accountUID.
						msg.put("accountUID", strAccountUID);
						
						JSONObject resultMsg = new JSONObject(msg);
						JSONObject jsonObj1 = new JSONObject();
						jsonObj1.put("returnCode", 0);
						jsonObj1.put("returnMsg", "注册账户成功");
						jsonObj1.put("result", resultMsg);

						Result.setPayResult(jsonObj1.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10035);
						jsonObj.put("returnMsg", "注册账户失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Reads the account certification level; failure code 10055.
     */
    private void showGetAccountCertificationActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在获取账户认证等级中...");
	                    }
	                });
            	}
            	
            	JSONObject jsonObj = null;
            	try {
            		// String concatenation turns any return value into text, so a null return
            		// becomes "null" and still passes the non-empty check.
            		String sResult = "" + uniTrustFunc.getAccountCertification(strTokenID, strAccountName, strAppName);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入获取账户认证等级页面
						Map<String, String> msg = new HashMap<String, String>();
						// The level is returned as text under result.certification.
						msg.put("certification", sResult);
						
						JSONObject resultMsg = new JSONObject(msg);
						JSONObject jsonObj1 = new JSONObject();
						jsonObj1.put("returnCode", 0);
						jsonObj1.put("returnMsg", "获取账户认证等级成功");
						jsonObj1.put("result", resultMsg);
						
						Result.setPayResult(jsonObj1.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10055);
						jsonObj.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Sets the account certification level from name, paper type and paper number; failure code
     * 10056.
     */
    private void showSetAccountCertificationActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在设置账户认证等级中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		// Integer.parseInt throws NumberFormatException on an empty or non-numeric
            		// strCertification, including the "" default. That case lands in the catch
            		// below and is reported as 10056.
            		uniTrustFunc.setAccountCertification(strTokenID, strCommonName, strPaperType, strPaperNo, Integer.parseInt(strCertification));
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					//进入设置账户认证等级成功页面
					jsonObj = new JSONObject();
					// Success means only that neither the parse nor the service call threw.
					jsonObj.put("returnCode", 0);
					jsonObj.put("returnMsg", "设置账户认证等级成功");
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10056);
						jsonObj.put("returnMsg", "设置账户认证等级失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    /**
     * Looks up the latest client info for strCientName and strCurrentVersion; failure code 10057.
     */
    private void showGetClientLatestInfoActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在获取客户端最新信息中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		String strResult = uniTrustFunc.getClientLatestInfo(strCientName, strCurrentVersion);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(strResult)){
						//进入获取客户端最新信息页面

						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "获取客户端最新信息成功");
						// The result is stored as a plain string, not parsed. Consumers get a JSON
						// string value here rather than a nested object as in the seal methods.
						jsonObj.put("result", strResult);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10057);
						jsonObj.put("returnMsg", "获取客户端最新信息失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }
    
    
}

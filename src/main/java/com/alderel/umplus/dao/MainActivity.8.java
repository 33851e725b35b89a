package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each show* method runs one blocking UniTrustFunc call on a new worker thread. It reports the
 * outcome as JSON through Result.setPayResult and then ShowResultDlg(operateState). A returnCode
 * of 0 means success, and each operation has its own failure code. The input fields are read on
 * the worker thread when the call runs, not when the method is called.
 */
public class MainActivity extends Activity {
    String strAccountName="";//用户账号
    private String strAppName="";//应用名称
    private String strAccName="";//用户账号
    private String strMobile="";//手机号
    private String strValiationCode="";//短信验证码
    private String strPwd="";//用户密码
    private String strMACType="2";//短信验证码类型
    String strTokenID="";//令牌ID
    private String strCommonName="";//用户名称
    private String strPaperType="";//证件类型
    private String strPaperNo="";//证件号
    private String strValidity="3";//用户证书有效期
    private String strCertPwd="";//用户证书保护口令
    String strCertID="";//用户证书ID
    /**
     * Also passed into renewCert, renewCertNew and revokeCert, not only used to decide whether the
     * progress dialog is shown.
     */
    Boolean bNeedTip = true;//是否需要提示进度信息
    private String strUserType="";//用户类型
    private String strOrderId="";//订单号
    private String strMerchId = "";//商户Id
    private SharedPreferences sharedPrefs;
    /**
     * Stays null until assigned. Every show* method dereferences it inside its try block, so an
     * unset instance ends up as that operation's failure code instead of crashing the thread.
     */
    UniTrustFunc uniTrustFunc = null;
    /**
     * Passed unchanged to ShowResultDlg on every success and failure path.
     */
    int operateState;

    private void showGetMacActivity() {
        // Bound to the main looper so the dialog calls run on the UI thread while the network call
        // blocks this worker thread.
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Both posts go to the same handler with no delay, so they run in order and the
                // close never overtakes the show. When bNeedTip is false, closeProgDlg is still
                // posted on every path, so it has to cope with no dialog being open.
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在获取短信验证码中...");
                        }
                    });
                try {
                    String res = uniTrustFunc.getMAC(strMobile, strMACType,strAppName);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // The mobile number is stored only after a non-empty reply, so a failed
                    // request keeps the previously saved number.
                    if ("".equals(res) == false) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        //立即提交刚才的数据

                        editor.putString("mobile", strMobile);
                        // commit writes synchronously. That is acceptable on this worker thread
                        // and ensures the value is saved before the result is reported.
                        editor.commit();

                        // The value is nested under "result", e.g.
                        // {"returnCode":0,"returnMsg":"获取短信验证码成功","result":{"MAC":"123456"}}.
                        Map map = new HashMap();
                        map.put("MAC", res);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "获取短信验证码成功");
                        json.put("result", json1);
                        // The result is stored before ShowResultDlg runs, so anything that reads
                        // it there sees this operation's outcome.
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10033);
                        json.put("returnMsg", "获取登录短信验证码失败");

                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    // put with a literal key and a String or int value does not throw in practice.
                    // This catch only satisfies the checked exception, and the object is reported
                    // either way.
                    try {
                        json.put("returnCode", 10033);
                        // The exception text is appended to the message, so callers should match
                        // on returnCode, not on returnMsg.
                        json.put("returnMsg", "获取登录短信验证码失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showLoginByMacActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在短信验证码登录中...");
                        }
                    });
                try {
                    // An empty token means failure (10034), and exceptions use the same code. A
                    // token is returned as {"result":{"tokenID":...}}.
                    String tokenId = uniTrustFunc.loginByMAC(strAccName,strValiationCode,strAppName);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false){
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户短信验证码登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showLoginByMacActivityNew() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在短信验证码登录中...");
                        }
                    });
                try {
                    // Same codes and JSON shape as showLoginByMacActivity, but the certificate
                    // number strPaperNo is also sent with the request.
                    String tokenId = uniTrustFunc.loginByMACNew(strAccName,strValiationCode,strAppName,strPaperNo);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false){
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户短信验证码登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showUserLoginByPwdActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在账户登录中...");
                        }
                    });
                try {
                    // On success the token is nested under "result" as "tokenID". 10005 is the
                    // code used when the call throws.
                    String tokenId = uniTrustFunc.userLoginByPwd(strAccName,strAppName,strPwd,false,strPaperType,strPaperNo);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false){
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10005);
                        json.put("returnMsg", "用户登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showUserLoginByNoPwdActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在账户登录中...");
                        }
                    });
                try {
                    // strCommonName takes the place of the password that
                    // showUserLoginByPwdActivity sends. The result shape and codes are the same.
                    String tokenId =  uniTrustFunc.userLoginByNoPwd(strAccName,strAppName,strCommonName,false,strPaperType,strPaperNo);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false) {
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10005);
                        json.put("returnMsg", "用户登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showEblGetTokenActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在账户登录中...");
                        }
                    });
                try {
                    // Reads strAccountName, not strAccName, so callers of this flow must set that
                    // field instead.
                    String tokenId =  uniTrustFunc.eblGetToken(strPaperNo,strAccountName);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false) {
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10005);
                        json.put("returnMsg", "用户登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showRenewCertActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("更新证书中...");
                        }
                    });
                try {
                    uniTrustFunc.renewCert(strTokenID,strCertID,strCertPwd,strValidity,bNeedTip,strOrderId,strMerchId);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // The reported outcome is chosen from strUserType as it stands when this line
                    // runs: "2" gives 10009, any other non-empty value gives 0, and an empty value
                    // gives 10008. A thrown exception gives 10041.
                    if("".equals(strUserType) == false){
                        if("2".equals(strUserType)){
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }else{
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "更新证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    }else{
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10041);
                        json.put("returnMsg", "更新证书失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showRenewCertActivityNew() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("更新证书中...");
                        }
                    });
                try {
                    // The new certificate ID comes back from the call.
                    String certId = uniTrustFunc.renewCertNew(strTokenID,strCertID,strCertPwd,strValidity,bNeedTip,strOrderId,strMerchId);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(certId) == false){
                        JSONObject json = new JSONObject();
                        // certID sits at the top level of the JSON, not under "result" as in the
                        // login methods.
                        json.put("certID", certId);
                        json.put("returnCode", 0);
                        json.put("returnMsg", "更新证书成功");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10041);
                        json.put("returnMsg", "更新证书失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showRevokeCertActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("撤销证书中...");
                        }
                    });
                try {
                    // The returned string selects the outcome: "2" gives 10009, any other
                    // non-empty value gives 0, and an empty string gives 10042, the same code used
                    // when the call throws.
                    String userType = uniTrustFunc.revokeCert(strTokenID,strCertID,strCertPwd,bNeedTip);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if ("".equals(userType) == false) {
                        if("2".equals(userType)){
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }else{
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "撤销证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            } //run end
        }.start();
    }
}

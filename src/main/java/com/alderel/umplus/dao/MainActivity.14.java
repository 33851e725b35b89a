package com.alderel.umplus.dao;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.model.CertAppInfo;
import com.alderel.umplus.model.OrgInfo;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen-side wrapper around UniTrustFunc. Each show...Activity method runs one UniTrustFunc call
 * on a new worker thread and posts dialog changes to the main looper. It stores the outcome
 * through Result and then calls ShowResultDlg(operateState) on every path: a non-null or true
 * result, a null or false result, or an exception.
 */
public class MainActivity extends Activity {

    String strAccountName = "";
    private String strCertSN = "";
    private String strOrgName = "";
    /**
     * Passed as the first argument to every UniTrustFunc call below. This field and the other str
     * fields are read on the worker thread when it runs, not when the show method is called, so
     * they must be set before calling.
     */
    String strTokenID = "";

    //获取、删除指定单位信息，指定名称用
    private String strCommonName = "";
    //单位证件类型
    private String strPaperType = "";
    //单位证件号码
    private String strPaperNo = "";

    //法人姓名
    private String strLRName = "";
    //法人证件类型
    private String strLRPaperType = "";
    //法人证件号码
    private String strLRPaperNO = "";
    String strCertID = "";

    /**
     * When false, no progress dialog is shown, but closeProgDlg is still posted on every path.
     * closeProgDlg must therefore cope with being called when no dialog is open.
     */
    Boolean bNeedTip = true;



    /******************** 业务相关操作 ********************/
    // 统一功能调用对象
    UniTrustFunc uniTrustFunc = null;

    /**
     * Passed unchanged to ShowResultDlg on every success, empty and failure path.
     */
    int operateState;


    /**
     * 获取 账户所有单位 信息
     */
    private void showGetAccountAllAuthOrgInfoActivity() {
        // Bound to the main looper whatever thread calls this method. Posted Runnables can then
        // drive the dialog on the UI thread while the UniTrustFunc call stays on the worker.
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    // Posted rather than called directly, because this code runs on the worker
                    // thread.
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取账户所有单位信息中...");
                        }
                    });
                }

                // If uniTrustFunc is still null, the call below throws NullPointerException, and
                // the catch turns it into the failure result.
                try {
                    List<OrgInfo> orgInfos = uniTrustFunc.getAccountAllAuthOrgInfo(strTokenID, strAccountName);

                    // Main-looper posts run in posting order, so this close runs before any later
                    // post from this thread.
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    // A null list still produces an answer: Result gets null and the caller is
                    // notified just as on success.
                    if (orgInfos != null) {
                        //console的日志代码
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        // Example: with three orgs this logs "GetAccountAllOrgInfo:证书个数3".
                        String strInfo = "GetAccountAllOrgInfo:证书个数" + orgInfos.size();
                        Log.d("umsdk", strInfo);
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfoList(orgInfos, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10055);
                        jsonRet.put("returnMsg", "获取账户认证等级失败");
                        String strInfo = "GetAccountAllCert:无证书";
                        Log.d("umsdk", strInfo);
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfoList(null, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    // This is also reached when a step after the first close throws, so
                    // closeProgDlg can be posted twice in one run.
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    // This has its own try so that a JSONException cannot escape run() and skip
                    // the notification below.
                    try {
                        jsonRet.put("returnCode", 10055);
                        // getMessage() may return null, and string concatenation then yields
                        // "获取账户认证等级失败:null".
                        jsonRet.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    String strInfo = "GetAccountAllOrgInfo:" + e.getMessage();
                    Log.d("umsdk", strInfo);


                    //调用商户通知接口
                    // 设置返回给商户的Json字符串
                    Result.setPayResultOrgInfoList(null, strAccountName);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }


    /**
     * 获取 账户指定单位 信息
     */
    private void showGetAccountOrgInfoByNameActivity() {
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取账户指定单位信息中...");
                        }
                    });
                }

                try {
                    // Looked up by strCommonName, not strOrgName, so that field must be set first.
                    OrgInfo orgInfo = uniTrustFunc.getAccountOrgInfoByCommonName(strTokenID, strCommonName);

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    // Null from the lookup is passed on as a null OrgInfo, and the caller is still
                    // notified.
                    if (orgInfo != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfo(orgInfo, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfo(null, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    // As above, this try keeps a JSONException from stopping the notification.
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strInfo = jsonRet.toString();

                    //调用商户通知接口
                    // 设置返回给商户的Json字符串
                    Result.setPayResultOrgInfo(null, strAccountName);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }


    /**
     * 删除 账户指定单位 信息
     */
    private void showDeleteOrgInfoByNameActivity() {
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("删除账户指定单位信息中...");
                        }
                    });
                }

                try {
                    // The result is a plain boolean. Both outcomes are reported as JSON through
                    // setPayResult, unlike the lookups, which pass model objects.
                    boolean rv = uniTrustFunc.deleteOrgInfoByCommonName(strTokenID, strCommonName);

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    // False is reported with returnCode 10058 rather than by throwing.
                    if (rv) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        // 设置返回给商户的Json字符串
                        Result.setPayResult(jsonRet.toString());
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        // 设置返回给商户的Json字符串
                        Result.setPayResult(jsonRet.toString());
                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    // The JSON built here is what the caller receives, so the message carries
                    // e.getMessage(), or "null" when the exception has none.
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    //调用商户通知接口
                    // 设置返回给商户的Json字符串
                    Result.setPayResult(jsonRet.toString());
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }



    // 演示：GetCertAppInfoByCertSN
    private void showGetCertAppInfoByCertSNActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取证书对应的开通应用中...");
                        }
                    });
                }

                try {
                    // strCertSN selects the certificate and is also passed to Result with the
                    // answer.
                    CertAppInfo apps =  uniTrustFunc.getCertAppInfoByCertSN(strTokenID,strCertSN);
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });
                    // Null from the lookup is passed on as a null CertAppInfo, and the caller is
                    // still notified.
                    if (apps != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();

                        // 获取 证书对应的开通应用 成功
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(apps, strAccountName, strCertSN);

                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        // 获取 证书对应的开通应用 失败
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);

                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strInfo = jsonRet.toString();
                    // 获取 证书对应的开通应用 失败
                    // 设置返回给商户的Json字符串
                    Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 演示：GetCertAppInfoByCertID
    private void showGetCertAppInfoByCertIDActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip){
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取证书对应的开通应用中...");
                        }
                    });
                }

                try {
                    // Selected by strCertID, and strCertSN is what goes to Result with the answer.
                    CertAppInfo apps =  uniTrustFunc.getCertAppInfoByCertID(strTokenID, strCertID);
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });
                    // Null from the lookup is passed on as a null CertAppInfo, and the caller is
                    // still notified.
                    if (apps != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();

                        //获取 证书对应的开通应用 成功
                        //设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(apps, strAccountName, strCertSN);

                        //通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        //获取 证书对应的开通应用 失败
                        //设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);

                        //通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strInfo = jsonRet.toString();
                    // 获取 证书对应的开通应用 失败
                    // 设置返回给商户的Json字符串
                    Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 演示：GetAllCertAppInfo
    private void showGetAllCertAppInfoActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取所有证书开通应用中...");
                        }
                    });
                }

                try {
                    // Only the token is needed, so no certificate or account field limits this
                    // query.
                    CertAppInfo apps =  uniTrustFunc.getAllCertAppInfo(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });
                    // Null from the query is passed on as a null CertAppInfo, and the caller is
                    // still notified.
                    if (apps != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();

                        // 获取 所有证书开通应用信息 成功
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(apps, strAccountName, strCertSN);
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        // 获取 所有证书开通应用信息 失败
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);

                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    String strInfo = jsonRet.toString();

                    //调用商户通知接口
                    Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }



    // 演示：AuthOrg
    private void showAuthOrgActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("单位信息认证中...");
                        }
                    });
                }

                try {
                    // Any exception from here on, including from addAuthOrg, ends in returnCode
                    // 10081.
                    boolean orginfo = uniTrustFunc.authOrg(strTokenID, strOrgName, strPaperType, strPaperNo,
                            strLRName, strLRPaperType, strLRPaperNO);

                    // The dialog is closed before the org is saved, so a failure while saving
                    // posts a second close from the catch.
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    //保存该单位信息
                    uniTrustFunc.addAuthOrg(strOrgName, strPaperType, strPaperNo, orginfo, strLRName,
                            strLRPaperType, strLRPaperNO, "", "1");

                    // returnCode is 0 whenever authOrg and addAuthOrg return without throwing. A
                    // false from authOrg shows up only in "result", and the org is saved with that
                    // flag either way.
                    JSONObject jsonRet = new JSONObject();
                    jsonRet.put("returnCode", 0);
                    jsonRet.put("returnMsg", "单位信息认证成功");
                    jsonRet.put("result", orginfo);

                    // 设置返回给商户的Json字符串
                    Result.setPayResult(jsonRet.toString());

                    // 通知商户
                    ShowResultDlg(operateState);
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10081);
                        // If the exception has no message, this reads "单位信息认证失败:null".
                        jsonRet.put("returnMsg", "单位信息认证失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Reached even if a put above failed; jsonRet then holds only the fields set
                    // before the failure.
                    Result.setPayResult(jsonRet.toString());


                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }





}

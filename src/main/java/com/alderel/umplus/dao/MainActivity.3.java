package com.alderel.umplus.dao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import codec.Base64Decoder;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.service.GetAppLicenceService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one UniTrustFunc operation per call on a new worker thread. Each operation stores its
 * outcome as a JSON string {returnCode, returnMsg, optional result} through Result.setPayResult,
 * and then ShowResultDlg is called with operateState.
 */
public class MainActivity extends Activity {
    private SharedPreferences sharedPrefs;
    private String strAccountID = "";
    String strAccountName = "";
    private String strAccountType = "1";
    private String strResult = "";
    private String strCertType = "";
    private String strAppName = "";
    private String strMobile = "";
    private String strPwdHash = "";
    private String strPwd = "";
    private String strEmail = "";
    private String strOrgName = "";
    private String strLicence = "";
    private String strLoginRequest = "";
    private String strAuthKeyID = "";
    private String strSignAlg = "";
    private String strSignature = "";
    String strTokenID = "";
    private String strCommonName = "";
    private String strPaperType = "";
    private String strPaperNo = "";
    private String strCreditNumber = "";
    private String strOrganizationCode = "";
    private String strIcRegistrationNumber = "";
    private String strTaxationNumber = "";
    private String strInstitutionsNumber = "";
    private String strInsuranceNumber = "";
    private String strAgentName = "";
    private String strAgentMobile = "";
    private String strAgentPaperType = "1";
    private String strAgentPaperNO = "";
    private String strAgentEmail = "";
    private String strValidity = "3";
    private String strCertPwd = "";
    private String strDevType = "1";
    private String strPackageName = "";
    private String strExtInfos = "";
    Boolean bNeedTip = true;
    private String strSignPri = "";
    private String strPubKey = "";
    private String strUMSPServerUrl = "";
    private String strUCMServerUrl = "";
    private String strUMSPServerUrlOld = "";
    private String strUCMServerUrlOld = "";
    private String strPartnerReqNO = "";
    private String strCertLevel = "";
    private String strOrderId = "";
    private String strMerchId = "";
    UniTrustFunc uniTrustFunc = null;
    int operateState;
    private boolean bLock;

    @Override
    public void onBackPressed() {
        if (this.bLock) {
            DoResultActivity();
        } else {
            showExitFrame();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events for keyCode 4 with action 0 are consumed here and never reach the
        // superclass handler. All other keys and actions pass through.
        if (keyCode == 4 && event.getAction() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitFrame() {
        JSONObject json = new JSONObject();
        try {
            json.put("returnCode", 10030);
            json.put("returnMsg", "操作取消");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result must be stored before the notify, so the thread waiting on UniTrust.sLock can
        // read it once it wakes.
        this.strResult = json.toString();
        Result.setPayResult(this.strResult);
        // The notify is done while holding UniTrust.sLock, as Object.notify requires the monitor.
        synchronized (UniTrust.sLock) {
            try {
                UniTrust.sLock.notify();
            } catch (Exception e2) {
            }
        }
        finish();
    }

    /**
     * Stores the server URLs and public key, then obtains the app licence. It reports 0 with
     * hasLicense and property on success, and 10025 on any failure.
     */
    private void showGetAppLicenceActivity() {
        final Handler handler = new Handler(getMainLooper());
        String tmp_pkgName = "";
        try {
            // The calling package is taken from the top task. If that lookup throws, 10025 is
            // reported and the result dialog is shown here, but tmp_pkgName stays empty and the
            // worker thread below still starts.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) getSystemService("activity")).getRunningTasks(1);
            tmp_pkgName = runningTaskInfos.get(0).topActivity.getPackageName();
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10025);
                json.put("returnMsg", "初始化应用失败:" + e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Result.setPayResult(json.toString());
            ShowResultDlg(this.operateState);
        }
        final String _pkgName = tmp_pkgName;
        new Thread() {
            @Override
            public void run() {
                // The progress dialog is skipped when bNeedTip is false or when the calling
                // package is the one excluded package. Dialog calls are posted through handler
                // because this code runs off the main thread.
                if (MainActivity.this.bNeedTip.booleanValue() && !"com.garlator.credit".equals(_pkgName)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在获取应用授权许可中...");
                        }
                    });
                }
                try {
                    SharedPreferences.Editor spEditor = MainActivity.this.sharedPrefs.edit();
                    // With a UMSP URL given, only the UMSP keys are written: the old URL is set
                    // from the UMSP_Base_Service resource and the UCM keys keep their stored
                    // values. Without one, all four URL keys are overwritten from the fields.
                    if (!"".equals(MainActivity.this.strUMSPServerUrl)) {
                        spEditor.putString("UMSP_SERVER_URL", MainActivity.this.strUMSPServerUrl);
                        spEditor.putString("UMSP_SERVER_URL_OLD", MainActivity.this.getString(MResource.getIdByName(MainActivity.this, "string", "UMSP_Base_Service")));
                    } else {
                        spEditor.putString("UMSP_SERVER_URL", MainActivity.this.strUMSPServerUrl);
                        spEditor.putString("UCM_SERVER_URL", MainActivity.this.strUCMServerUrl);
                        spEditor.putString("UMSP_SERVER_URL_OLD", MainActivity.this.strUMSPServerUrlOld);
                        spEditor.putString("UCM_SERVER_URL_OLD", MainActivity.this.strUCMServerUrlOld);
                    }
                    // This commit has to come before the read below, since sharedPrefs only
                    // returns the new UMSP_SERVER_URL_OLD once the edit is committed.
                    spEditor.commit();
                    // SETTINGS_DB_CONFIG becomes false only when the given UMSP URL equals the
                    // stored old URL. For example, passing the UMSP_Base_Service resource value as
                    // the URL gives false, and any other non-empty URL gives true.
                    if (MainActivity.this.sharedPrefs.getString("UMSP_SERVER_URL_OLD", "").equals(MainActivity.this.strUMSPServerUrl)) {
                        spEditor.putBoolean("SETTINGS_DB_CONFIG", false);
                    } else {
                        spEditor.putBoolean("SETTINGS_DB_CONFIG", true);
                    }
                    spEditor.putString("PUBLIC_KEY", MainActivity.this.strPubKey);
                    spEditor.commit();
                    // uniTrustFunc is assigned here. The register, login-request, login, logout
                    // and certificate methods call it without creating it, so this licence step
                    // has to have run first on this instance. If it has not, their call throws and
                    // the failure is reported under that method's own return code.
                    MainActivity.this.uniTrustFunc = new UniTrustFunc(MainActivity.this, MainActivity.this);
                    int iRet = MainActivity.this.uniTrustFunc.getAppLicence(MainActivity.this.strAppName, MainActivity.this.strAuthKeyID, MainActivity.this.strPackageName, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strSignPri);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is closed before any result is reported, on both
                            // the success path and the failure path.
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // Only a return value of 1 counts as success. Any other value reports 10025
                    // without an exception message.
                    if (1 == iRet) {
                        // Credentials are recorded and GET_APP_LICENCE_COUNT is raised only while
                        // GET_APP_LICENCE is still unset. The first success takes the count from 0
                        // to 1; later successes leave the count and the stored credentials
                        // unchanged for as long as the flag stays "1".
                        if ("".equals(MainActivity.this.sharedPrefs.getString("GET_APP_LICENCE", ""))) {
                            GetAppLicenceService.mActivity = MainActivity.this;
                            SharedPreferences.Editor spEditor2 = MainActivity.this.sharedPrefs.edit();
                            spEditor2.putString("GET_APP_LICENCE", "1");
                            spEditor2.putString("appID", MainActivity.this.strAppName);
                            spEditor2.putString("authKeyID", MainActivity.this.strAuthKeyID);
                            spEditor2.putString("appPackageName", MainActivity.this.strPackageName);
                            spEditor2.putString("signAlg", MainActivity.this.strSignAlg);
                            spEditor2.putString("signature", MainActivity.this.strSignature);
                            spEditor2.putInt("GET_APP_LICENCE_COUNT", MainActivity.this.sharedPrefs.getInt("GET_APP_LICENCE_COUNT", 0) + 1);
                            spEditor2.commit();
                            // m_Licence is reloaded from the "licence" preference only on this
                            // first-time path. Otherwise the existing static value decides
                            // hasLicense below.
                            UniTrustFunc.m_Licence = MainActivity.this.sharedPrefs.getString("licence", "");
                        }
                        Map tmpMap = new HashMap();
                        JSONObject resultObj = new JSONObject();
                        if (!"".equals(UniTrustFunc.m_Licence)) {
                            tmpMap.put("hasLicense", true);
                            resultObj = new JSONObject(tmpMap);
                            // property comes from the isLicenseProperty preference, which defaults
                            // to 0. When there is no licence, property is always 0.
                            resultObj.put("property", MainActivity.this.sharedPrefs.getInt("isLicenseProperty", 0));
                        } else {
                            tmpMap.put("hasLicense", false);
                            resultObj = new JSONObject(tmpMap);
                            resultObj.put("property", 0);
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("returnCode", 0);
                        json2.put("returnMsg", "获取应用授权许可成功");
                        json2.put("result", resultObj);
                        Result.setPayResult(json2.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                        return;
                    }
                    JSONObject json3 = new JSONObject();
                    json3.put("returnCode", 10025);
                    json3.put("returnMsg", "初始化应用失败");
                    Result.setPayResult(json3.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json4 = new JSONObject();
                    try {
                        json4.put("returnCode", 10025);
                        json4.put("returnMsg", "初始化应用失败:" + e3.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json4.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Registers an account through uniTrustFunc using the fields set on this instance. A non-empty
     * account UID is reported under result.accountUID.
     */
    private void showUserRegisterActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在注册账户中...");
                        }
                    });
                }
                try {
                    String accountUID = MainActivity.this.uniTrustFunc.userRegisterFromTPA(MainActivity.this.strAccountType, MainActivity.this.strAccountName, MainActivity.this.strCommonName, MainActivity.this.strPaperType, MainActivity.this.strPaperNo, MainActivity.this.strAppName, MainActivity.this.strPwd, MainActivity.this.strPwdHash, MainActivity.this.strAuthKeyID, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strLicence, MainActivity.this.strMobile, MainActivity.this.strEmail, MainActivity.this.strOrgName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty accountUID sets no result and shows no dialog. Only a non-empty
                    // value or an exception produces an outcome here.
                    if (!"".equals(accountUID)) {
                        Map tmpMap = new HashMap();
                        tmpMap.put("accountUID", accountUID);
                        JSONObject resultObj = new JSONObject(tmpMap);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "注册账户成功");
                        json.put("result", resultObj);
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Registration failures use code 10035, with the exception message
                        // appended.
                        json2.put("returnCode", 10035);
                        json2.put("returnMsg", "注册账户失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Fetches a login request for strAccountID and reports it under result.loginRequest.
     */
    private void showLoginRequestActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在获取登录请求中...");
                        }
                    });
                }
                try {
                    String strLoginRequest = MainActivity.this.uniTrustFunc.getTPALoginRequest(MainActivity.this.strAccountID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty login request sets no result and shows no dialog.
                    if (!"".equals(strLoginRequest)) {
                        Map tmpMap = new HashMap();
                        tmpMap.put("loginRequest", strLoginRequest);
                        JSONObject resultObj = new JSONObject(tmpMap);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "获取登录请求成功");
                        json.put("result", resultObj);
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Login-request failures use code 10004.
                        json2.put("returnCode", 10004);
                        json2.put("returnMsg", "获取登录请求失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Logs strAccountID in with the stored login request and signing fields, and reports the token
     * under result.tokenID.
     */
    private void showUserLoginActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在登录中...");
                        }
                    });
                }
                try {
                    String strToken = MainActivity.this.uniTrustFunc.loginFromTPA(MainActivity.this.strAccountID, MainActivity.this.strLoginRequest, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strAuthKeyID, MainActivity.this.strSignPri, false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty token sets no result and shows no dialog.
                    if (!"".equals(strToken)) {
                        Map tmpMap = new HashMap();
                        tmpMap.put("tokenID", strToken);
                        JSONObject resultObj = new JSONObject(tmpMap);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", resultObj);
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Login failures use code 10005.
                        json2.put("returnCode", 10005);
                        json2.put("returnMsg", "用户登录失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Logs out the session identified by strTokenID.
     */
    private void showUserLogoutActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("账户正在退出中...");
                        }
                    });
                }
                try {
                    String strResult = MainActivity.this.uniTrustFunc.userLogout(MainActivity.this.strTokenID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty logout reply sets no result and shows no dialog. A successful
                    // logout returns no result object.
                    if (!"".equals(strResult)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户退出成功");
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Logout failures use code 10006.
                        json2.put("returnCode", 10006);
                        json2.put("returnMsg", "用户退出失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Requests a certificate for strTokenID. On success this method neither closes the progress
     * dialog nor sets a result; bNeedTip is passed into applyCertNew instead of a dialog being
     * shown here.
     */
    private void showApplyCertActivityNew() {
        String strOut = null;
        try {
            strOut = new String(new Base64Decoder().decode(this.strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
        }
        strOut.substring(0, strOut.indexOf("&"));
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    MainActivity.this.uniTrustFunc.applyCertNew(MainActivity.this.strTokenID, MainActivity.this.strAuthKeyID, MainActivity.this.strCommonName, MainActivity.this.strPaperType, MainActivity.this.strPaperNo, MainActivity.this.strCertType, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strValidity, MainActivity.this.strCertPwd, MainActivity.this.strDevType, MainActivity.this.bNeedTip.booleanValue(), MainActivity.this.strExtInfos, MainActivity.this.strOrderId, MainActivity.this.strMerchId);
                } catch (Exception e1) {
                    // The outer catch reports 10024. The inner catch covers a failure while
                    // reporting and sends 10024 again with that second exception's message.
                    try {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        MainActivity.this.closeProgDlg();
                        JSONObject json2 = new JSONObject();
                        try {
                            json2.put("returnCode", 10024);
                            json2.put("returnMsg", "申请证书失败:" + e2.getMessage());
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                        Result.setPayResult(json2.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * Requests an organisation certificate, passing the organisation identifiers and agent details
     * along with the token and signing fields. As with the personal certificate, success sets no
     * result here.
     */
    private void showApplyOrgCertActivity() {
        String strOut = null;
        try {
            strOut = new String(new Base64Decoder().decode(this.strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
        }
        strOut.substring(0, strOut.indexOf("&"));
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception from applyOrgCert is reported as 10024, whatever its cause.
                    MainActivity.this.uniTrustFunc.applyOrgCert(MainActivity.this.strTokenID, MainActivity.this.strAuthKeyID, MainActivity.this.strCommonName, MainActivity.this.strPaperType, MainActivity.this.strPaperNo, MainActivity.this.strCertType, MainActivity.this.strCreditNumber, MainActivity.this.strOrganizationCode, MainActivity.this.strIcRegistrationNumber, MainActivity.this.strTaxationNumber, MainActivity.this.strInstitutionsNumber, MainActivity.this.strInsuranceNumber, MainActivity.this.strAgentPaperType, MainActivity.this.strAgentPaperNO, MainActivity.this.strAgentEmail, MainActivity.this.strAgentName, MainActivity.this.strAgentMobile, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strValidity, MainActivity.this.strCertPwd, MainActivity.this.strDevType, MainActivity.this.bNeedTip.booleanValue(), MainActivity.this.strExtInfos, MainActivity.this.strPartnerReqNO, MainActivity.this.strCertLevel, MainActivity.this.strOrderId, MainActivity.this.strMerchId);
                } catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.closeProgDlg();
                            }
                        });
                        JSONObject json2 = new JSONObject();
                        try {
                            json2.put("returnCode", 10024);
                            json2.put("returnMsg", "申请证书失败:" + e2.getMessage());
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                        Result.setPayResult(json2.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                }
            }
        }.start();
    }
}

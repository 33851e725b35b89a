package com.alderel.umplus.dao;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the certificate operations started by this SDK and turns each child activity's result into
 * a JSON string with returnCode, returnMsg and an optional result object. It hands that string to
 * Result.setPayResult and then wakes the caller waiting on UniTrust.sLock.
 */
public class MainActivity extends Activity {

    /**
     * Holds the caller's input (the login random number or the text to sign) until a success
     * branch reads it into the map. It is then overwritten with the JSON reply, so the map must be
     * built before the reassignment.
     */
    private String strResult = "";//接口返回数据
    private String strSign = "";//返回证书签名值
    private String strServiecNo= ""; //业务流水号

    private String strCertSN = ""; //返回证书Sn
    private String strCertType = "";
    private String strContainerID = ""; //返回容器Id

    private String strCert = "";//根据证书sn，返回用户证书
    private String strAppName = "";
    private String strUniCode = "";//身份证号码
    private String strScanType = "";
    private String strCertPwd = ""; //证书保护口令
    private String strNewCertPwd = "";

    Boolean bNeedTip = true;
    private SharedPreferences sharedPrefs;
    private boolean bLock;
    private int resState; //返回状态码 0成功 1取消
    int operateState;//操作状态

    /**
     * Saves strAppName under "appID" on a worker thread and reports code 0, or 10084 with the
     * exception message. The progress dialog is shown and closed through the main-thread handler.
     */
    private void showSetAppIDActivity() {
        // This handler is bound to the main looper, so the progress dialog calls posted through it
        // run on the UI thread, not on the worker thread.
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取IFAA私钥中...");
                        }
                    });
                }
                try {
                    // commit() writes synchronously and blocks, which is acceptable here because
                    // this runs off the UI thread.
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("appID", strAppName); //设置对应app名称
                    editor.commit();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    //成功（调用类会在此返回）
                    JSONObject object = new JSONObject();
                    object.put("returnCode", 0);
                    object.put("returnMsg", "成功");
                    // The result must be stored before ShowResultDlg, because every path there
                    // ends in DoResultActivity, which wakes the caller that reads it.
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception e) {
                    e.printStackTrace();
                    //失败（调用类会在此返回）
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    //失败
                    JSONObject object = new JSONObject();
                    // JSONObject.put declares JSONException, so the failure branch needs its own
                    // try even though the keys are fixed.
                    try {
                        object.put("returnCode", 10084);
                        object.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Every operate type ends in DoResultActivity. Type 12 also reveals the signature and
     * certificate SN, hides the other rows, and turns btn_exit into a "完成" button that runs
     * DoResultActivity again.
     */
    final void ShowResultDlg(int operateType) {

        if (operateType == 12) {

            DoResultActivity();
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textSignLabel"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textSignView"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textSignView"))).setText(strSign);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "CertSnLabel"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "CertSnView"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "CertSnView"))).setText(strCertSN);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "AppLabel"))).setVisibility(View.GONE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "AppView"))).setVisibility(View.GONE);

            ((TextView) findViewById(MResource.getIdByName(this, "id", "URLLabel"))).setVisibility(View.GONE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "URLView"))).setVisibility(View.GONE);

            ((TextView) findViewById(MResource.getIdByName(this, "id", "textOrgLabel"))).setVisibility(View.GONE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textOrgView"))).setVisibility(View.GONE);

            ((Button) findViewById(MResource.getIdByName(this, "id", "btn_ok"))).setVisibility(View.GONE);
            ((Button) findViewById(MResource.getIdByName(this, "id", "btn_back"))).setVisibility(View.GONE);
            Button button = (Button) findViewById(MResource.getIdByName(this, "id", "btn_exit"));
            button.setVisibility(View.VISIBLE);
            button.setText("完成");
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DoResultActivity();
                }
            });
        } else if (operateType == 13) {
            DoResultActivity();
        } else {
            DoResultActivity();
        }
    }

    /**
     * All three branches are identical, so any operate type closes the activity and wakes the
     * caller.
     */
    private void ShowCancelDlg(int operateType) {
        if (operateType == 12) {
            DoResultActivity();
        } else if (operateType == 13) {
            DoResultActivity();
        } else {
            DoResultActivity();
        }
    }

    /**
     * notify() is legal only while holding the monitor, hence the synchronized block. It wakes a
     * single thread waiting on UniTrust.sLock.
     */
    private void DoResultActivity() {
        // 唤醒等待结果的调用线程
        synchronized (UniTrust.sLock) {
            try {
                UniTrust.sLock.notify();
            } catch (Exception ex) {
            }
        }
        // finish() runs after the wake-up whether or not notify threw.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject object;
        // Request codes: 11 login, 12 sign, 13 scan, 14 password entry, 15 SMS code, 16 revoke, 17
        // batch sign. Other codes are ignored.
        switch (requestCode) {
            case 11://证书登录
                if (resultCode == RESULT_OK) {
                    bLock = true;
                    Bundle bundle = data.getExtras();
                    String strack = bundle.getString("Sign");
                    strSign = strack;
                    strCert = bundle.getString("Cert");
                    strCertSN = bundle.getString("CertSN");
                    resState = bundle.getInt("Code");
                    strUniCode = bundle.getString("UniqueID");
                    strCertType = bundle.getString("CertType");
                    strContainerID = bundle.getString("ContainerID");

                    // The match is case-insensitive and by substring, so "sm2" and "SM2_xxx" both
                    // count as SM2. Any other type is reported as SHA256withRSA.
                    if (strCertType.toUpperCase().contains("SM2")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        // strResult still holds the random number passed in for login. It is
                        // replaced by the reply JSON below.
                        map.put("randomNumber", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SM3WithSM2");
                        map.put("signature", strSign);// Base64(证书签名值)
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书登录成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        map.put("randomNumber", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SHA256withRSA");
                        map.put("signature", strSign);// Base64(证书签名值)
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书登录成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    }
                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                // A cancel is reported only when Code is 1. Any other code returns without setting
                // a result, without waking the caller, and without finishing.
                if (resultCode == RESULT_CANCELED) {
                    //取消登录操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10014);
                            // A null or empty errMsg falls back to the default cancel text.
                            // Otherwise the child's message is passed through unchanged.
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "证书登录操作取消");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            case 12://证书签名
                if (resultCode == RESULT_OK) {
                    bLock = true;
                    Bundle bundle = data.getExtras();
                    strSign = bundle.getString("Sign");
                    strCert = bundle.getString("Cert");
                    strCertSN = bundle.getString("CertSN");
                    resState = bundle.getInt("Code");
                    strUniCode = bundle.getString("UniqueID");
                    strCertType = bundle.getString("CertType");
                    strContainerID = bundle.getString("ContainerID");

                    Date dt = new Date();
                    SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String strTime = matter.format(dt);

                    // Same shape as login, except the signed input is returned under "message"
                    // instead of "randomNumber".
                    if (strCertType.toUpperCase().contains("SM2")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        // strResult here is the original text to sign, read before it is replaced
                        // by the reply.
                        map.put("message", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SM3WithSM2");
                        map.put("signature", strSign);
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        map.put("message", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SHA256withRSA");
                        map.put("signature", strSign);
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    }
                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                if (resultCode == RESULT_CANCELED) {
                    //取消签名操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10015);
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "证书签名操作取消");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            case 13://扫一扫
                // The ScanNew flag is cleared for every scan result, success or cancel, before
                // resultCode is checked.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("ScanNew", false);
                editor.commit();
                if (resultCode == RESULT_OK) {
                    bLock = true;
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    strCertSN = bundle.getString("CertSN");
                    Map<String, String> map = new HashMap<>();
                    map.put("bizSN", strServiecNo);
                    map.put("certSN", strCertSN);
                    map.put("message", bundle.getString("SignMsg"));
                    JSONObject result = new JSONObject(map);
                    JSONObject obj = new JSONObject();
                    try {
                        // A RESULT_OK with a non-zero Code is still reported as error 10016.
                        // Success needs both RESULT_OK and Code 0.
                        if (resState == 0) {
                            obj.put("returnCode", 0);
                            // Only these six scan types set a returnMsg. Any other strScanType
                            // gives returnCode 0 with no returnMsg key.
                            if ("Login".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("Sign".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("SignEx".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("EnvelopeDecrypt".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("Seal".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("SealEx".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            }
                        } else {
                            obj.put("returnCode", 10016);
                            obj.put("returnMsg", "扫一扫操作异常");
                        }
                        obj.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    strResult = obj.toString();
                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                // The cancel reply carries only bizSN in its result, and like the other cancels it
                // is sent only when Code is 1.
                if (resultCode == RESULT_CANCELED) {
                    //取消扫一扫操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    Map<String, String> map = new HashMap<>();
                    map.put("bizSN", strServiecNo);
                    JSONObject result = new JSONObject(map);
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10016);
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "扫一扫操作异常");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                            object.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            case 14://输入证书保护口令
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The password screen returns its originating operation as a string type, and
                    // the matching operation is relaunched with the entered password. Unknown
                    // types fall back to certificate login.
                    int type = Integer.parseInt(bundle.getString("type"));
                    strCertPwd = bundle.getString("pwd");
                    if (type == 8) {
                        showCertLoginActivity();
                    } else if (type == 9) {
                        showSignActivity();
                    } else if (type == 58) {
                        showSignExActivity();
                    } else if (type == 10) {
                        showScanActivity();
                    } else if (type == 34) {
                        showRenewCertActivity();
                    } else if (type == 35) {
                        showRevokeCertActivity();
                    } else if (type == 46) {
                        // For reset (46), the entered password is also copied into strNewCertPwd
                        // before the reset activity starts.
                        strNewCertPwd = strCertPwd;
                        showResetCertPwdActivity();
                    } else {
                        showCertLoginActivity();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // Password-entry cancel uses code 10402 and always reports, with no check on
                    // Code.
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 10402);
                        object.put("returnMsg", "取消输入证书保护口令");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }

                break;
            // On success only the account mobile number is returned. A cancel always reports
            // 10403.
            case 15://输入手机验证码
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String mobile = bundle.getString("mobile");
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", mobile);
                    JSONObject result = new JSONObject(map);
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 0);
                        object.put("returnMsg", "获取账户手机号码成功");
                        object.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                if (resultCode == RESULT_CANCELED) {
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 10403);
                        object.put("returnMsg", "取消输入手机验证码");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                break;
            case 16://撤销证书
                // The extras are not read on success; the reply is a fixed code 0.
                if (resultCode == RESULT_OK) {
                    data.getExtras();
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 0);
                        object.put("returnMsg", "撤销证书成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                // The revoke failure is reported for every RESULT_CANCELED, with no filter on
                // Code.
                if (resultCode == RESULT_CANCELED) {
                    Bundle bundle = data.getExtras();
                    // This key is lowercase "errmsg", unlike "errMsg" in the other cases. Only an
                    // empty string selects the default text.
                    String strmsg = bundle.getString("errmsg");
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 10042);
                        if ("".equals(strmsg)) {
                            object.put("returnMsg", "撤销证书失败,撤销操作取消");
                        } else {
                            object.put("returnMsg", "撤销证书失败," + strmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                break;
            case 17://批量证书签名

                if (resultCode == RESULT_OK) {

                    bLock = true;
                    Bundle bundle = data.getExtras();
                    strSign = bundle.getString("Sign");
                    strCert = bundle.getString("Cert");
                    strCertSN = bundle.getString("CertSN");
                    resState = bundle.getInt("Code");
                    strUniCode = bundle.getString("UniqueID");
                    strCertType = bundle.getString("CertType");
                    strContainerID = bundle.getString("ContainerID");

                    Date dt = new Date();
                    SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String strTime = matter.format(dt);

                    // "Sign" arrives as one comma-separated string, one signature per message. For
                    // example, "a,b,c" splits into [a,b,c].
                    String[] signStr = strSign.split(",");

                    strSign = "";
                    for (int i = 0; i < signStr.length; i++) {
                        String str = new String(signStr[i]);
                        strSign = strSign + str + ",";
                    }

                    // The loop leaves a trailing comma, which is cut here. "a,b,c" becomes
                    // "a,b,c," and then "a,b,c". Because split drops trailing empty strings,
                    // "a,b," ends as "a,b". An empty Sign gives [""], then ",", then "".
                    strSign = strSign.substring(0, strSign.lastIndexOf(","));

                    // Each signature becomes its own array element under "signatures" instead of
                    // the joined string.
                    JSONArray sign_json = new JSONArray();
                    for (int i = 0; i < signStr.length; i++) {
                        String str = new String(signStr[i]);
                        sign_json.put(str);
                    }

                    if (strCertType.toUpperCase().contains("SM2")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        // strResult holds the batch of input messages, returned as one string
                        // under "messages" before it is replaced by the reply.
                        map.put("messages", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SM3WithSM2");
                        JSONObject result = new JSONObject(map);
                        try {
                            result.put("signatures", sign_json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "批量数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        map.put("messages", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SHA256withRSA");
                        JSONObject result = new JSONObject(map);
                        try {
                            result.put("signatures", sign_json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "批量数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    }

                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                // Batch cancel uses 10058, and is reported only when Code is 1.
                if (resultCode == RESULT_CANCELED) {
                    //取消签名操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10058);
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "证书批量签名操作取消");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            default:
                break;
        }
    }
}

package com.alderel.umplus.dao;

import codec.Base64Decoder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import com.alderel.umplus.activity.CertBizsListActivity;
import com.alderel.umplus.activity.DaoActivity;
import com.alderel.umplus.activity.GetSMSCodeActivity;
import com.alderel.umplus.activity.SetCertPwdActivity;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.model.CertBizs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs certificate operations through uniTrustFunc, mostly on worker threads, and reports every
 * outcome the same way: a JSON string with returnCode (0 on success) and returnMsg is stored with
 * Result.setPayResult before ShowResultDlg(operateState) is called.
 */
public class MainActivity extends Activity {
    private String strResult = "";
    private String strServiecNo = "";
    private String strCertType = "";
    private String strAppName = "";
    private String strAccName = "";
    private String strAccPwd = "";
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
    String strCertID = "";
    private String strOldCertPwd = "";
    private String strNewCertPwd = "";
    private String strExtInfos = "";
    Boolean bNeedTip = true;
    private Boolean bNeedFaceAuth = false;
    private String strPicData = "";
    private String strPartnerReqNO = "";
    private String strCertLevel = "";
    UniTrustFunc uniTrustFunc = null;
    int operateState;

    /**
     * Applies for an organisation certificate from the collected fields. On success the result
     * JSON also carries the call's return string under "result"; on any exception it reports 10024
     * with the exception message.
     */
    private void showApplyOrgCertLiteActivity() {
        String InOriginInfo;
        try {
            // The token is Base64; its decoded form is expected to hold an account part before the
            // first '&'.
            InOriginInfo = new String(new Base64Decoder().decode(strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
            InOriginInfo = null;
        }
        // Fails early when the decoded token has no account part
        InOriginInfo.substring(0, InOriginInfo.indexOf("&"));
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // The argument order must match applyOrgCertLite's parameter list exactly,
                    // since nearly all of these are Strings and a swap would still compile.
                    String jstUserData_apply = uniTrustFunc.applyOrgCertLite(strTokenID,
                            strAuthKeyID, strCommonName, strPaperType, strPaperNo,
                            strCertType, strCreditNumber, strOrganizationCode, strIcRegistrationNumber,
                            strTaxationNumber, strInstitutionsNumber,
                            strInsuranceNumber, strAgentPaperType, strAgentPaperNO,
                            strAgentEmail, strAgentName, strAgentMobile, strSignAlg, strSignature,
                            strValidity, strCertPwd, strDevType, bNeedTip, strExtInfos,
                            strPartnerReqNO, strCertLevel, strPicData);

                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "申请证书成功");
                    json.put("result", jstUserData_apply);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (Exception e) {
                    // If building or storing the failure result throws, the outer catch reports
                    // again with the same code 10024, so the caller still gets one result.
                    try {
                        e.printStackTrace();
                        // The progress dialog is a view, so it is closed on the main thread
                        // through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e2.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * Changes the certificate protection password. The call returns "" for a wrong old password
     * (10008), "2" for a missing certificate (10009), and anything else counts as success.
     * Exceptions report 10007.
     */
    private void showChangeCertPwdActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The progress dialog only appears when bNeedTip is set, but it is closed on every
                // path afterwards.
                if (bNeedTip)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("修改证书口令中...");
                        }
                    });
                try {
                    String jstUserData_delete = uniTrustFunc.changeCertPwd(strTokenID, strCertID, strOldCertPwd, strNewCertPwd);
                    // Closing the dialog before the result is stored keeps it from lingering over
                    // the result dialog.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if (!"".equals(jstUserData_delete)) {
                        if ("2".equals(jstUserData_delete)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "修改证书保护口令成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10007);
                        json.put("returnMsg", "修改证书保护口令失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Deletes the certificate with strCertPwd. The return values map as in
     * showChangeCertPwdActivity: "" is a wrong password, "2" is a missing certificate, anything
     * else is success. Exceptions report 10010.
     */
    private void showDeleteCertActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("删除证书中...");
                        }
                    });
                try {
                    String jstUserData_delete = uniTrustFunc.deleteCert(strTokenID, strCertID, strCertPwd);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if (!"".equals(jstUserData_delete)) {
                        if ("2".equals(jstUserData_delete)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "删除证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10010);
                        json.put("returnMsg", "删除证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Asks for the certificate password, then stores it in strCertPwd and runs the step chosen by
     * type. Type 4 shows a second field that must match. Types 8, 9, 10, 34, 35, 150 and 152 pick
     * their own step. Any other type, 4 included, goes to certificate login.
     */
    private void showCertPwdActivity(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, MResource.getIdByName(MainActivity.this, "style", "dialogNoBg"));
        builder.setTitle("请输入证书密码");
        builder.setCancelable(false);
        View extends_view = LayoutInflater.from(MainActivity.this).inflate(MResource.getIdByName(MainActivity.this, "layout", "set_prikey_pwd"), null);
        builder.setView(extends_view);
        final EditText mPasswordView = (EditText) extends_view.findViewById(MResource.getIdByName(MainActivity.this, "id", "et_prikey_password"));
        final EditText mPasswordView2 = (EditText) extends_view.findViewById(MResource.getIdByName(MainActivity.this, "id", "et_prikey_password2"));
        mPasswordView2.setText("");
        mPasswordView.setText("");
        SpannableString s_pwd = new SpannableString("请输入CA证书密码(6-16位数字或字母)");
        AbsoluteSizeSpan ass_pwd = new AbsoluteSizeSpan(12, true);
        s_pwd.setSpan(ass_pwd, 0, s_pwd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPasswordView.setHint(new SpannedString(s_pwd));
        SpannableString s_pwd2 = new SpannableString("再次输入CA证书密码(6-16位数字或字母)");
        AbsoluteSizeSpan ass_pwd2 = new AbsoluteSizeSpan(12, true);
        s_pwd2.setSpan(ass_pwd2, 0, s_pwd2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPasswordView2.setHint(new SpannedString(s_pwd2));
        mPasswordView.requestFocus();
        mPasswordView.setFocusable(true);
        mPasswordView.setFocusableInTouchMode(true);
        // The confirmation field is hidden by default and shown only for type 4.
        mPasswordView2.setVisibility(View.GONE);
        if (type == 4) mPasswordView2.setVisibility(View.VISIBLE);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keep the dialog open while the input is checked
                Field field = null;
                try {
                    // The dialog's class is AlertDialog and mShowing is declared on its
                    // superclass. While mShowing is false, the automatic dismiss after this click
                    // has no effect, so the dialog stays up after each rejected entry.
                    field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Length is checked after trimming. For example, " abc123 " becomes six characters
                // and passes; "abc12" is rejected.
                try {
                    String pwd = mPasswordView.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(MainActivity.this, "证书密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (pwd.length() < 6) {
                        Toast.makeText(MainActivity.this, "证书密码不能小于6位", Toast.LENGTH_SHORT).show();
                    } else if (pwd.length() > 16) {
                        Toast.makeText(MainActivity.this, "证书密码不能大于16位", Toast.LENGTH_SHORT).show();
                    } else if (type == 4 && !pwd.equals(mPasswordView2.getText().toString().trim())) {
                        Toast.makeText(MainActivity.this, "2次输入的证书密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Only valid input resets mShowing to true, so the dialog closes
                            // normally after this click.
                            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        strCertPwd = pwd;
                        if (type == 8) {
                            showCertLoginActivity();
                        } else if (type == 9) {
                            showSignActivity();
                        } else if (type == 10) {
                            showScanActivity();
                        } else if (type == 152) {
                            showApplyCertActivityNew();
                        } else if (type == 34) {
                            showRenewCertActivity();
                        } else if (type == 150) {
                            showRenewCertActivityNew();
                        } else if (type == 35) {
                            showRevokeCertActivity();
                        } else {
                            showCertLoginActivity();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "无效的证书密码", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        // Cancelling still produces a result (10402), so the caller is never left waiting.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10402);
                    json.put("returnMsg", "取消输入证书保护口令");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Result.setPayResult(json.toString());
                ShowResultDlg(operateState);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads the certificate business list for the token. An empty list reports 10042 without
     * opening any screen. Otherwise the list opens in CertBizsListActivity and its result returns
     * under request code 16.
     */
    private void showGetCertBizs() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CertBizs> userCertBizsList = uniTrustFunc.getCertBizs(strTokenID);
                    if (userCertBizsList.size() <= 0) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败:无有效撤销证书列表数据");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        Intent toCertBizsList = new Intent(MainActivity.this, CertBizsListActivity.class);
                        // This resolves to the Serializable overload, so every CertBizs in the
                        // list must serialise for the extra to be delivered.
                        toCertBizsList.putExtra("CertBizsList", userCertBizsList);
                        toCertBizsList.putExtra("appid", strAppName);
                        startActivityForResult(toCertBizsList, 16);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10042);
                            json.put("returnMsg", "撤销证书失败:" + e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10042);
                            json.put("returnMsg", "撤销证书失败:" + e2.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * The type goes through the bundle as a decimal string, and the result returns under request
     * code 14.
     */
    private void showSetCertPwdActivity(int type) {
        Intent toSetCertPwdAct = new Intent(MainActivity.this, SetCertPwdActivity.class);
        Bundle data = new Bundle();
        data.putString("type", type + "");
        toSetCertPwdAct.putExtras(data);
        startActivityForResult(toSetCertPwdAct, 14);
    }

    /**
     * The result returns under request code 15.
     */
    private void showGetMobileActivity() {
        Intent toGetSMSCodeAct = new Intent(MainActivity.this, GetSMSCodeActivity.class);
        Bundle data = new Bundle();
        data.putString("appid", strAppName);
        toGetSMSCodeAct.putExtras(data);
        startActivityForResult(toGetSMSCodeAct, 15);
    }

    /**
     * Opens DaoActivity for certificate login, and its result returns under request code 11. The
     * token and licence checks run only when a token is present. Any failure, including a decoded
     * token without '&', reports 10011 with the exception message.
     */
    private void showCertLoginActivity() {
        String InOriginInfo = "";
        if (!"".equals(strTokenID)) {
            try {
                InOriginInfo = new String(new Base64Decoder().decode(strTokenID));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (!"".equals(InOriginInfo)) {
                if (!uniTrustFunc.checkUserTokenIDValid(InOriginInfo))
                    throw new Exception("登录令牌非法,无法操作");
                // With no '&', this throws StringIndexOutOfBoundsException, which the catch
                // reports as a login failure before the licence check runs.
                InOriginInfo.substring(0, InOriginInfo.indexOf("&"));
                if (!uniTrustFunc.checkAppLicence())
                    throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
            }
            Intent ToCertLogin;
            ToCertLogin = new Intent(MainActivity.this, DaoActivity.class);
            Bundle b = new Bundle();
            b.putString("OriginInfo", strResult);
            b.putString("ServiecNo", strServiecNo);
            b.putString("AppName", strAppName);
            // OperateState is always "1" here, whatever operateState holds.
            b.putString("OperateState", "1");
            b.putBoolean("NeedFaceAuth", bNeedFaceAuth);
            // Optional values are added only when non-empty, so DaoActivity sees the key as absent
            // rather than blank.
            if (!"".equals(strAccName)) b.putString("AccountName", strAccName);
            if (!"".equals(strAccPwd)) b.putString("AccountPwd", strAccPwd);
            if (!"".equals(strCertID)) b.putString("CertID", strCertID);
            if (!"".equals(strCertPwd)) b.putString("CertPwd", strCertPwd);
            ToCertLogin.putExtras(b);
            // The no-animation flag together with overridePendingTransition(0, 0) makes the switch
            // to DaoActivity happen without a visible transition.
            ToCertLogin.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(ToCertLogin, 11);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10011);
                json.put("returnMsg", "证书登录失败:" + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Result.setPayResult(json.toString());
            ShowResultDlg(operateState);
        }
    }

}

package com.alderel.umplus.dao;

import codec.Base64Decoder;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alderel.umplus.ScanResult;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.util.ScanUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private String strResult = "";
    private String strServiecNo = "";
    private String strCertSN = "";
    private String strAppName = "";
    private String strMsgWrapper = "";
    private String strCallbackURL = "";
    private String strScanType = "";
    private String strQRContent = "";
    String strTokenID = "";
    private String strCertPwd = "";
    String strCertID = "";
    /**
     * Controls only whether the progress dialog is shown for certificate enumeration and lookup.
     */
    Boolean bNeedTip = true;
    private String strQRCodeSN = "";

    /**
     * Algorithm code passed to ScanUtil. appAlg "SM2" gives "2" and "RSA" gives "1", compared
     * after upper-casing. An empty, missing or any other value gives "0".
     */
    private String strScanAlgType = "0";

    UniTrustFunc uniTrustFunc = null;

    int operateState;
    /**
     * Runs the scanned-QR action for the current token. The token is Base64-decoded and validated,
     * and the app licence is checked. strQRContent is then read as JSON: with qrCodeSN the real
     * action is fetched first, otherwise the content is used directly. Each outcome is sent as a
     * JSON string to Result.setPayResult, followed by ShowResultDlg(operateState).
     */
    private void showScanActivity() {
        String mScanQRTokenID = null;
        try {
            // 解码令牌ID
            byte[] bs = new Base64Decoder().decode(strTokenID);
            mScanQRTokenID = new String(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The token check comes before the licence check. Each failure throws, and the outer
            // catch turns the message into returnCode 10013.
            if (!uniTrustFunc.checkUserTokenIDValid(mScanQRTokenID)) {
                // 令牌非法
                throw new Exception("登录令牌非法,无法操作");
            }

            // The decoded token must contain '&'; the text before the first '&' is taken, so
            // "abc&def" gives "abc". With no '&', indexOf returns -1 and substring throws, which
            // the outer catch reports as 10013.
            String strMobileNo = mScanQRTokenID.substring(0, mScanQRTokenID.indexOf("&"));

            if (!uniTrustFunc.checkAppLicence()) {
                // 应用授权许可码非法或已过期，请联系商务重新申请
                throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
            }

            // strQRContent must be a JSON object. A parse failure reaches the outer catch as
            // 10013.
            final JSONObject jbResult = new JSONObject(strQRContent);
            if (jbResult.has("qrCodeSN")) // 取出二维码序列号
            {
                // The serial-number lookup runs on a new thread so the calling thread is not held
                // while getQRCodeSN works. Results are reported from this thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Bound to the main looper so the progress dialog is shown and closed on
                        // the UI thread. Posts run in order, so the close always follows the show.
                        final Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgDlg("请稍候...");
                            }
                        });

                        try {
                            // Kept in a field so it reaches scanUtil.setQrCodeSN below. The inline
                            // branch never sets it, so there it keeps its prior value, initially
                            // "".
                            strQRCodeSN = jbResult.optString("qrCodeSN");
                            // The still-encoded strTokenID is passed here, not the decoded
                            // mScanQRTokenID.
                            String result5 = uniTrustFunc.getQRCodeSN(strTokenID, strQRCodeSN); // 通过二维码序列号获取二维码内容

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgDlg();
                                }
                            });

                            JSONObject jbScan = new JSONObject(result5);
                            if (jbScan.has("actionInfo")) {
                                // Replacing strQRContent with actionInfo means every later
                                // getScanParam call reads the fetched action content, not the
                                // scanned code that only carried qrCodeSN.
                                strQRContent = jbScan.getString("actionInfo");

                                strAppName = getScanParam(strQRContent, "appID", false);

                                strScanType = getScanParam(strQRContent, "actionName", false);
                                // Underscores are stripped before matching, so "QR_Login" becomes
                                // "QRLogin". The comparisons lower-case both sides, so "qrlogin"
                                // matches as well.
                                strScanType = strScanType.replace("_", "");
                                strServiecNo = getScanParam(strQRContent, "bizSN", false);
                                strCallbackURL = getScanParam(strQRContent, "serviceUrl", false);
                                String appAlg = getScanParam(strQRContent, "appAlg", false);
                                if (!TextUtils.isEmpty(appAlg)) {
                                    if ("SM2".equals(appAlg.toUpperCase())) {
                                        strScanAlgType = "2";
                                    } else if ("RSA".equals(appAlg.toUpperCase())) {
                                        strScanAlgType = "1";
                                    } else {
                                        strScanAlgType = "0";
                                    }
                                } else {
                                    strScanAlgType = "0";
                                }

                                // operatorType stays 0 when actionName matches none of the six
                                // names. In that case, and in any branch that skips a field,
                                // strResult, strMsgWrapper and strCertSN keep whatever values the
                                // fields already held. Codes are Login 6, Sign 7, SignEx 9,
                                // EnvelopeDecrypt 10, Seal 11 and Encryption 13.
                                int operatorType = 0;
                                if ("QRLogin".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 6;
                                    strScanType = "Login";
                                    strResult = getScanParam(strQRContent, "randomNumber", false);
                                } else if ("QRSignEx".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 9;
                                    strScanType = "SignEx";
                                    // SignEx is the only action whose payload is read with the
                                    // last getScanParam argument set to true.
                                    strResult = getScanParam(strQRContent, "messages", true);
                                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                                } else if ("QREnvelopeDecrypt".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 10;
                                    strScanType = "EnvelopeDecrypt";
                                    strResult = getScanParam(strQRContent, "encryptData", false);
                                } else if ("QRSign".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 7;
                                    strScanType = "Sign";
                                    strResult = getScanParam(strQRContent, "message", false);
                                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                                } else if ("QREncryption".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 13;
                                    strScanType = "Encryption";
                                    strResult = getScanParam(strQRContent, "randomNumber", false);
                                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                                } else if ("QRSeal".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 11;
                                    strScanType = "Seal";
                                    // The content is parsed a second time only to test for
                                    // randomNumber. Without that key, strResult is not overwritten
                                    // for a seal request.
                                    JSONObject jbSeal = new JSONObject(strQRContent);
                                    if (jbSeal.has("randomNumber"))
                                        strResult = getScanParam(strQRContent,
                                                "randomNumber", false);
                                    strMsgWrapper = getScanParam(strQRContent,
                                            "msgWrapper", false);
                                    strCertSN = getScanParam(strQRContent,
                                            "certSN", false);
                                }
                                // ScanUtil receives every collected field and reports through the
                                // callbacks. A success wraps the result with returnCode 0, and a
                                // failure is reported as 10001 with the callback text appended.
                                ScanUtil scanUtil = new ScanUtil(MainActivity.this);
                                ScanResult scanResult = new ScanResult() {
                                    @Override
                                    public void qrCodeResult(final String result) {
                                        JSONObject jbSucc = new JSONObject();
                                        try {
                                            jbSucc.put("returnCode", 0);
                                            jbSucc.put("returnMsg", "请求成功");
                                            jbSucc.put("result", result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Result.setPayResult(jbSucc.toString());
                                        ShowResultDlg(operateState);
                                    }

                                    @Override
                                    public void qrCodeFail(String result) {
                                        JSONObject jbFail = new JSONObject();
                                        try {
                                            jbFail.put("returnCode", 10001);
                                            jbFail.put("returnMsg", "扫一扫操作失败:" + result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Result.setPayResult(jbFail.toString());
                                        ShowResultDlg(operateState);
                                    }
                                };

                                scanUtil.setMsgWrapper(strMsgWrapper);
                                scanUtil.setCertSn(strCertSN);
                                scanUtil.setAlgType(strScanAlgType);
                                scanUtil.setScanResult(scanResult);
                                scanUtil.setQrCodeSN(strQRCodeSN);
                                scanUtil.setAppId(strAppName);
                                scanUtil.setBizSN(strServiecNo);
                                scanUtil.setCertId(strCertID);
                                scanUtil.setCertPwd(strCertPwd);
                                scanUtil.setServiceUrl(strCallbackURL);
                                scanUtil.setMessage(strResult);
                                scanUtil.setOperatorType(operatorType);
                                scanUtil.dealScan();
                            } else {
                                JSONObject jbFail = new JSONObject();
                                try {
                                    jbFail.put("returnCode", 10013);
                                    jbFail.put("returnMsg", "扫一扫操作失败:二维码无效");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    new JSONObject();
                                    try {
                                        jbFail.put("returnCode", 10013);
                                        jbFail.put("returnMsg", "扫一扫操作失败:" + e.toString());
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        jbFail.put("returnCode", 10013);
                                        jbFail.put("returnMsg", "扫一扫操作失败:" + e1.toString());
                                    }
                                    Result.setPayResult(jbFail.toString());
                                    ShowResultDlg(operateState);
                                }
                                Result.setPayResult(jbFail.toString());
                                ShowResultDlg(operateState);
                            }
                        } catch (final Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgDlg();
                                }
                            });
                            e.printStackTrace();
                            JSONObject jbFail = new JSONObject();
                            try {
                                jbFail.put("returnCode", 10013);
                                jbFail.put("returnMsg", "扫一扫操作失败:" + e.toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            Result.setPayResult(jbFail.toString());
                            ShowResultDlg(operateState);
                        }
                    }
                }).start();
            } else {
                // Inline path: the scanned content is itself the action. It is parsed on the
                // calling thread with no progress dialog, and this branch is otherwise identical
                // to the worker path.
                strScanType = getScanParam(strQRContent, "actionName", false);
                strScanType = strScanType.replace("_", "");

                strAppName = getScanParam(strQRContent, "appID", false);
                strServiecNo = getScanParam(strQRContent, "bizSN", false);
                strCallbackURL = getScanParam(strQRContent, "serviceUrl", false);
                String appAlg = getScanParam(strQRContent, "appAlg", false);

                if (!TextUtils.isEmpty(appAlg)) {
                    if ("SM2".equals(appAlg.toUpperCase())) {
                        strScanAlgType = "2";
                    } else if ("RSA".equals(appAlg.toUpperCase())) {
                        strScanAlgType = "1";
                    } else {
                        strScanAlgType = "0";
                    }
                } else {
                    strScanAlgType = "0";
                }

                // Same action table as the worker path, so the two must be changed together.
                int operatorType = 0;
                if ("QRLogin".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 6;
                    strScanType = "Login";
                    strResult = getScanParam(strQRContent, "randomNumber", false);
                } else if ("QRSignEx".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 9;
                    strScanType = "SignEx";
                    strResult = getScanParam(strQRContent, "messages", true);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                } else if ("QREnvelopeDecrypt".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 10;
                    strScanType = "EnvelopeDecrypt";
                    strResult = getScanParam(strQRContent, "encryptData", false);
                } else if ("QRSign".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 7;
                    strScanType = "Sign";
                    strResult = getScanParam(strQRContent, "message", false);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                } else if ("QREncryption".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 13;
                    strScanType = "Encryption";
                    strResult = getScanParam(strQRContent, "randomNumber", false);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                } else if ("QRSeal".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 11;
                    strScanType = "Seal";
                    JSONObject jbSeal = new JSONObject(strQRContent);
                    if (jbSeal.has("randomNumber"))
                        strResult = getScanParam(strQRContent, "randomNumber", false);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                    strCertSN = getScanParam(strQRContent, "certSN", false);
                }

                ScanUtil scanUtil = new ScanUtil(MainActivity.this);
                ScanResult scanResult = new ScanResult() {
                    @Override
                    public void qrCodeResult(final String result) {
                        JSONObject jbSucc = new JSONObject();
                        try {
                            jbSucc.put("returnCode", 0);
                            jbSucc.put("returnMsg", "请求成功");
                            jbSucc.put("result", result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Result.setPayResult(jbSucc.toString());
                        ShowResultDlg(operateState);
                    }

                    @Override
                    public void qrCodeFail(String result) {
                        JSONObject jbFail = new JSONObject();
                        try {
                            jbFail.put("returnCode", 10001);
                            jbFail.put("returnMsg", "扫一扫操作失败:" + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Result.setPayResult(jbFail.toString());
                        ShowResultDlg(operateState);
                    }
                };

                scanUtil.setMsgWrapper(strMsgWrapper);
                scanUtil.setCertSn(strCertSN);
                scanUtil.setAlgType(strScanAlgType);
                scanUtil.setScanResult(scanResult);
                scanUtil.setQrCodeSN(strQRCodeSN);
                scanUtil.setAppId(strAppName);
                scanUtil.setBizSN(strServiecNo);
                scanUtil.setCertId(strCertID);
                scanUtil.setCertPwd(strCertPwd);
                scanUtil.setServiceUrl(strCallbackURL);
                scanUtil.setMessage(strResult);
                scanUtil.setOperatorType(operatorType);
                scanUtil.dealScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jbFail = new JSONObject();
            try {
                jbFail.put("returnCode", 10013);
                jbFail.put("returnMsg", "扫一扫操作失败:" + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Result.setPayResult(jbFail.toString());
            ShowResultDlg(operateState);
        }
    }

    /**
     * Enumerates certificate IDs for strTokenID on a new thread. The progress dialog is shown only
     * when bNeedTip is true, but the close is posted either way.
     */
    private void showEnumCertIDsActivity() {
        final Handler handlerEnum = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("枚举证书中...");
                        }
                    });
                }

                try {
                    String certIDs = uniTrustFunc.enumCertIDs(strTokenID);

                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // An empty string means no certificates and gives 10009. Otherwise the IDs are
                    // comma-separated, e.g. "a,b" gives {"certs":[{"certID":"a"},{"certID":"b"}]}.
                    // String.split drops trailing empty parts, so "a,b," also yields two entries,
                    // while ",a" yields an empty first ID.
                    if (!"".equals(certIDs)) {
                        JSONObject jbSucc = new JSONObject();
                        jbSucc.put("returnCode", 0);
                        jbSucc.put("returnMsg", "枚举证书成功");
                        ArrayList<String> certArrayList = new ArrayList<String>();
                        JSONArray jArray = new JSONArray();
                        for (int i = 0; i < certIDs.split(",").length; i++) {
                            certArrayList.add(i, certIDs.split(",")[i]);
                            JSONObject jb = new JSONObject();
                            jb.put("certID", certIDs.split(",")[i]);
                            jArray.put(jb);
                        }
                        JSONObject jbRst = new JSONObject();
                        jbRst.put("certs", jArray);

                        jbSucc.put("result", jbRst);

                        Result.setPayResult(jbSucc.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jbFail = new JSONObject();
                        jbFail.put("returnCode", 10009);
                        jbFail.put("returnMsg", "证书不存在");
                        Result.setPayResult(jbFail.toString());
                        ShowResultDlg(operateState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject jbFail = new JSONObject();
                    try {
                        jbFail.put("returnCode", 10017);
                        jbFail.put("returnMsg", "枚举证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(jbFail.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Fetches the certificate for strCertID on a new thread. Non-empty text is returned as
     * {"cert": text}, empty text gives 10009 and an exception gives 10018.
     */
    private void showGetCertByIDActivity() {
        final Handler handlerEnum = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取证书中...");
                        }
                    });
                }

                try {
                    String certIDs = uniTrustFunc.getCertByID(strCertID);

                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (!"".equals(certIDs)) {
                        JSONObject jbSucc = new JSONObject();
                        jbSucc.put("returnCode", 0);
                        jbSucc.put("returnMsg", "获取证书成功");

                        // The single-entry map becomes the object {"cert": ...} nested under
                        // "result".
                        Map<String, String> reslutMap = new HashMap<>();
                        reslutMap.put("cert", certIDs);
                        JSONObject jsonResultObject = new JSONObject(reslutMap);
                        jbSucc.put("result", jsonResultObject);

                        Result.setPayResult(jbSucc.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jbFail = new JSONObject();
                        jbFail.put("returnCode", 10009);
                        jbFail.put("returnMsg", "证书不存在");
                        Result.setPayResult(jbFail.toString());
                        ShowResultDlg(operateState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject jbFail = new JSONObject();
                    try {
                        jbFail.put("returnCode", 10018);
                        jbFail.put("returnMsg", "获取证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(jbFail.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }
}

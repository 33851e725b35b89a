package com.alderel.umplus.dao;

import android.app.Activity;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each operation below starts its own worker thread and reads the fields when that thread runs,
 * not when the method is called. It calls uniTrustFunc and reports one JSON object with
 * returnCode, returnMsg and sometimes result. The report goes through Result.setPayResult,
 * followed by ShowResultDlg(operateState). returnCode 0 means success, and each operation has its
 * own non-zero codes.
 */
public class MainActivity extends Activity {
    /** 账户名称 */
    String strAccountName = "";
    /** 证书序列号 */
    private String strCertSN = "";
    /** 证书类型 */
    private String strCertType = "";
    /** 应用名称 */
    private String strAppName = "";
    /** 唯一标识 */
    String strTokenID = "";
    /** 证书信息:名称 */
    private String strCommonName = "";
    /** 证书信息:证件类型 */
    private String strPaperType = "";
    /** 证书信息:证件号码 */
    private String strPaperNo = "";
    /** 证书信息:保护口令 */
    private String strCertPwd = "";
    /** 证书ID*/
    String strCertID = "";
    /** 证书信息:新保护口令 */
    private String strNewCertPwd = "";
    /** 证书信息:扩展信息 */
    private String strExtInfos = "";
    // * 需要弹出界面
    Boolean bNeedTip = true;
    // * 签章参数信息:用户类型
    private String strUserType = "";
    // * 签章参数信息:用户名称
    private String strUserName = "";
    // * 签章参数信息:印章ID
    private String strSealID = "";
    // * 签章参数信息:印章名称
    private String strSealName = "";
    // * 签章参数信息:图片数据
    private String strPicData = "";
    // * 签章参数信息:图片类型
    private String strPicType = "";
    // * 签章参数信息:印章图片路径
    private String strSealPicPath = "";
    // * 订单ID
    private String strOrderId = "";
    /**
     * Sent together with strOrderId, and only to modifyCert and makeSeal.
     */
    private String strMerchId = "";

    // * 证书基础能力接口
    UniTrustFunc uniTrustFunc = null;
    /**
     * Passed unchanged to every ShowResultDlg call. Nothing in these methods sets it.
     */
    int operateState;

    /**
     * 证书撤销新接口
     */
    private void showRevokeCertActivityNew() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The progress dialog is shown only when bNeedTip is set. The same flag is also
                // passed to revokeCertNew.
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("撤销证书中...");
                        }
                    });
                }
                try {
                    String strRet = uniTrustFunc.revokeCertNew(strTokenID,
                            strCertID, strCertPwd, bNeedTip);
                    // Posts on this handler run on the main thread in the order they were queued,
                    // so this close runs after the showProgDlg post above. It is posted even when
                    // bNeedTip is false, so closeProgDlg has to cope with no dialog being shown.
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // revokeCertNew reports its outcome through the string it returns. "" is a
                    // failure (10042), "2" means the certificate does not exist (10009), and any
                    // other value counts as success (0). The empty check must stay first, so "2"
                    // is only tested on a non-empty result.
                    if (!"".equals(strRet)) {
                        if ("2".equals(strRet)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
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
                    // Any exception ends here and is reported as 10042, including one caused by
                    // uniTrustFunc still being null. The message is joined by string
                    // concatenation, so an exception without a message shows as "撤销证书失败:null".
                    e.printStackTrace();
                    handler.post(new Runnable() {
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
                }
            }
        }.start();
    }

    /**
     * 证书变更
     */
    private void showModifyCertActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("变更证书中...");
                        }
                    });
                }
                try {
                    // The identity fields and strExtInfos are sent as they stand. Any field the
                    // caller never set goes out as its empty-string default.
                    String strRet = uniTrustFunc.modifyCert(strTokenID, strCertID,
                            strCertPwd, strCommonName, strPaperType, strPaperNo, strExtInfos, strOrderId, strMerchId, bNeedTip);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Any non-empty string from modifyCert counts as success, and its content is
                    // not put into the result.
                    if (!"".equals(strRet)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "变更证书成功");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10080);
                        json.put("returnMsg", "变更证书失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    // This outer try covers the reporting of the failure itself. If that throws,
                    // the second handler closes the dialog again and reports 10080 with the second
                    // exception's message.
                    try {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10080);
                            json.put("returnMsg", "变更证书失败:" + e.getMessage());

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10080);
                            json.put("returnMsg", "变更证书失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * 证书重签
     */
    private void showReissueCertActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("证书重签中...");
                        }
                    });
                }
                try {
                    // The dialog is closed on the main thread once reissueCert returns without
                    // throwing.
                    uniTrustFunc.reissueCert(strTokenID, strCertSN, strCommonName, strPaperType, strPaperNo, strCertType, strCertPwd, bNeedTip);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                } catch (Exception e) {
                    // Failures here are reported as 10073, with the same two-level fallback as in
                    // certificate modification.
                    try {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10073);
                            json.put("returnMsg", "证书重签失败:" + e.getMessage());

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10073);
                            json.put("returnMsg", "证书重签失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * 申请制章
     */
    private void showMakeSeal() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("申请制章中...");
                        }
                    });
                }
                try {
                    // A non-empty seal picture path replaces whatever strPicData held with the
                    // data read from that file before makeSeal is called. With an empty path,
                    // strPicData is sent as given.
                    if (!"".equals(strSealPicPath)) {
                        // 图片文件
                        strPicData = uniTrustFunc.getSealPicData(strSealPicPath);
                    }
                    String strRet = uniTrustFunc.makeSeal(strTokenID, strUserType, strUserName, strSealID, strSealName, strPicData, strPicType, strCertID, strCertPwd, strOrderId, strMerchId);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // On success the new seal ID is wrapped as {"sealID": id} and placed under
                    // "result".
                    if (!"".equals(strRet)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("sealID", strRet);
                        JSONObject jsonArray = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "申请制章成功");
                        json.put("result", jsonArray);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10051);
                        json.put("returnMsg", "申请制章失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10051);
                        json.put("returnMsg", "申请制章失败:" + e.getMessage());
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
     * 申请印章
     */
    private void showApplySeal() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("申请印章中...");
                        }
                    });
                }
                try {
                    // Unlike makeSeal, no picture path is read here, so strPicData must already
                    // hold the picture data. No order or merchant ID is passed either.
                    String strRet = uniTrustFunc.applySeal(strTokenID, strUserType, strUserName, strSealID, strSealName, strPicData, strPicType, strCertID, strCertPwd);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Same result shape as seal making: {"sealID": id} under "result". Empty maps
                    // to 10038.
                    if (!"".equals(strRet)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("sealID", strRet);
                        JSONObject jsonArray = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "申请印章成功");
                        json.put("result", jsonArray);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10038);
                        json.put("returnMsg", "申请印章失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10038);
                        json.put("returnMsg", "申请印章失败:" + e.getMessage());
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
     * 枚举印章ID
     */
    private void showEnumSealIDsActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("枚举印章中...");
                        }
                    });
                }
                try {
                    // strTokenID alone selects which seals are listed.
                    String strRet = uniTrustFunc.enumSealIDs(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // An empty string means no seals exist (10039). This is kept apart from an
                    // exception, which reports 10040.
                    if (!"".equals(strRet)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "枚举印章成功");

                        ArrayList<String> list = new ArrayList<String>();
                        JSONArray JSONArray = new JSONArray();
                        // strRet is a comma-separated list of seal IDs. "a,b" gives two entries.
                        // "a,b," also gives two, because String.split drops trailing empty
                        // strings. ",a" gives an empty first entry. Each entry goes into list, and
                        // list is what is stored under "sealInfos" in the result.
                        for (int i = 0; i < strRet.split(",").length; i++) {
                            list.add(i, strRet.split(",")[i]);
                            JSONObject jsonSign = new JSONObject();
                            jsonSign.put("sealID", strRet.split(",")[i]);
                            JSONArray.put(jsonSign);
                        }
                        JSONObject jsonFromList = new JSONObject();
                        jsonFromList.put("sealInfos", list);
                        json.put("result", jsonFromList);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10039);
                        json.put("returnMsg", "印章不存在");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10040);
                        json.put("returnMsg", "枚举印章失败:" + e.getMessage());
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
     * 获取账户是否存在
     */
    private void showIsAccountExistedActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户是否存在中...");
                        }
                    });
                }
                try {
                    String strRet = uniTrustFunc
                            .getIsAccountExisted(strAccountName, strAppName, strPaperType, strPaperNo);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // strRet is passed through unparsed as "result". Empty counts as a failure
                    // (10047), so any valid answer from getIsAccountExisted is a non-empty string.
                    if (!"".equals(strRet)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "获取账户是否存在成功");
                        json.put("result", strRet);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10047);
                        json.put("returnMsg", "获取账户是否存在失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10047);
                        json.put("returnMsg",
                                "获取账户是否存在失败:" + e.getMessage());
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
     * 重置证书保护口令
     */
    private void showResetCertPwdActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("重置证书口令中...");
                        }
                    });
                }
                try {
                    // Only the new password is sent; strCertPwd is not passed to resetCertPwd.
                    String strRet = uniTrustFunc.resetCertPwd(strTokenID, strCertID, strNewCertPwd);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // This uses the same return convention as certificate revocation, but the
                    // codes differ. Empty maps to 10008 (wrong protection password), "2" to 10009,
                    // any other value to success, and an exception to 10049.
                    if (!"".equals(strRet)) {
                        if ("2".equals(strRet)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "重置证书保护口令成功");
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
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10049);
                        json.put("returnMsg", "重置证书保护口令失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }
}

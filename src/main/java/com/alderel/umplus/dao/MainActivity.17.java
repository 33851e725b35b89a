package com.alderel.umplus.dao;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.alderel.umplus.func.UniTrustFunc;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each show…Activity method runs one UniTrustFunc call on its own worker thread and shows and
 * closes the progress dialog through the main looper. It then reports a JSON object with
 * returnCode, returnMsg and, for most calls, result. The worker reads the fields below when it
 * runs, not when the method is entered.
 */
public class MainActivity extends Activity {

    String strAccountName = "";
    private String strCertSN = "";      //证书sn号
    private String strCertType = "";
    private String strAppName = "";
    private String strMobile = "";      //手机号
    private String strPwd = "";
    private String strNotifyMode = "";
    String strTokenID = "";
    private String strCommonName = "";
    private String strPaperType = "";
    private String strPaperNo = "";
    /**
     * Validity starts as "3" and goes unchanged to authorizeCertApplication unless it is set. The
     * other string fields start empty and are sent as empty strings if never set.
     */
    private String strValidity = "3";
    String strCertID = "";      //证书唯一标识
    private String strRequestNumber = "";//请求编号
    private String strExtInfos = "";
    /**
     * This is a Boolean, not a boolean. If it is null, the unboxing in "if (bNeedTip)" throws
     * outside the try, so the worker ends without closing a dialog or reporting a result.
     */
    Boolean bNeedTip = true;                 //是否需要给用户友好提示
    private String strSealID = "";           //印章ID
    private String strPartnerReqNO = "";
    private String strDelegateeName = "";
    private String strDelegateePaperType = "";
    private String strDelegateePaperNO = "";
    private String strDelegateeMobile = "";
    private String strCertLevel = "";       //证书等级
    private String strSealState = "";       //印章状态
    /**
     * Must be assigned before any show method runs. While it is null, the call inside the try
     * throws a NullPointerException. That exception is caught and reported with the method's
     * failure code and whatever message it carries.
     */
    UniTrustFunc uniTrustFunc = null;
    /**
     * Passed unchanged to ShowResultDlg after every reported result.
     */
    int operateState;

    /******************************************************************
     * 功能描述：验证印章
     ******************************************************************/
    private void showVerifySealActivity() {

        // Dialog calls have to run on the UI thread, so the worker posts them through a Handler
        // bound to the main looper instead of calling them directly.
        final Handler handler = new Handler(getMainLooper());
        // Every call starts a new thread. Overlapping calls each post their own dialogs and each
        // write their own result, in whichever order they finish.
        new Thread() {
            public void run() {
                // The close is posted on both paths, even when bNeedTip is false and no dialog was
                // shown. Both posts go to the same handler with no delay, so the show always runs
                // before the close.
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // Blocking call, which is why it stays on the worker thread.
                    String strResult = uniTrustFunc.verifySeal(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    // JSONObject.put with a null value removes the key, so a null strResult gives
                    // an object with no "result". The string is stored as a JSON string, not
                    // parsed, so a JSON reply arrives escaped inside it.
                    resultObj.put("result", strResult);

                    // This is still inside the try. If setPayResult or ShowResultDlg throws here,
                    // the catch below also runs and writes a second result with the failure code.
                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    // These puts only throw for a null key or a non-finite number, so with literal
                    // keys and a string message the inner catch does not fire.
                    try {
                        resultObj.put("returnCode", 10084);
                        // getMessage() can be null, which gives the text "失败:null".
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：查询机构证书是否免费
     * 参数
     TokenID：令牌ID
     PaperType：证件类型
     PaperNo：证件号
     ******************************************************************/
    private void showIsOrgCertFreeActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // An unset paper type or number goes to the service as an empty string;
                    // nothing here checks for that.
                    String strResult = uniTrustFunc.isOrgCertFree(strTokenID, strPaperType, strPaperNo);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }


    /******************************************************************
     * 功能描述：查询机构证书是否可免费更新
     * 参数
     TokenID：令牌ID
     CertSN：证书sn号
     ******************************************************************/
    private void showIsOrgCertFreeUpdateActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    String strResult = uniTrustFunc.isOrgCertFreeUpdate(strTokenID, strCertSN);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }


    /******************************************************************
     * 功能描述：发送短信通知
     * 参数
     TokenID：令牌ID
     Mobile：手机号码
     NotifyMode：通知模式
     ******************************************************************/
    private void showSendSMSNotifyActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // The mobile number and notify mode are passed as they are, with no format or
                    // empty check here.
                    String strResult = uniTrustFunc.sendSMSNotify(strTokenID, strMobile, strNotifyMode);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }


    /******************************************************************
     * 功能描述：更新证书申请
     * 参数
     TokenID：令牌ID
     CertSN：证书sn号
     ******************************************************************/
    private void showRenewCertApplyActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    String strResult = uniTrustFunc.renewCertApply(strTokenID, strCertSN);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：更新证书下载
     * 参数
     TokenID：令牌ID
     RequestNumber：请求编号
     CertSN：证书sn号
     Pwd：密码
     ****************************************************************/
    private void showRenewCertDownloadActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // The return value of renewCertDownload is not kept.
                    uniTrustFunc.renewCertDownload(strTokenID, strRequestNumber, strCertSN, strPwd);

                    // 成功时只关闭进度框，不设置返回结果
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // For this operation, only the failure path reaches setPayResult and
                    // ShowResultDlg.
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }


    /******************************************************************
     * 功能描述：授权证书申请
     ****************************************************************/
    private void showAuthorizeCertApplicationActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // Fifteen positional strings. The order must match authorizeCertApplication's
                    // parameter order exactly, because a swapped pair still compiles.
                    String strResult = uniTrustFunc.authorizeCertApplication(strTokenID, strCertID, strPwd, strPartnerReqNO,
                            strDelegateeName, strDelegateePaperType, strDelegateePaperNO, strDelegateeMobile,
                            strCommonName, strPaperType, strPaperNo, strCertType, strCertLevel, strValidity, strExtInfos);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        // Only this method reports 10085 and its own message prefix. The other
                        // single-result methods use 10084.
                        resultObj.put("returnCode", 10085);
                        resultObj.put("returnMsg", "授权证书申请失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：获取授权信息
     * 参数
     TokenID：令牌ID
     CertID：证书唯一标识
     ****************************************************************/
    private void showGetAuthorizationsActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    String strResult = uniTrustFunc.getAuthorizations(strTokenID, strCertID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：查询账户在应用内是否已设置密码
     ****************************************************************/
    private void showIsPwdSetActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // This call takes the account name and app name and, unlike the others, no
                    // token.
                    String strResult = uniTrustFunc.isPwdSet(strAccountName, strAppName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：按通用名获取账户证书列表
     *********************************************************/
    private void showGetAccountCertsByCommonNameActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only this method uses a different progress text; all the others show
                            // the same one.
                            showProgDlg("获取账户所有证书中...");
                        }
                    });
                }
                try {

                    // Raw List; the element type is whatever getAccountCertsByCommonName returns.
                    List list = uniTrustFunc.getAccountCertsByCommonName(strTokenID, strAccountName, strCommonName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Only null takes the "no certificate" branch. An empty list takes the success
                    // branch and logs a count of 0.
                    if (list != null) {
                        JSONObject resultObj = new JSONObject();

                        resultObj.put("returnCode", 0);
                        resultObj.put("returnMsg", "设置账户实名认证成功");

                        // Logged under the "umsdk" tag, as are the two other outcomes of this
                        // lookup.
                        Log.d("umsdk", "GetAccountAllCert:" + "证书个数" + list.size());

                        resultObj.toString();
                        // On this path Result receives the list itself, together with the account
                        // name, through setPayResultCertList, not setPayResult.
                        Result.setPayResultCertList(list, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject resultObj = new JSONObject();

                        // 10055 is used both here and in the exception branch.
                        resultObj.put("returnCode", 10055);
                        resultObj.put("returnMsg", "获取账户认证等级失败");

                        Log.d("umsdk", "GetAccountAllCert:" + "无证书");

                        resultObj.toString();
                        // Null is reported both when the lookup returns null and when it throws,
                        // so the receiver sees the same list value for both.
                        Result.setPayResultCertList(null, strAccountName);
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

                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10055);
                        resultObj.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The exception message is logged as well as put into resultObj. A null
                    // message logs as "GetAccountAllCert:null".
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    resultObj.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：设置印章状态
     ******************************************************************/
    private void showSetSealStateActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // The return value is not used, so success carries only returnCode and
                    // returnMsg, with no "result" key.
                    uniTrustFunc.setSealState(strTokenID, strCertID, strSealState);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });


                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：判断应用是否有效
     * 参数
     TokenID：令牌ID
     AppName：应用名称
     ******************************************************************/
    private void showIsValidApplicationActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // An unset app name is sent as an empty string; the call's reply is wrapped as
                    // "result" like the other checks.
                    String strResult = uniTrustFunc.isValidApplication(strTokenID, strAppName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }
}

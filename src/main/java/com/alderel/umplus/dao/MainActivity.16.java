package com.alderel.umplus.dao;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.alderel.umplus.func.UniTrustFunc;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each show...Activity method runs one uniTrustFunc call on a new worker thread, taking its
 * arguments from the string fields below. It publishes a JSON result through Result and then calls
 * ShowResultDlg with operateState. returnCode 0 means success, and any other code means failure.
 */
public class MainActivity extends Activity {

    /**
     * This is used for the certificate lookup and passed back with the certificate list.
     */
    String strAccountName = "";

    /**
     * This is passed to authLRByMAC as the fourth argument.
     */
    private String strValiationCode = "";

    /**
     * This is passed as the first argument to every uniTrustFunc call.
     */
    String strTokenID = "";

    /**
     * This is passed as the third argument to getAccountAllCertByOrgName.
     */
    private String strCommonName = "";

    //证件类型
    private String strPaperType = "";

    //证件号码
    private String strPaperNo = "";

    //证书ID
    String strCertID = "";

    //订单号
    private String strOrderUid = "";

    //支付金额
    private String strAmount = "";

    //银行ID
    private String strBankID = "";

    /**
     * This is passed to authOrgPay as the second argument.
     */
    private String strTxSN = "";

    //UniTrust接口类
    UniTrustFunc uniTrustFunc = null;

    //判断是否需要显示状态框
    Boolean bNeedTip = true;

    //操作类型
    int operateState;

    /**
     * strOrgBankNO and strOrgBankName are read only by showApplyOrgPayActivity.
     */
    private String strOrgBankNO = "";
    private String strOrgBankName = "";
    /**
     * This is passed to the apply, renew and revoke calls as their third argument.
     */
    private String strAppOids = "";


    /**
     * 开启应用
     */
    private void showApplyCertAppActivity() {
        // The handler is bound to the main looper so the progress dialog is shown and closed on
        // the UI thread while the remote call runs on the worker. Posts to one looper run in the
        // order they were posted, so the close posted after the call cannot run before the show
        // posted ahead of it.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("开通应用中...");

                        }
                    });
                }
                try {
                    // The fields are read here on the worker thread, so the call uses the values
                    // they hold when the thread reaches this line, not when the method was
                    // invoked. The fields start as empty strings, so an unassigned field is passed
                    // as "".
                    uniTrustFunc.applyCertApp(strTokenID, strCertID, strAppOids);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    // In org.json, put with a null value removes the key instead of storing null,
                    // so the published success object holds only returnCode 0 and returnMsg.
                    json.put("result", null);
                    // The result is stored and reported from the worker thread. Only the dialog
                    // calls go through the handler.
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    // Every exception thrown after the call starts ends up here and is reported as
                    // code 10084. That includes a JSONException raised while building the success
                    // object after the first close was already posted.
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is posted even when bNeedTip is false and no show was posted.
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        // If the exception message is null, the concatenation gives "失败:null".
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 更新应用
     */
    private void showRenewCertAppActivity() {
        // This follows the same flow as showApplyCertAppActivity but calls renewCertApp. Success
        // is reported as code 0 with no result key, and failure as 10084.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("更新应用中...");

                        }
                    });
                }
                try {
                    uniTrustFunc.renewCertApp(strTokenID, strCertID, strAppOids);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", null);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 撤销应用
     */
    private void showRevokeCertAppActivity() {
        // This follows the same flow as showApplyCertAppActivity but calls revokeCertApp with the
        // same three fields.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("撤销应用中...");

                        }
                    });
                }
                try {
                    uniTrustFunc.revokeCertApp(strTokenID, strCertID, strAppOids);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", null);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }



    /**
     * 获取账户所有证书
     */
    private void showGetAccountAllCertByOrgNameActivity() {
        // Unlike the other methods, this one publishes through Result.setPayResultCertList,
        // passing the certificate list and strAccountName instead of a JSON string.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户所有证书中...");
                        }
                    });
                }
                try {
                    List listCertItem = uniTrustFunc.getAccountAllCertByOrgName(strTokenID, strAccountName, strCommonName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Only a null list is treated as failure. An empty list takes the success
                    // branch and logs a count of 0.
                    if (listCertItem != null) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + listCertItem.size());
                        Result.setPayResultCertList(listCertItem, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10055);
                        json.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        // The certificate-list result is set to null together with the account
                        // name, the same as on the exception path below.
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        // Exceptions here share code 10055 with the null-list case, not the 10084
                        // used by the other operations.
                        json.put("returnCode", 10055);
                        json.put("returnMsg", "获取账户认证等级失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + ex.getMessage());
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 支付宝支付
     */
    private void showAliPayActivity() {
        // The order id and amount are passed to aliPay as strings without any check here. The
        // returned pay info becomes the "result" value.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("支付宝支付中...");
                        }
                    });
                }
                try {
                    String strPayInfo = uniTrustFunc.aliPay(strTokenID, strOrderUid, strAmount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    // If aliPay returns null, put drops the key and the published JSON has no
                    // result field.
                    json.put("result", strPayInfo);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 微信支付
     */
    private void showWXPayActivity() {
        // This follows the same flow as showAliPayActivity but calls wxPay with the same token,
        // order id and amount.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("微信支付中...");
                        }
                    });
                }
                try {
                    String strPayInfo = uniTrustFunc.wxPay(strTokenID, strOrderUid, strAmount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    // A null return from wxPay leaves no result key, the same as in the Alipay
                    // path.
                    json.put("result", strPayInfo);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 查询支付结果
     */
    private void showQueryPayActivity() {
        // This queries by token and order id only. The raw string returned by queryPay is
        // published unparsed as "result".
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("查询支付结果中...");
                        }
                    });
                }
                try {
                    String strPayInfo = uniTrustFunc.queryPay(strTokenID, strOrderUid);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strPayInfo);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 获取银行列表
     */
    private void showGetBankListActivity() {
        // Only the token is needed here. The bank list string is published unparsed as "result".
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取银行列表中...");
                        }
                    });
                }
                try {
                    String strBankList = uniTrustFunc.getBankList(strTokenID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strBankList);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 申请对公打款
     */
    private void showApplyOrgPayActivity() {
        // The paper type and number identify the organisation. The bank fields and strBankID
        // describe the account the payment goes to.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("申请对公打款中...");
                        }
                    });
                }
                try {
                    // The bank name is passed before the bank number, which is the reverse of the
                    // order the fields are declared in.
                    String strApplyResult = uniTrustFunc.applyOrgPay(strTokenID, strPaperType, strPaperNo, strOrgBankName, strOrgBankNO, strBankID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strApplyResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }


    /**
     * 对公打款验证
     */
    private void showAuthOrgPayActivity() {
        // The payment is verified using the transaction serial in strTxSN together with strAmount.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("查询支付结果中...");
                        }
                    });
                }
                try {
                    // strAmount is shared with the Alipay and WeChat paths, so it must hold the
                    // amount meant for this verification when the worker reaches this call.
                    String strAuthOrgPayResult = uniTrustFunc.authOrgPay(strTokenID, strTxSN, strAmount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strAuthOrgPayResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 查询对公打款结果
     */
    private void showQueryOrgPayActivity() {
        // The query uses the same paper type and number that showApplyOrgPayActivity submits.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("查询支付结果中...");
                        }
                    });
                }
                try {
                    String strAuthOrgPayResult = uniTrustFunc.queryOrgPay(strTokenID, strPaperType, strPaperNo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strAuthOrgPayResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 验证法定代表人
     */
    private void showAuthLRByMACActivity() {
        // The paper type and number are checked together with strValiationCode. The raw response
        // from authLRByMAC is published as "result".
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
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
                    String strAuthMacByLRResult = uniTrustFunc.authLRByMAC(strTokenID, strPaperType, strPaperNo, strValiationCode);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strAuthMacByLRResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }
}

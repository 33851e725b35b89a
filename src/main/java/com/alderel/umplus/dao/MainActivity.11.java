package com.alderel.umplus.dao;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each query runs its blocking UniTrustFunc call on a new worker thread and reports through Result
 * and ShowResultDlg. The fields below are read by those threads when they run, not when the query
 * is started, so a change made in between affects the request.
 */
public class MainActivity extends Activity {
    String strAccountName = "";
    private String strAppName = "";
    String strTokenID = "";
    private String strPaperNo = "";
    String strCertID = "";

    /**
     * This is unboxed outside each worker's try block, so it must not be null; a null would end
     * the thread before any result is set or any dialog is closed.
     */
    Boolean bNeedTip = true;
    private SharedPreferences sharedPrefs;
    UniTrustFunc uniTrustFunc = null;
    /**
     * Passed unchanged to every ShowResultDlg call, on success and failure paths alike.
     */
    int operateState;

    /**
     * 获取账户个人信息
     */
    private void showGetPersonalInfoActivity() {
        // The handler is bound to the main looper rather than the caller's looper, so the method
        // can be started from any thread and the progress dialog is still shown and closed on the
        // UI thread.
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The show and close requests go through the same handler queue, so the close
                // always runs after the show, even when the call below returns at once.
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户信息中...");
                        }
                    });
                }
                try {
                    // This blocks the worker thread until the SDK returns. A null uniTrustFunc
                    // throws here and is reported through the catch block as code 10052.
                    final String strPersonInfo = uniTrustFunc.getPersonalInfo(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // Only the empty string counts as failure. A null reply passes this test and
                    // is reported with code 0, and org.json drops a "result" key whose value is
                    // null.
                    if (!"".equals(strPersonInfo)) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "获取账户信息成功");
                        jResult.put("result", strPersonInfo);
                        // On every path Result is set before ShowResultDlg is called.
                        Result.setPayResult(jResult.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        // 10052 is this query's failure code on both the empty-reply path and the
                        // exception path. The other queries use 10054 to 10057.
                        jResult.put("returnCode", 10052);
                        jResult.put("returnMsg", "查询电子印章状态失败");
                        Result.setPayResult(jResult.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    // Exceptions from the SDK call, the JSON puts and Result all land here. The
                    // close may already have been posted after the call, so closeProgDlg can run
                    // twice for one query.
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    // If the exception has no message, the text ends in ":null".
                    try {
                        jResult.put("returnCode", 10052);
                        jResult.put("returnMsg", "查询电子印章状态失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // This is reached even if a put above failed, in which case Result receives a
                    // partly filled object, or "{}" when nothing was added.
                    Result.setPayResult(jResult.toString());
                    ShowResultDlg(operateState);
                }
            }
        };

        // Nothing stops two queries from running at once; each posts its own show and close and
        // writes Result separately.
        thread.start();
    }

    /**
     * 获取账户信息
     */
    private void showGetAccountActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取已登录账户信息中...");
                        }
                    });
                }
                try {
                    // A null account means the lookup found nothing. That case and a thrown
                    // exception both give Result a null account with the current account name.
                    final Account inputInfo = uniTrustFunc.getAccount(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // Only the returned Account and strAccountName reach Result here, on this path
                    // and on the failure paths below.
                    if (inputInfo != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Log.d("umsdk", "GetAccount:" + inputInfo.toString());
                        Result.setPayResultAccount(inputInfo, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败");
                        Log.d("umsdk", "GetAccount:" + strAccountName + "账户不存在");
                        String strSend = jResult.toString();
                        Result.setPayResultAccount(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccount:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultAccount(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 保存应用ID与证件号后，按账户名称获取账户信息
    private void showGetAccountExActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取已登录账户信息中...");
                        }
                    });
                }
                try {
                    // The preferences are written first and committed synchronously on this worker
                    // thread, not the UI thread. They stay stored even if the lookup below returns
                    // null or throws. A null sharedPrefs throws here and is reported as 10054.
                    SharedPreferences.Editor ed = sharedPrefs.edit();
                    ed.putString("appID", strAppName);
                    ed.putString("SETTINGS_PAPER_NO", strPaperNo);
                    ed.commit();
                    // Unlike getAccount, this lookup takes the account name as well as the token.
                    final Account inputInfo = uniTrustFunc.getPersonalInfoEx(strTokenID, strAccountName);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (inputInfo != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Log.d("umsdk", "GetAccountEx:" + inputInfo.toString());
                        Result.setPayResultAccount(inputInfo, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败");
                        Log.d("umsdk", "GetAccountEx:账户不存在");
                        String strSend = jResult.toString();
                        Result.setPayResultAccount(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountEx:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultAccount(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }


    // 获取已登录账户信息
    private void showGetLoginAccountActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取已登录账户信息中...");
                        }
                    });
                }
                try {

                    // This lookup takes only the token; strAccountName is used only to label the
                    // result.
                    final Account inputInfo = uniTrustFunc.getLoginAccount(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (inputInfo != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Log.d("umsdk", "GetAccountEx:" + inputInfo.toString());
                        Result.setPayResultAccount(inputInfo, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败");
                        Log.d("umsdk", "GetAccountEx:账户不存在");
                        String strSend = jResult.toString();
                        Result.setPayResultAccount(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountEx:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultAccount(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据"账户名称"、"用户编号(证件号)"获取账户下的所有证书
     */
    private void showGetAccountAllCertActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户所有证书中...");
                        }
                    });
                }
                try {

                    // The lookup needs the token, account name and paper number together.
                    final List<Cert> certList = uniTrustFunc.getAccountAllCert(strTokenID, strAccountName, strPaperNo);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // An empty list counts as success and logs a count of 0; only a null list
                    // takes the failure branch.
                    if (certList != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + certList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(certList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据"账户名称"、"用户编号(证件号)"获取账户下的所有证书(无印章证书)
     */
    private void showGetAccountAllCertNoSealActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户所有证书中...");
                        }
                    });

                }
                try {
                    // Same inputs and same null-versus-empty rule as the all-certificate query;
                    // only the SDK method differs.
                    final List<Cert> certList = uniTrustFunc.getAccountAllCertNoSeal(strTokenID, strAccountName, strPaperNo);

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (certList != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + certList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(certList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据"账户名称"、"用户编号(证件号)"获取账户下的所有印章
     */
    private void showGetAccountAllSealActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户所有印章中...");
                        }
                    });

                }
                try {
                    // This is a raw List, so Result receives whatever element type the SDK
                    // returns, as is.
                    final List sealList = uniTrustFunc.getAccountAllSealInfo(strTokenID, strAccountName, strPaperNo);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // An empty list counts as success; only null gives code 10056.
                    if (sealList != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllSeal:印章个数" + sealList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultSealInfoList(sealList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10056);
                        jResult.put("returnMsg", "设置账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllSeal:无印章");
                        String strSend = jResult.toString();
                        Result.setPayResultSealInfoList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10056);
                        jResult.put("returnMsg", "设置账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllSeal:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultSealInfoList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据证书ID获取账户下的指定证书
     */
    private void showGetAccountCertByIDActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户指定证书中...");
                        }
                    });

                }
                try {
                    // The certificate is looked up by token and certificate ID only.
                    // strAccountName only labels the result, and strPaperNo is not used.
                    final Cert cert = uniTrustFunc.getAccountCert(strTokenID, strCertID);

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // A null certificate and a thrown exception both give Result a null
                    // certificate and code 10057.
                    if (cert != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Result.setPayResultCert(cert, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10057);
                        jResult.put("returnMsg", "获取客户端最新信息失败");
                        String strSend = jResult.toString();
                        Result.setPayResultCert(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10057);
                        jResult.put("returnMsg", "获取客户端最新信息失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strSend = jResult.toString();
                    Result.setPayResultCert(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 获取账户下面指定环境域名和SN的证书
     */
    private void showGetAccountCertByEnvSNActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户指定环境域名和sn证书中...");
                        }

                    });
                }
                try {
                    // This takes the same token, account name and paper number as the
                    // all-certificate query; no separate domain or SN value is passed.
                    final List<Cert> certList = uniTrustFunc.getAccountAllCertForEnv(strTokenID, strAccountName, strPaperNo);

                    if (certList != null) {

                        // Here the close is posted inside each branch instead of once after the
                        // call. If the call throws, both branches are skipped and the catch block
                        // posts the close.
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        // certList is known to be non-null here, so size() cannot fail; an empty
                        // list logs 0 and still counts as success.
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + certList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(certList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户指定环境和sn证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }
}

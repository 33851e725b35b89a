package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	String strAccountName = "";
	private String strResult = "";
	private String strAppName = "";
	private String strMobile = "";
	private String strValiationCode = "";
	private String strPwd = "";
	private String strMACType = "2";
	String strTokenID = "";
	private String strPaperType = "";
	private String strPaperNo = "";
    Boolean bNeedTip = true;
    private String strIssuerName = "";
	private String strQRCodeSN = "";
	private String strSignBizNO = "";
	private String strSignValue = "";
	private String strErrMsg = "";
	private String strBizType = "";
	private String strBizTime = "";
    UniTrustFunc uniTrustFunc = null;
    int operateState;
    private SharedPreferences sharedPrefs;// 储存一些参数

	private void showUploadRecordActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    uniTrustFunc.uploadRecord(strTokenID, strBizType, strBizTime, strResult, strAppName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetSealPicsActivity() {
         final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    String result = uniTrustFunc.getSealPics(strTokenID, strPaperType, strPaperNo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetCertChainActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    String result = uniTrustFunc.getCertChain(strTokenID, strIssuerName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetQRCodeSNActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    String result = uniTrustFunc.getQRCodeSN(strTokenID, strQRCodeSN);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetSignBizDataActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    String result = uniTrustFunc.getSignBizData(strTokenID, strSignBizNO);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showUploadSignValueActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    String result = uniTrustFunc.uploadSignValue(strTokenID, strSignBizNO, strSignValue, strErrMsg);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showVerifyMACActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证短信验证码中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.verifyMAC(strTokenID, strMobile, strMACType, strAppName, strValiationCode);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showSetNotLoginAccountPasswordActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                           showProgDlg("设置账户口令中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.setNotLoginAccountPassword(strAccountName, strPwd, strAppName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetPriKeyActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    // 未保存私钥时返回默认私钥
                    String result = sharedPrefs.getString("SETTINGS_IFAA_PRIVATE_KEY", "YOUR_IFAA_PRIVATE_KEY");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showSetAccountIDCodeActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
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
                    SharedPreferences.Editor preferencesEditor = sharedPrefs.edit();
                    preferencesEditor.putString("SETTINGS_PAPER_NO", strPaperNo);
                    preferencesEditor.commit();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}
}

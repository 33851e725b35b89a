package com.alderel.umplus.dao;

import codec.Base64Decoder;
import android.app.Activity;
import android.os.Handler;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each show...Activity method reads the str fields set beforehand and starts one new thread per
 * call. The thread calls UniTrustFunc, stores the outcome in Result and calls
 * ShowResultDlg(operateState) on every path.
 */
public class MainActivity extends  Activity  {

	String strAccountName = "";
	private String strCertType = "";
	private String strAuthKeyID = "";
	String strTokenID = "";
	private String strCommonName = "";
	private String strPaperType = "";
	private String strPaperNo = "";
	/**
	 * Passed as text to getApplyCertReq, and "3" unless changed first.
	 */
	private String strValidity = "3";//证书有效期

	String strCertID = "";  // 证书序列号
	private String strRequestNumber = "";
	
	/**
	 * When false, no progress dialog is shown, but every path still posts closeProgDlg.
	 */
	Boolean bNeedTip = true;

	private Boolean bIsDebug = false;
    private String strSealID = "";
	private String strOutTradeNo = "";//商户订单号
    UniTrustFunc uniTrustFunc = null;
    /**
     * Passed unchanged to ShowResultDlg on success, empty result and exception alike.
     */
    int operateState;


    //获取账户指定证书(根据证书序列号)
    private void showGetAccountCertByCertSNActivity(){

        // The handler is bound to the main looper, so progress dialog calls run on the UI thread
        // while the blocking service call runs on the worker thread.
        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定证书中...");
                        }
                    });

                }

                try{
                    Cert cert = uniTrustFunc.getAccountCertByCertSN(strTokenID, strCertID);

                    // The close is posted after the show on the same handler, so the main thread
                    // runs them in that order even when the call returns at once. It is posted
                    // whether or not bNeedTip showed a dialog.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null cert and an exception both end with code 10057 and a null cert handed
                    // to Result.
                    if(cert != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        // Result receives the cert together with strAccountName. The failure paths
                        // pass null in place of the cert.
                        Result.setPayResultCert(cert, strAccountName);

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10057);
                        obRet.put("returnMsg", "获取客户端最新信息失败");

                        obRet.toString();

                        Result.setPayResultCert(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    // put declares the checked JSONException, so it needs its own try inside this
                    // catch block. If it throws, obRet keeps only the keys already put.
                    try {
                        obRet.put("returnCode", 10057);
                        // The exception message follows a colon, so the failure text differs from
                        // the null-result text only by that suffix.
                        obRet.put("returnMsg", "获取客户端最新信息失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultCert(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定证书(根据设备序列号)
    private void showGetAccountCertByDeviceSNActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定证书中...");
                        }
                    });

                }

                try{
                    // strCertID carries the device serial number for this lookup, and strCertType
                    // is passed with it.
                    Cert cert = uniTrustFunc.getAccountCertByDeviceSN(strTokenID, strCertID,strCertType);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null cert and an exception both end with code 10057 and a null cert handed
                    // to Result.
                    if(cert != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultCert(cert, strAccountName);

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10057);
                        obRet.put("returnMsg", "获取客户端最新信息失败");

                        obRet.toString();

                        Result.setPayResultCert(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10057);
                        obRet.put("returnMsg", "获取客户端最新信息失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultCert(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定印章
    private void showGetAccountSealByIDActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定印章中...");
                        }
                    });

                }

                try{
                    // The seal is looked up by strSealID as an ID.
                    SealInfo sealInfo = uniTrustFunc.getAccountSealInfo(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null seal and an exception both end with code 10058 and a null SealInfo
                    // handed to Result.
                    if(sealInfo != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultSealInfo(sealInfo, strAccountName);

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败");

                        obRet.toString();

                        Result.setPayResultSealInfo(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultSealInfo(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定印章
    private void showGetAccountSealBySealSNActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定印章中...");
                        }
                    });

                }

                try{
                    // strSealID is passed here as the seal serial number.
                    SealInfo sealInfo = uniTrustFunc.getAccountSealInfoBySealSN(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null seal and an exception both end with code 10058 and a null SealInfo
                    // handed to Result.
                    if(sealInfo != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultSealInfo(sealInfo, strAccountName);
                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败");

                        obRet.toString();

                        Result.setPayResultSealInfo(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultSealInfo(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定印章
    private void showGetAccountSealByCertSNActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定印章中...");
                        }
                    });

                }

                try{
                    // strSealID is passed here as the certificate serial number.
                    SealInfo sealInfo = uniTrustFunc.getAccountSealInfoByCertSN(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null seal and an exception both end with code 10058 and a null SealInfo
                    // handed to Result.
                    if(sealInfo != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultSealInfo(sealInfo, strAccountName);
                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败");

                        obRet.toString();

                        Result.setPayResultSealInfo(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultSealInfo(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    private void showWeChatPayUnifiedorderActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("微信支付统一下单中...");
                        }
                    });

                }

                try{
                    // Looks up the order by strRequestNumber. An empty result and an exception
                    // both give code 10059.
                    String strResultInfo = uniTrustFunc.weChatPayUnifiedorder(strTokenID, strRequestNumber);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // Only an empty string counts as failure. A null result is not equal to "", so
                    // it takes the success branch.
                    if(!"".equals(strResultInfo)) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "微信支付统一下单成功");
                        // The service string is stored under "result" as plain text and is not
                        // parsed as JSON.
                        obRet.put("result", strResultInfo);

                        // The string result paths hand Result the whole JSON text, so returnCode
                        // travels with the data.
                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10059);
                        obRet.put("returnMsg", "证书批量签名操作取消");

                        Result.setPayResult(obRet.toString());
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10059);
                        obRet.put("returnMsg", "证书批量签名操作取消:"+ exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The exception message is appended after a colon to the 10059 text.
                    Result.setPayResult(obRet.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    private void showWeChatPayQueryOrderActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("微信支付查询订单中...");
                        }
                    });

                }

                try{
                    // Queries by strOutTradeNo. An empty result and an exception both give code
                    // 10060.
                    String strResultInfo = uniTrustFunc.weChatPayQueryOrder(strTokenID, strOutTradeNo);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // Only an empty string counts as failure. A null result takes the success
                    // branch.
                    if(!"".equals(strResultInfo)) {


                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "微信支付查询订单成功");
                        obRet.put("result", strResultInfo);

                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10060);
                        obRet.put("returnMsg", "获取账户信息失败");

                        Result.setPayResult(obRet.toString());
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10060);
                        obRet.put("returnMsg", "获取账户信息失败:"+ exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The exception message is appended after a colon to the 10060 text.
                    Result.setPayResult(obRet.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    private void showGetApplyCertRequestActivity(){

        String strTempToken;
        try {
            // strTokenID is Base64 text. The decoded bytes become a String in the platform default
            // charset.
            strTempToken = new String(new Base64Decoder().decode(strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
            strTempToken = null;
        }

        // The decoded token must contain "&". The text before the first "&" is kept, so a token
        // decoding to "acc01&x" gives "acc01".
        int nFlagIndex = strTempToken.indexOf("&");
        final String strAccountIDTemp = strTempToken.substring(0, nFlagIndex);

        final Handler handler = new Handler(this.getMainLooper());
        // Unlike the other methods, no progress dialog is posted before this call.
        Thread thread = new Thread(){
            public void run() {


                try{

                    // The fields strCommonName through strValidity and bIsDebug are read on the
                    // worker thread at call time, so they must be set before this method runs.
                    String strResultInfo = uniTrustFunc.getApplyCertReq(strTokenID, strCommonName, strPaperType,
                            strPaperNo, strCertType, strAuthKeyID, strValidity, bIsDebug);

                    // Only an empty string counts as failure. A null result is not equal to "", so
                    // it takes the success branch.
                    if(!"".equals(strResultInfo)) {
                        Map<String, String> hashMap = new HashMap();
                        hashMap.put("requestNumber", strResultInfo);

                        // The request number is nested, so the payload reads
                        // {"returnCode":0,"returnMsg":...,"result":{"requestNumber":...}}.
                        JSONObject jsonObjectData = new JSONObject(hashMap);


                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "获取申请证书请求成功");
                        obRet.put("result", jsonObjectData);

                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }else {

                        // An empty request number and an exception both give code 10064.
                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10064);
                        obRet.put("returnMsg", "获取账户指定证书失败,数据为空");

                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    // This close is posted on the exception path only. The success and empty paths
                    // post nothing to the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        // The exception message is appended after a colon to the 10064 text.
                        obRet.put("returnCode", 10064);
                        obRet.put("returnMsg", "获取账户指定证书失败:"+ exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Result.setPayResult(obRet.toString());

                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

}

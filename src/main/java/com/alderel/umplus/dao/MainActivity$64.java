/*
 * Background thread that looks up the account certificate for the activity's strTokenID and
 * strCertID through uniTrustFunc. It stores the outcome with Result.setPayResultCert and then
 * calls ShowResultDlg for operateState. UI work on the progress dialog goes through the given
 * handler: an optional show before the lookup, then a close after it either returns or throws. A
 * found certificate, a null certificate and an exception all end in the same dialog call, and the
 * last two store null.
 */
package com.alderel.umplus.dao;

import android.os.Handler;

import com.alderel.umplus.model.Cert;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$64 extends Thread {
    /**
     * Supplies the token, certificate ID, account name, tip flag and operateState read on this
     * thread.
     */
    final MainActivity activity;
    /**
     * Receives the progress-dialog runnables, so the dialog is shown and closed on the handler's
     * thread rather than this one.
     */
    final Handler handler;

    MainActivity$64(MainActivity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        // The "fetching" progress dialog is shown only when bNeedTip is set. The close below is
        // posted either way.
        if(this.activity.bNeedTip) {
            this.handler.post(new MainActivity$64$1(this));
        }

        try {
            Cert cert = this.activity.uniTrustFunc.getAccountCertByEnvSN(this.activity.strTokenID, this.activity.strCertID);
            // The close is posted before the null check, so the progress dialog closes whether or
            // not a certificate was found.
            this.handler.post(new MainActivity$64$2(this));
            if(cert != null) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 0);
                result.put("returnMsg", "设置账户实名认证成功");
                result.toString();
                // Only the certificate and strAccountName reach Result here. The JSON built just
                // above is not passed on.
                Result.setPayResultCert(cert, this.activity.strAccountName);
                this.activity.ShowResultDlg(this.activity.operateState);
            }
            else {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10057);
                result.put("returnMsg", "获取客户端最新信息失败");
                result.toString();
                // A null certificate is stored with the account name when the lookup returns
                // nothing.
                Result.setPayResultCert(null, this.activity.strAccountName);
                this.activity.ShowResultDlg(this.activity.operateState);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // An exception from the lookup or from put lands here. The handler closes the dialog,
            // and null is stored as in the not-found case.
            this.handler.post(new MainActivity$64$3(this));

            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10057);
                result.put("returnMsg", "获取客户端最新信息失败:" + e.getMessage());
            }
            catch(JSONException jsonException) {
                jsonException.printStackTrace();
            }

            result.toString();
            Result.setPayResultCert(null, this.activity.strAccountName);
            // ShowResultDlg is called directly on this background thread in all three outcomes,
            // not through the handler.
            this.activity.ShowResultDlg(this.activity.operateState);
        }
    }
}

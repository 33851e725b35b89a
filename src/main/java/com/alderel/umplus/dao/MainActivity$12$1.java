/*
 * Runnable that loads certificate business records for the activity's strTokenID and opens
 * CertBizsListActivity when the list is non-empty. Otherwise, or on any exception, it builds a
 * JSON result with code 10042, stores its text through Result.setPayResult and shows the result
 * dialog for operateState.
 */
package com.alderel.umplus.dao;

import android.content.Intent;

import com.alderel.umplus.activity.CertBizsListActivity;
import com.alderel.umplus.model.CertBizs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$12$1 implements Runnable {
    final MainActivity$12 outer;

    MainActivity$12$1(MainActivity$12 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        try {
            // If getCertBizs returns null, size() throws and control moves to the catch block
            // below.
            ArrayList<CertBizs> certBizs = MainActivity.access$1400(this.outer.this$0).getCertBizs(this.outer.this$0.strTokenID);
            if(certBizs.size() > 0) {
                Intent intent = new Intent(this.outer.this$0, CertBizsListActivity.class);
                intent.putExtra("CertBizsList", certBizs);
                intent.putExtra("appid", MainActivity.access$800(this.outer.this$0));
                // Request code 16 is the value onActivityResult receives when the list screen
                // returns.
                this.outer.this$0.startActivityForResult(intent, 16);
            }
            else {
                // A JSONException thrown by put here is checked and falls into the outer catch,
                // which rebuilds the result with the exception text.
                JSONObject result = new JSONObject();
                result.put("returnCode", 10042);
                result.put("returnMsg", "撤销证书失败:无有效撤销证书列表数据");
                Result.setPayResult(result.toString());
                this.outer.this$0.ShowResultDlg(this.outer.this$0.operateState);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // On failure the progress dialog is closed first. The empty-list branch above leaves
            // it open.
            this.outer.this$0.closeProgDlg();
            JSONObject result = new JSONObject();
            // This inner try is needed because put declares JSONException and the outer catch no
            // longer covers it. If put fails, a partly filled object is still stored.
            try {
                result.put("returnCode", 10042);
                result.put("returnMsg", "撤销证书失败:" + e.getMessage());
            }
            catch(JSONException jsonException) {
                jsonException.printStackTrace();
            }

            Result.setPayResult(result.toString());
            this.outer.this$0.ShowResultDlg(this.outer.this$0.operateState);
        }
    }
}

/*
 * Runnable that loads the certificate business records for the activity's strTokenID and, when any
 * exist, opens CertBizsListActivity with them. Otherwise it stores a failure result with code
 * 10042 and shows the result dialog for the current operateState.
 */
package com.alderel.umplus.dao;

import android.content.Intent;

import com.alderel.umplus.activity.CertBizsListActivity;
import com.alderel.umplus.model.CertBizs;

import java.util.ArrayList;

import net.a.b.h;

class MainActivity$11$1 implements Runnable {
    final MainActivity$11 outer;

    MainActivity$11$1(MainActivity$11 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        try {
            // getCertBizs is called with the activity's strTokenID. A null list would throw at
            // size(), and the catch block below would handle it.
            ArrayList<CertBizs> certBizs = MainActivity.access$1400(this.outer.this$0).getCertBizs(this.outer.this$0.strTokenID);
            if(certBizs.size() > 0) {
                Intent intent = new Intent(this.outer.this$0, CertBizsListActivity.class);
                intent.putExtra("CertBizsList", certBizs);
                intent.putExtra("appid", MainActivity.access$800(this.outer.this$0));
                // Request code 16 is what the activity's onActivityResult receives when
                // CertBizsListActivity finishes.
                this.outer.this$0.startActivityForResult(intent, 16);
            }
            else {
                // An empty list is reported as code 10042 with a fixed message saying certificate
                // revocation failed for lack of list data.
                h result = new h();
                result.put("returnCode", 10042);
                result.put("returnMsg", "撤销证书失败:无有效撤销证书列表数据");
                Result.setPayResult(result.toString());
                this.outer.this$0.ShowResultDlg(this.outer.this$0.operateState);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // Unlike the empty-list branch, this path closes the progress dialog before reporting
            // 10042 with the exception message appended.
            this.outer.this$0.closeProgDlg();
            h result = new h();
            result.put("returnCode", 10042);
            result.put("returnMsg", "撤销证书失败:" + e.getMessage());
            Result.setPayResult(result.toString());
            this.outer.this$0.ShowResultDlg(this.outer.this$0.operateState);
        }
    }
}

/*
 * Runnable that closes the activity's progress dialog first, then shows a long toast (length 1)
 * saying signature verification failed.
 */
package com.alderel.umplus.activity;

import android.widget.Toast;

class DaoActivity$11$5 implements Runnable {
    final DaoActivity$11 this$1;

    DaoActivity$11$5(DaoActivity$11 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.closeProgDlg();
        Toast.makeText(this.this$1.this$0, "验证签名失败", 1).show();
    }
}

/*
 * Runnable that closes the owning activity's progress dialog, then shows a short toast (length 0)
 * saying the certificate password is wrong.
 */
package com.alderel.umplus.activity;

import android.widget.Toast;

class DaoActivity$11$1 implements Runnable {
    final DaoActivity$11 this$1;

    DaoActivity$11$1(DaoActivity$11 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.closeProgDlg();
        Toast.makeText(this.this$1.this$0, "证书密码错误", 0).show();
    }
}

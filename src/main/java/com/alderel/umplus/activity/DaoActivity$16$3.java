/*
 * Runnable that runs DaoActivity.access$11 on the owning activity, then shows a short toast
 * reporting a wrong certificate password.
 */
package com.alderel.umplus.activity;

import android.widget.Toast;

class DaoActivity$16$3 implements Runnable {
    final DaoActivity$16 this$1;

    DaoActivity$16$3(DaoActivity$16 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        DaoActivity.access$11(this.this$1.this$0);
        Toast.makeText(this.this$1.this$0, "证书密码错误", 0).show();
    }
}

/*
 * Runnable that calls DaoActivity.access$11 on the activity, then shows a long toast (length 1)
 * saying signature verification failed.
 */
package com.alderel.umplus.activity;

import android.widget.Toast;

class DaoActivity$16$7 implements Runnable {
    final DaoActivity$16 this$1;

    DaoActivity$16$7(DaoActivity$16 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        DaoActivity.access$11(this.this$1.this$0);
        Toast.makeText(this.this$1.this$0, "验证签名失败", 1).show();
    }
}

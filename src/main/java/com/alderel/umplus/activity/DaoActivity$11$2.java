/*
 * Runnable that closes the progress dialog of the DaoActivity reached through its DaoActivity$11
 * outer instance.
 */
package com.alderel.umplus.activity;

class DaoActivity$11$2 implements Runnable {
    final DaoActivity$11 this$1;

    DaoActivity$11$2(DaoActivity$11 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.closeProgDlg();
    }
}

/*
 * Runnable that closes the progress dialog of the DaoActivity reached through its DaoActivity$12
 * outer instance.
 */
package com.alderel.umplus.activity;

class DaoActivity$12$4 implements Runnable {
    final DaoActivity$12 this$1;

    DaoActivity$12$4(DaoActivity$12 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.closeProgDlg();
    }
}

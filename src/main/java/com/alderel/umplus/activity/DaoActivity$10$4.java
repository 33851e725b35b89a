/*
 * Runnable that closes the DaoActivity progress dialog, reaching the activity through its
 * DaoActivity$10 reference.
 */
package com.alderel.umplus.activity;

class DaoActivity$10$4 implements Runnable {
    final DaoActivity$10 this$1;

    DaoActivity$10$4(DaoActivity$10 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.closeProgDlg();
    }
}

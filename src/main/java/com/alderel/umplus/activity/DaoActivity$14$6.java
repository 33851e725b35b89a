/*
 * Runnable that calls closeProgDlg on the DaoActivity held by its DaoActivity$14 outer instance.
 */
package com.alderel.umplus.activity;

class DaoActivity$14$6 implements Runnable {
    final DaoActivity$14 this$1;

    DaoActivity$14$6(DaoActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.closeProgDlg();
    }
}

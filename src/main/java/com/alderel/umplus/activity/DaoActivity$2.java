/*
 * Runnable that calls getAppValid on the owning activity with the shared static app ID
 * DaoActivity.strAPPID.
 */
package com.alderel.umplus.activity;

class DaoActivity$2 implements Runnable {
    final DaoActivity this$0;

    DaoActivity$2(DaoActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.getAppValid(DaoActivity.strAPPID);
    }
}

/*
 * Runnable that shows the activity's progress dialog with a message saying the account's specified
 * certificate is being fetched.
 */
package com.alderel.umplus.dao;

class MainActivity$64$1 implements Runnable {
    final MainActivity$64 outer;

    MainActivity$64$1(MainActivity$64 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.activity.showProgDlg("获取账户指定证书中...");
    }
}

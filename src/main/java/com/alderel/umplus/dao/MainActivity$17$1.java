/*
 * Runnable that shows the activity's progress dialog with a message saying certificates are being
 * enumerated.
 */
package com.alderel.umplus.dao;

class MainActivity$17$1 implements Runnable {
    final MainActivity$17 outer;

    MainActivity$17$1(MainActivity$17 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.this$0.showProgDlg("枚举证书中...");
    }
}

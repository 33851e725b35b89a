/*
 * Runnable that MainActivity$64 posts to close the progress dialog once the certificate lookup
 * returns.
 */
package com.alderel.umplus.dao;

class MainActivity$64$2 implements Runnable {
    final MainActivity$64 outer;

    MainActivity$64$2(MainActivity$64 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.activity.closeProgDlg();
    }
}

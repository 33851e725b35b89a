/*
 * Runnable that MainActivity$64 posts to close the progress dialog when the certificate lookup
 * throws.
 */
package com.alderel.umplus.dao;

class MainActivity$64$3 implements Runnable {
    final MainActivity$64 outer;

    MainActivity$64$3(MainActivity$64 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.activity.closeProgDlg();
    }
}

/*
 * Runnable that closes the progress dialog of the MainActivity reached through outer, this$1 and
 * this$0.
 */
package com.alderel.umplus.dao;

class MainActivity$37$2$2 implements Runnable {
    final MainActivity$37$2 outer;

    MainActivity$37$2$2(MainActivity$37$2 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.this$1.this$0.closeProgDlg();
    }
}

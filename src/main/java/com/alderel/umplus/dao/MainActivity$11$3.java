/*
 * Runnable that closes the progress dialog of the MainActivity reached through its enclosing
 * instance.
 */
package com.alderel.umplus.dao;

class MainActivity$11$3 implements Runnable {
    final MainActivity$11 outer;

    MainActivity$11$3(MainActivity$11 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.this$0.closeProgDlg();
    }
}

/*
 * Runnable that closes the progress dialog of the MainActivity reached through its enclosing
 * instance.
 */
package com.alderel.umplus.dao;

class MainActivity$13$3 implements Runnable {
    final MainActivity$13 outer;

    MainActivity$13$3(MainActivity$13 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.this$0.closeProgDlg();
    }
}

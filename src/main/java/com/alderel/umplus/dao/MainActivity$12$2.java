/*
 * Runnable that closes the progress dialog of the MainActivity reached through its enclosing
 * instance.
 */
package com.alderel.umplus.dao;

class MainActivity$12$2 implements Runnable {
    final MainActivity$12 outer;

    MainActivity$12$2(MainActivity$12 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.this$0.closeProgDlg();
    }
}

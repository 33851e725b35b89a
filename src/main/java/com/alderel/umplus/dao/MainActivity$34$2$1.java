/*
 * Runnable that closes the progress dialog of the MainActivity reached through outer, this$1 and
 * this$0.
 */
package com.alderel.umplus.dao;

class MainActivity$34$2$1 implements Runnable {
    final MainActivity$34$2 outer;

    MainActivity$34$2$1(MainActivity$34$2 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        this.outer.this$1.this$0.closeProgDlg();
    }
}

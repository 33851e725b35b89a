/*
 * Runnable that closes the outer flow's progress dialog by calling closeProgDlg on outer.func.
 */
package com.alderel.umplus.func;

class UniTrustFunc$3$1 implements Runnable {
    final UniTrustFunc$3 outer;

    UniTrustFunc$3$1(UniTrustFunc$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.closeProgDlg();
    }
}

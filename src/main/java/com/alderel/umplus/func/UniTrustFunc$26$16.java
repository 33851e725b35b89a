/*
 * Runnable that closes the progress dialog held by the outer flow's func object.
 */
package com.alderel.umplus.func;

class UniTrustFunc$26$16 implements Runnable {
    final UniTrustFunc$26 outer;

    UniTrustFunc$26$16(UniTrustFunc$26 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.closeProgDlg();
    }
}

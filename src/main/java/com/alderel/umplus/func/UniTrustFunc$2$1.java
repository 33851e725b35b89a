/*
 * Runnable that opens the outer flow's progress dialog with the apply-certificate message via
 * outer.func.
 */
package com.alderel.umplus.func;

class UniTrustFunc$2$1 implements Runnable {
    final UniTrustFunc$2 outer;

    UniTrustFunc$2$1(UniTrustFunc$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.showProgDlg("申请证书中...");
    }
}

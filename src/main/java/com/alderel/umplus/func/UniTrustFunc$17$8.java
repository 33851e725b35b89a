/*
 * Runnable that closes the outer flow's progress dialog, reading nothing but the outer reference.
 */
package com.alderel.umplus.func;

class UniTrustFunc$17$8 implements Runnable {
    final UniTrustFunc$17 outer;

    UniTrustFunc$17$8(UniTrustFunc$17 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.closeProgDlg();
    }
}

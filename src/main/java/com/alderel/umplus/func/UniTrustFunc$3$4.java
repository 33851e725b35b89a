/*
 * Runnable that calls UniTrustFunc.access$900 with the outer flow's func and the apply-certificate
 * message text.
 */
package com.alderel.umplus.func;

class UniTrustFunc$3$4 implements Runnable {
    final UniTrustFunc$3 outer;

    UniTrustFunc$3$4(UniTrustFunc$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        UniTrustFunc.access$900(this.outer.func, "申请证书中...");
    }
}

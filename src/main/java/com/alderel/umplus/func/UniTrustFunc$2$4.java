/*
 * Runnable that calls UniTrustFunc.access$900 with the outer flow's func and the apply-certificate
 * message text.
 */
package com.alderel.umplus.func;

class UniTrustFunc$2$4 implements Runnable {
    final UniTrustFunc$2 outer;

    UniTrustFunc$2$4(UniTrustFunc$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        UniTrustFunc.access$900(this.outer.func, "申请证书中...");
    }
}

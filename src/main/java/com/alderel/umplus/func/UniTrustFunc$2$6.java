/*
 * Runnable that invokes UniTrustFunc.access$800 on the outer flow's func, with no further data.
 */
package com.alderel.umplus.func;

class UniTrustFunc$2$6 implements Runnable {
    final UniTrustFunc$2 outer;

    UniTrustFunc$2$6(UniTrustFunc$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        UniTrustFunc.access$800(this.outer.func);
    }
}

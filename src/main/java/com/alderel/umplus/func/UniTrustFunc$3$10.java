/*
 * Runnable that calls UniTrustFunc.access$800 with the outer flow's func as its only argument.
 */
package com.alderel.umplus.func;

class UniTrustFunc$3$10 implements Runnable {
    final UniTrustFunc$3 outer;

    UniTrustFunc$3$10(UniTrustFunc$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        UniTrustFunc.access$800(this.outer.func);
    }
}

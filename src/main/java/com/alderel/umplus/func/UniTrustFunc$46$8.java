/*
 * Runnable that hands the UniTrustFunc in outer.func to UniTrustFunc.access$800.
 */
package com.alderel.umplus.func;

class UniTrustFunc$46$8 implements Runnable {

    public void run() {
        UniTrustFunc.access$800(outer.func);
    }

    final UniTrustFunc$46 outer;

    UniTrustFunc$46$8(UniTrustFunc$46 o) {
        outer = o;
    }
}

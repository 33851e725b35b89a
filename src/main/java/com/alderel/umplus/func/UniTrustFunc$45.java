/*
 * Runnable that hands its captured UniTrustFunc to UniTrustFunc.access$800 when run.
 */
package com.alderel.umplus.func;

class UniTrustFunc$45
        implements Runnable {

    public void run() {
        UniTrustFunc.access$800(outer);
    }

    final UniTrustFunc outer;

    UniTrustFunc$45(UniTrustFunc func1) {
        outer = func1;
    }
}

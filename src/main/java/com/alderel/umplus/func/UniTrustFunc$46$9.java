/*
 * Runnable that passes outer.func and a fixed message to UniTrustFunc.access$900.
 */
package com.alderel.umplus.func;

class UniTrustFunc$46$9 implements Runnable {

    public void run() {
        UniTrustFunc.access$900(outer.func, "下载证书中...");
    }

    final UniTrustFunc$46 outer;

    UniTrustFunc$46$9(UniTrustFunc$46 o) {
        outer = o;
    }
}

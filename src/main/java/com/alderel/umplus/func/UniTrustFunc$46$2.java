/*
 * Runnable that passes outer's func and a fixed message to UniTrustFunc.access$900.
 */
package com.alderel.umplus.func;

class UniTrustFunc$46$2 implements Runnable {

    public void run() {
        UniTrustFunc.access$900(outer.func, "上送公钥中...");
    }

    final UniTrustFunc$46 outer;

    UniTrustFunc$46$2(UniTrustFunc$46 o) {
        outer = o;
    }
}

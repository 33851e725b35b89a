/*
 * Runnable that passes a fixed progress message to outer's showProgDlg.
 */
package com.alderel.umplus.func;

class UniTrustFunc$43
        implements Runnable {

    public void run() {
        outer.showProgDlg("证书撤销中...");
    }

    final UniTrustFunc outer;

    UniTrustFunc$43(UniTrustFunc func1) {
        outer = func1;
    }
}

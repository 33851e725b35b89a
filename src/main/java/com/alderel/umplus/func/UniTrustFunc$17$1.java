/*
 * Runnable that opens the outer flow's progress dialog showing the certificate-download message,
 * via outer.func.
 */
package com.alderel.umplus.func;

class UniTrustFunc$17$1 implements Runnable {
    final UniTrustFunc$17 outer;

    UniTrustFunc$17$1(UniTrustFunc$17 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.showProgDlg("下载证书中...");
    }
}

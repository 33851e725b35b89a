/*
 * Runnable that updates the open progress dialog's text to the certificate-download message
 * through outer.func.
 */
package com.alderel.umplus.func;

class UniTrustFunc$26$9 implements Runnable {
    final UniTrustFunc$26 outer;

    UniTrustFunc$26$9(UniTrustFunc$26 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.changeProgDlg("下载证书中...");
    }
}

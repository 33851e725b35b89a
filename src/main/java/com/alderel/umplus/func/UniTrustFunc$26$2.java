/*
 * Runnable that changes the open progress dialog's text to the public-key upload message via
 * outer.func.
 */
package com.alderel.umplus.func;

class UniTrustFunc$26$2 implements Runnable {
    final UniTrustFunc$26 outer;

    UniTrustFunc$26$2(UniTrustFunc$26 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.changeProgDlg("上送公钥中...");
    }
}

/*
 * Runnable that changes the text of the open progress dialog to the public-key upload message.
 */
package com.alderel.umplus.func;

class UniTrustFunc$17$2 implements Runnable {
    final UniTrustFunc$17 outer;

    UniTrustFunc$17$2(UniTrustFunc$17 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.func.changeProgDlg("上送公钥中...");
    }
}

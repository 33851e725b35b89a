package com.alderel.umplus.func;

class UniTrustFunc$46$1 implements Runnable {

    /**
     * Reaches the enclosing UniTrustFunc through this$0 to show the download dialog.
     */
    public void run() {
        outer.this$0.showProgDlg("下载证书中...");
    }

    final UniTrustFunc$46 outer;

    UniTrustFunc$46$1(UniTrustFunc$46 o) {
        outer = o;
    }
}

package com.alderel.umplus.func;

class UniTrustFunc$46$1 implements Runnable {

    /**
     * Reaches the enclosing UniTrustFunc through func to show the download dialog.
     */
    public void run() {
        outer.func.showProgDlg("下载证书中...");
    }

    final UniTrustFunc$46 outer;

    UniTrustFunc$46$1(UniTrustFunc$46 o) {
        outer = o;
    }
}

/*
 * Runnable that calls changeProgDlg on the outer object's UniTrustFunc with the text "下载证书中..."
 * (downloading certificate).
 */
package com.alderel.umplus.func;

    class UniTrustFunc$30$3 implements Runnable {

        UniTrustFunc$30$3(UniTrustFunc$30 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            this.outer.func.changeProgDlg("下载证书中...");
        }

        private final UniTrustFunc$30 outer;
    }

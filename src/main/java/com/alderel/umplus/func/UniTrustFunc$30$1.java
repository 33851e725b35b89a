/*
 * Runnable that calls showProgDlg on the outer object's UniTrustFunc with the text "下载证书中..."
 * (downloading certificate).
 */
package com.alderel.umplus.func;

    class UniTrustFunc$30$1 implements Runnable {

        UniTrustFunc$30$1(UniTrustFunc$30 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.func.showProgDlg("下载证书中...");
        }

        private final UniTrustFunc$30 outer;

    }

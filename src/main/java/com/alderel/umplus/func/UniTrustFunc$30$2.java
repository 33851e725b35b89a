/*
 * Runnable that calls changeProgDlg on the outer object's UniTrustFunc with the text "上送公钥中..."
 * (uploading public key).
 */
package com.alderel.umplus.func;

    class UniTrustFunc$30$2 implements Runnable {

        UniTrustFunc$30$2(UniTrustFunc$30 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            this.outer.func.changeProgDlg("上送公钥中...");
        }

        private final UniTrustFunc$30 outer;
    }

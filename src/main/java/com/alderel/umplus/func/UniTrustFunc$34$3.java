/*
 * Runnable that passes the outer object's UniTrustFunc and the text "下载证书中..." (downloading
 * certificate) to UniTrustFunc.access$9.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$34$3 implements Runnable {

        UniTrustFunc$34$3(UniTrustFunc$34 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            UniTrustFunc.access$9(outer.func, "下载证书中...");
        }

        private final UniTrustFunc$34 outer;
    }

/*
 * Runnable that passes the outer object's UniTrustFunc and the text "下载证书中..." (downloading
 * certificate) to UniTrustFunc.access$0.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$34$1 implements Runnable {

        UniTrustFunc$34$1(UniTrustFunc$34 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            UniTrustFunc.access$0(outer.func, "下载证书中...");
        }

        private final UniTrustFunc$34 outer;
    }

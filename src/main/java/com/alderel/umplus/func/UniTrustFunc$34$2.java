/*
 * Runnable that passes the outer object's UniTrustFunc and the text "上送公钥中..." (uploading public
 * key) to UniTrustFunc.access$9.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$34$2 implements Runnable {

        UniTrustFunc$34$2(UniTrustFunc$34 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            UniTrustFunc.access$9(outer.func, "上送公钥中...");
        }

        private final UniTrustFunc$34 outer;
    }

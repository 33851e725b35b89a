/*
 * Runnable that passes its UniTrustFunc and the text "提交更新中..." (submitting update) to
 * UniTrustFunc.access$900.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$37 implements Runnable {

        UniTrustFunc$37(UniTrustFunc func) {
            this.func = func;
        }

        @Override
        public void run() {
            UniTrustFunc.access$900(this.func, "提交更新中...");
        }

        private final UniTrustFunc func;
    }

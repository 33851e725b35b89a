/*
 * Runnable that calls closeProgDlg on the UniTrustFunc reached through its enclosing
 * UniTrustFunc$30 instance, with no other effect.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$30$10 implements Runnable {

        UniTrustFunc$30$10(UniTrustFunc$30 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            outer.func.closeProgDlg();
        }

        private final UniTrustFunc$30 outer;

    }

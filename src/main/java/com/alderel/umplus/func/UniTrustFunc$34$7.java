/*
 * Runnable that calls UniTrustFunc.access$8 with the UniTrustFunc held by its enclosing
 * UniTrustFunc$34 object.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$34$7 implements Runnable {

        UniTrustFunc$34$7(UniTrustFunc$34 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            UniTrustFunc.access$8(outer.func);
        }

        private final UniTrustFunc$34 outer;
    }

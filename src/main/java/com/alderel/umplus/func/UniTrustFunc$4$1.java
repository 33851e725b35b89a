/*
 * Runnable that calls UniTrustFunc.access$8 with the object found in the outer field of its
 * enclosing UniTrustFunc$4 instance.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$4$1 implements Runnable {

        UniTrustFunc$4$1(UniTrustFunc$4 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            UniTrustFunc.access$8(outer.outer);
        }

        private final UniTrustFunc$4 outer;
    }

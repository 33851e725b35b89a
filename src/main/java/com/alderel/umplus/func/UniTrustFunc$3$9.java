/*
 * Runnable that, when run, passes the UniTrustFunc held by its enclosing UniTrustFunc$3 object to
 * UniTrustFunc.access$800.
 */
package com.alderel.umplus.func;

    class UniTrustFunc$3$9 implements Runnable {
        final UniTrustFunc$3 outer;

        UniTrustFunc$3$9(UniTrustFunc$3 outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            UniTrustFunc.access$800(this.outer.func);
        }

    }

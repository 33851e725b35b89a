/*
 * Runnable that calls MainActivity.access$15 on the activity held by the MainActivity$64 behind
 * its outer runnable.
 */
package com.alderel.umplus.dao;

class MainActivity$64$2$2 implements Runnable {
    final MainActivity$64$2 outer;

    MainActivity$64$2$2(MainActivity$64$2 outer) {
        super();
        this.outer = outer;
    }

    public void run() {
        MainActivity.access$15(this.outer.outer.activity);
    }
}

/*
 * Runnable whose single step calls DaoActivity.access$11 with the activity held by its
 * DaoActivity$16 outer instance.
 */
package com.alderel.umplus.activity;

class DaoActivity$16$6 implements Runnable {
    final DaoActivity$16 this$1;

    DaoActivity$16$6(DaoActivity$16 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        DaoActivity.access$11(this.this$1.this$0);
    }
}

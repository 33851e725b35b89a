/*
 * Click listener that starts signing by calling doSign on the DaoActivity reached through
 * DaoActivity$3$1 and DaoActivity$3.
 */
package com.alderel.umplus.activity;

import android.view.View;

class DaoActivity$3$1$1 implements View.OnClickListener {
    final DaoActivity$3$1 this$2;

    DaoActivity$3$1$1(DaoActivity$3$1 this$2) {
        this.this$2 = this$2;
    }

    public void onClick(View v) {
        this.this$2.this$1.this$0.doSign();
    }
}

/*
 * Click listener that forwards every click to the owning DaoActivity's doSign, ignoring which view
 * was clicked.
 */
package com.alderel.umplus.activity;

import android.view.View;

class DaoActivity$3 implements View.OnClickListener {
    final /* synthetic */ DaoActivity this$0;

    DaoActivity$3(DaoActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        this.this$0.doSign();
    }
}

/*
 * Click listener, attached to the back button in DaoActivity$2$1, that calls showExitFrame on the
 * owning DaoActivity.
 */
package com.alderel.umplus.activity;

import android.view.View;

class DaoActivity$2$1$2 implements View.OnClickListener {
    final DaoActivity$2$1 this$2;

    DaoActivity$2$1$2(DaoActivity$2$1 this$2) {
        this.this$2 = this$2;
    }

    public void onClick(View v) {
        this.this$2.this$1.this$0.showExitFrame();
    }
}

/*
 * Dialog button handler that only dismisses the dialog it fires on; the stored outer reference is
 * never read.
 */
package com.alderel.umplus.activity;

import android.content.DialogInterface;

class DaoScanActivity$2$2 implements DialogInterface.OnClickListener {
    final /* synthetic */ DaoScanActivity$2 this$1;

    DaoScanActivity$2$2(DaoScanActivity$2 this$1) {
        this.this$1 = this$1;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

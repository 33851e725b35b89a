/*
 * Dialog button handler that only dismisses its dialog, whichever button index fired it.
 */
package com.alderel.umplus.activity;

import android.content.DialogInterface;

class DaoScanActivity$2 implements DialogInterface.OnClickListener {
    final /* synthetic */ DaoScanActivity this$0;

    DaoScanActivity$2(DaoScanActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

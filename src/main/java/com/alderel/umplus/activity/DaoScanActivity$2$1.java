/*
 * Dialog button handler that puts the scan text captured at construction onto the system clipboard
 * as a plain-text clip labelled "scanResult", replacing the current primary clip.
 */
package com.alderel.umplus.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

class DaoScanActivity$2$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ DaoScanActivity$2 this$1;
    /**
     * Fixed when the handler is built, so later scans need a new handler to be copied.
     */
    private final /* synthetic */ String val$scanResult;

    DaoScanActivity$2$1(DaoScanActivity$2 this$1, String str) {
        this.this$1 = this$1;
        this.val$scanResult = str;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        ((ClipboardManager) this.this$1.this$0.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("scanResult", this.val$scanResult));
    }
}

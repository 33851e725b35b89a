/*
 * Shows a PhotoBottomDialog for the given activity and closes any earlier one first, so at most
 * one is open. Clicking any option only closes the dialog.
 */
package cn.talrolor.lib.qrcode.write;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.dialog.PhotoBottomDialog;

public class PhotoDialogHelper {
    private final String label;
    private final WriteCallback callback;

    private PhotoBottomDialog dialog;
    private FragmentActivity activity;

    public PhotoDialogHelper(String label, WriteCallback callback) {
        this.label = label;
        this.callback = callback;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void show(final FragmentActivity activity) {
        this.activity = activity;

        // Cancels a dialog left open by an earlier show before a new one replaces the field.
        dismissDialog();
        dialog = new PhotoBottomDialog(activity, new PhotoBottomDialog.OnOptionClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean success, final String sourceType) {
                dismissDialog();
            }
        });
        dialog.show();
    }
}

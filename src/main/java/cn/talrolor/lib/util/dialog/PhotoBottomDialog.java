/*
 * A bottom sheet of three buttons, each wired in onCreate to this dialog's onClick. The two source
 * buttons hand the dialog and a fixed source string to the listener. The listener must dismiss the
 * dialog, since this class does not. show applies bottom gravity and full width after the window
 * is shown.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;

/**
 * Bottom sheet to pick a photo source: "camera" or "photo" (the album) go to the listener, which
 * dismisses the dialog. Cancel and an outside tap close it without calling the listener.
 */
@Keep
public class PhotoBottomDialog extends Dialog implements View.OnClickListener {

    private final OnOptionClickListener listener;

    public PhotoBottomDialog(Activity activity, OnOptionClickListener listener) {
        super(activity, R.style.Theme_Light_Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_utils_photo_dialog);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.lib_photo_camera).setOnClickListener(this);
        findViewById(R.id.lib_photo_album).setOnClickListener(this);
        findViewById(R.id.lib_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_photo_camera) {
            if (listener != null) {
                // confirm is always true here; only the third argument tells camera from album.
                listener.onClick(this, true, "camera");
            }
        } else if (id == R.id.lib_photo_album) {
            if (listener != null) {
                listener.onClick(this, true, "photo");
            }
        } else if (id == R.id.lib_photo_cancel) {
            // cancel() also fires any cancel listener set on the dialog, which is how a caller can
            // tell this case apart from a pick.
            cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        // Zero decor padding together with MATCH_PARENT width lets the sheet reach both screen
        // edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface OnOptionClickListener {
        void onClick(Dialog dialog, boolean confirm, String sourceType);
    }
}

/*
 * A modal confirmation dialog whose views are built in onCreate and whose window is sized in show.
 * The constructors only store the title, message and listener. onCreate fills the views from them
 * and wires the OK button to onClick, which forwards to the listener. show applies gravity,
 * animation, a transparent background and a full-width layout after the parent show.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;

/**
 * A centered hint with an optional title, a message and one OK button. OK reports confirm true to
 * the listener, which dismisses the dialog; the back key cancels without calling it.
 */
@Keep
public class HintCenterDialog extends Dialog implements View.OnClickListener {

    private final OnHintClickListener listener;
    private final String title;
    private final String message;

    public HintCenterDialog(Context context, String message, OnHintClickListener listener) {
        // Passes a null title, which onCreate turns into a hidden title view.
        this(context, null, message, listener);
    }

    public HintCenterDialog(Context context, String title, String message, OnHintClickListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_hint_center_dialog);
        // A tap outside does not close the dialog, so only OK (through the listener) or back ends
        // it.
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(R.id.title_tv);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.content_tv)).setText(message);
        findViewById(R.id.ok_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener OK does nothing and the dialog stays open, because this method never
        // dismisses it itself.
        if (v.getId() == R.id.ok_bt && listener != null) {
            listener.onClick(this, true);
        }
    }

    @Override
    public void show() {
        // Window settings are applied after super.show(), which runs onCreate on the first show,
        // and they are set again on every later show.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        // Replaces the theme's window background with a transparent one, so only the layout's own
        // views are drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface OnHintClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /** The same listener under the other names callers use. */
    public interface OnHintResultListener extends OnHintClickListener {
    }

    public interface ClickListener extends OnHintClickListener {
    }

    public interface Callback extends OnHintClickListener {
    }
}

/*
 * Shows a centered confirmation dialog whose title text comes from the constructor and whose two
 * buttons are handled in onClick. The constructor only stores the title and listener. onCreate
 * inflates the layout, and initView binds the title and the click handlers. show() then stretches
 * the window to full width. Confirm is handed to the listener with true, while cancel closes the
 * dialog itself without notifying the listener.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;

@Keep
public class LoginCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LoginCenterDialog.OnLoginResultListener listener;
    private Button ok_bt,cancel_bt;
    private TextView go_login_title;
    private String title;

    public LoginCenterDialog(Context context, String title , LoginCenterDialog.OnLoginResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.title = title;
    }

    protected void onCreate(Bundle mbundle) {
        super.onCreate(mbundle);
        setContentView(R.layout.lib_go_login_dialog);
        setCanceledOnTouchOutside(false);
        // Must run after setContentView, since findViewById returns null before the layout is
        // inflated.
        initView();
    }

    private void initView(){
        go_login_title = findViewById(R.id.go_login_title);
        findViewById(R.id.ok_bt).setOnClickListener(this);
        findViewById(R.id.cancel_bt).setOnClickListener(this);
        go_login_title.setText(this.title);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_bt) {
            if(listener != null){
                // The dialog stays open here; closing it is left to the listener, which receives
                // this dialog so it can dismiss it.
                listener.onClick(this,true);
            }
        } else if (id == R.id.cancel_bt) {
            // Closing through cancel() rather than dismiss() also fires any cancel listener set on
            // the Dialog.
            cancel();
        }
    }

    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface OnLoginResultListener {
        public void onClick(Dialog dialog, boolean confirm);
    }
}

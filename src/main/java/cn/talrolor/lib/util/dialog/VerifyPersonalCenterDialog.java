/*
 * Shows a modal result dialog with a title and message, and hands errorNum back to a
 * VerifyResultListener when OK is tapped. onCreate turns off both back-press and outside-touch
 * cancelling, and OK does not dismiss the dialog either, so the listener receives the dialog and
 * must close it. show() widens the window to full width while keeping content height.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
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
public class VerifyPersonalCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private String title, content, errorNum;

    private VerifyPersonalCenterDialog.VerifyResultListener listener;

    /**
     * errorNum must be non-null, since initView calls equals on it; the value "1" hides the
     * content text.
     */
    public VerifyPersonalCenterDialog(Context context, String title, String content, String errorNum, VerifyPersonalCenterDialog.VerifyResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.errorNum = errorNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_verify_result_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        TextView lib_verify_dialog_title = findViewById(R.id.lib_verify_dialog_title);
        TextView lib_verify_dialog_content = findViewById(R.id.lib_verify_dialog_content);
        Button lib_verify_dialog_ok = findViewById(R.id.lib_verify_dialog_ok);
        lib_verify_dialog_ok.setOnClickListener(this);
        lib_verify_dialog_title.setText(title);
        // Only exactly "1" hides the message view; its text is still assigned either way.
        if (errorNum.equals("1")) {
            lib_verify_dialog_content.setVisibility(View.GONE);
        }
        lib_verify_dialog_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog stays open after the callback; closing it is left to the listener, which gets
        // this dialog and the errorNum passed to the constructor.
        if (id == R.id.lib_verify_dialog_ok) {
            if (listener != null) {
                listener.onClick(this, errorNum);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setAttributes(lp);
    }

    public interface VerifyResultListener {
        void onClick(Dialog dialog, String errorNum);
    }
}

/*
 * Shows a full-screen, non-cancelable dialog with one message text and confirm and cancel buttons.
 * The constructor stores the message, and initView puts it into content_big_tv after onCreate
 * inflates the layout. Both buttons report to OnOutResultListener, with true or false. Unlike the
 * centered dialogs in this package, show() sets no window animation and makes the window match the
 * parent in both directions.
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
import cn.talrolor.lib.util.textview.BlodTextview;

@Keep
public class OutCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OutCenterDialog.OnOutResultListener listener;
    private Button ok_bt,cancel_bt;
    private TextView content_small_tv;
    private BlodTextview title_tv;
    private TextView content_big_tv;
    private String content;
    private String title;

    public OutCenterDialog(Context context, String content ,  OutCenterDialog.OnOutResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.content = content;
    }

    protected void onCreate(Bundle mbundle) {
        super.onCreate(mbundle);
        setContentView(R.layout.lib_out_dialog);
        setCanceledOnTouchOutside(false);
        // Back key and outside touch are both disabled, so the listener's response to one of the
        // two buttons is what closes the dialog.
        setCancelable(false);
        initView();
    }

    private void initView(){
        content_big_tv = findViewById(R.id.content_big_tv);
        content_big_tv.setText(content);

        findViewById(R.id.ok_bt).setOnClickListener(this);
        findViewById(R.id.cancel_bt).setOnClickListener(this);

    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_bt) {
            // The listener is called without a null check, so the constructor must be given a
            // non-null listener or any button tap throws a NullPointerException.
            listener.onClick(this,true);
        } else if (id == R.id.cancel_bt) {
            listener.onClick(this,false);
        }
    }

    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    public interface OnOutResultListener {
        public void onClick(Dialog dialog, boolean confirm);
    }
}

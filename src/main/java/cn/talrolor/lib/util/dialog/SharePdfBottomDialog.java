/*
 * Bottom-sheet dialog for sharing a file that shows the file's title and size and offers two share
 * targets plus cancel. The constructor stores the strings and flags. initView fills the two labels
 * after onCreate inflates the layout, and show() pins the full-width window to the bottom. The two
 * targets report to OnSharePdfResultListener with confirm true, whereas cancel dismisses the
 * dialog directly without calling the listener.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;

/**
 *分享弹出窗
 */
@Keep
public class SharePdfBottomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnSharePdfResultListener listener;
    private LinearLayout lib_share_wx, lib_share_wx_shape, lib_share_qq, lib_share_copy;
    private Button lib_share_cancle;
    private boolean isShowCancel = false;
    private boolean isCanBack = false;
    private String title,file_size;

    public SharePdfBottomDialog(Context context, String title,String file_size,boolean isShowCancel, boolean isCanBack, OnSharePdfResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.file_size = file_size;
        this.title = title;
        this.isCanBack = isCanBack;
        this.isShowCancel = isShowCancel;
    }

    protected void onCreate(Bundle mbundle) {
        super.onCreate(mbundle);
        setContentView(R.layout.lib_utils_bottom_share);
        // Outside touch also cancels the dialog, again without reaching the listener.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        TextView lib_share_size = findViewById(R.id.lib_share_size);
        TextView lib_share_title = findViewById(R.id.lib_share_title);
        // file_size is shown exactly as given after a fixed label prefix, so the caller formats
        // it, for example by passing "2.4MB".
        lib_share_size.setText("文件大小："+file_size);
        lib_share_title.setText(title);
        // Only the wx, qq and cancel views get click handlers here, so no other view in this
        // layout triggers onClick.
        findViewById(R.id.lib_share_wx).setOnClickListener(this);
        findViewById(R.id.lib_share_qq).setOnClickListener(this);
        findViewById(R.id.lib_share_cancle).setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.lib_share_wx) {
            if(listener != null){
                listener.onClick(this,true,"wx");
            }
        } else if (id == R.id.lib_share_qq) {
            if(listener != null){
                listener.onClick(this,true,"qq");
            }
        } else if (id == R.id.lib_share_cancle) {
            // Uses dismiss() rather than cancel(), so no cancel listener on the Dialog fires, and
            // the result listener hears nothing of this choice.
            dismiss();
        }
    }

    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface OnSharePdfResultListener {
        public void onClick(Dialog dialog, boolean confirm, String txt);
    }
}

/*
 * Bottom-sheet share picker that maps each of five tappable views to a channel tag and reports it
 * through OnShareResultListener. Either constructor only stores its arguments. onCreate inflates
 * the layout, allows outside-touch cancel and wires the clicks. show() pins the window to the
 * bottom edge at full width. The three share targets report confirm true, while copy and cancel
 * report false, so callers should branch on the tag rather than on the flag alone.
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
public class ShareBottomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnShareResultListener listener;
    private LinearLayout lib_share_wx, lib_share_wx_shape, lib_share_qq, lib_share_copy;
    private Button lib_share_cancle;
    private boolean isShowCancel = false;
    private boolean isCanBack = false;
    private String title;
    private TextView tvTitle;


    /**
     * Short form for callers that need no title or flags; those fields keep their defaults of
     * null, false and false.
     */
    public ShareBottomDialog(Context context, OnShareResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
    }

    public ShareBottomDialog(Context context, String title, boolean isShowCancel, boolean isCanBack, OnShareResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.title = title;
        this.isCanBack = isCanBack;
        this.isShowCancel = isShowCancel;
    }

    protected void onCreate(Bundle mbundle) {
        super.onCreate(mbundle);
        setContentView(R.layout.lib_utils_bottom_popupwindow);
        // Tapping outside cancels the dialog without any listener callback, so the caller does not
        // hear about every close.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        findViewById(R.id.lib_share_wx).setOnClickListener(this);
        findViewById(R.id.lib_share_wx_shape).setOnClickListener(this);
        findViewById(R.id.lib_share_qq).setOnClickListener(this);
        findViewById(R.id.lib_share_copy).setOnClickListener(this);
        findViewById(R.id.lib_share_cancle).setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.lib_share_wx) {
            if(listener != null){
                listener.onClick(this,true,"wx");
            }
        } else if (id == R.id.lib_share_wx_shape) {
            if(listener != null){
                listener.onClick(this,true,"wx_shape");
            }
        } else if (id == R.id.lib_share_qq) {
            if(listener != null){
                listener.onClick(this,true,"qq");
            }
        } else if (id == R.id.lib_share_copy) {
            if(listener != null){
                listener.onClick(this,false,"copy");
            }
        } else if (id == R.id.lib_share_cancle) {
            if(listener != null){
                // Cancel is only reported, not acted on; the dialog stays open until the listener
                // dismisses it.
                listener.onClick(this,false,"cancle");
            }
        }
    }

    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // No transparent background is set here, unlike the centered dialogs, so the window keeps
        // whatever background the theme supplies.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface OnShareResultListener {
        public void onClick(Dialog dialog, boolean confirm, String txt);
    }
}

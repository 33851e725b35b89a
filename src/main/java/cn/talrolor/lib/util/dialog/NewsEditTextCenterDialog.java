/*
 * Collects announcement text in a centered, non-cancelable dialog and reports the result through
 * OnNewsEditResultListener. onCreate inflates the layout, turns off both outside-touch and
 * back-key cancel, and wires the two buttons; show() widens the window to screen width. On confirm
 * the entered text is checked for emptiness. Empty input shows a hint and a warning background and
 * reports nothing, while non-empty input goes to the listener with confirm true. Cancel reports
 * false with an empty string, and neither button dismisses the dialog, so the listener must do it.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;
import cn.talrolor.lib.util.text.CharSequenceUtils;

/**
 * 公告编辑框弹出
 */
@Keep
public class NewsEditTextCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnNewsEditResultListener listener;
    private Button cancel_bt, ok_bt;
    private String title;
    private EditText lib_news_ed;
    private TextView lib_news_hint;

    public NewsEditTextCenterDialog(Context context, String title, OnNewsEditResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.title = title;
    }

    protected void onCreate(Bundle mbundle) {
        super.onCreate(mbundle);
        setContentView(R.layout.lib_news_add_window);
        setCanceledOnTouchOutside(false);
        // With back-key cancel also off, the dialog stays up until the caller dismisses it from
        // the listener.
        setCancelable(false);
        initView();
    }

    private void initView() {
        lib_news_ed = findViewById(R.id.lib_news_ed);
        lib_news_hint = findViewById(R.id.lib_news_hint);
        findViewById(R.id.cancel_bt).setOnClickListener(this);
        findViewById(R.id.ok_bt).setOnClickListener(this);

    }

    public void onClick(View v) {
        int id = v.getId();
        // The text is read before the branch on id, so it is fetched on cancel too, even though
        // cancel ignores it.
        String display_txt = lib_news_ed.getText().toString();
        if (id == R.id.cancel_bt) {
            if (listener != null) {
                listener.onClick(this,false,"");
            }
        } else if (id == R.id.ok_bt) {
            Resources resources = mContext.getResources();
            if (CharSequenceUtils.isEmpty(display_txt)) {
                // Nothing in this class hides the hint or restores the background once they are
                // set, so the warning state persists for the life of the dialog.
                lib_news_hint.setVisibility(View.VISIBLE);
                lib_news_ed.setBackground(resources.getDrawable(R.drawable.lib_utils_news_ed_null_bg));
            } else {
                if (listener != null) {
                    listener.onClick(this,true,display_txt);
                }
            }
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
        dialogWindow.setAttributes(lp);
    }

    public interface OnNewsEditResultListener {
        public void onClick(Dialog dialog, boolean confirm,String text);
    }
}

/*
 * Presents a full-screen consent dialog and reports the user's choices to OnPolicyResultListener
 * as string tags. initView sets the optional title and fills the body with a fixed consent text.
 * It also turns the label text from its third character onward into a clickable link through
 * PolicyLinkSpan. Link taps report a link tag, while the two buttons report "ok" or "cancel". None
 * of these paths dismisses the dialog, so the listener decides when to close it. show() stretches
 * the window over the whole screen with a transparent background.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.util.R;
import cn.talrolor.lib.util.textview.BlodTextview;

@Keep
public class PolicyCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnPolicyResultListener listener;
    private Button ok_bt,cancel_bt;
    private BlodTextview title_tv;
    private TextView content_tv;
    private String content;
    private String title;

    public PolicyCenterDialog(Context context, String title , String content, OnPolicyResultListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.title = title;
        this.content = content;
    }

    protected void onCreate(Bundle mbundle) {
        super.onCreate(mbundle);
        setContentView(R.layout.lib_policy_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        title_tv = findViewById(R.id.title_tv);
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) title_tv.setText(title);
        content_tv = findViewById(R.id.content_tv);
        cancel_bt = findViewById(R.id.cancel_bt);
        ok_bt = findViewById(R.id.ok_bt);
        String content1 = "1、您可以查看完整版《用户协议和隐私政策》以便了解我们收集、使用、共享、存储信息的情况,以及" +
                "对信息的保护措施。\n" +
                "\n" +
                "2、在浏览使用时,我们会收集、使用设备标识信息用于推荐。\n" +
                "\n" +
                "3、我们可能会申请位置权限,、相册(存储)权限,、电话权限、调用剪切板并使用与功能相关的最小必要信息" +
                "(口令、链接、统计参数等)，以保障软件服务的安全运营及效率、完成信息的推送和统计功能。\n" +
                "\n" +
                "\n" +
                "\n" +
                "如果您同意请点击下面的按钮以接受我们的服务。";
        content_tv.setText(content1);
        TextView tv_agreement_policy_label = findViewById(R.id.tv_agreement_policy_label);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_agreement_policy_label
                .getText()
                .toString()
        );
        // The span runs from index 2 to the label's end, leaving the first two characters plain.
        // The label must hold at least two characters or setSpan throws. For a label of length 10,
        // characters 2 through 9 become the link.
        spannableStringBuilder.setSpan(new PolicyLinkSpan(mContext,1),
                2,

                tv_agreement_policy_label.getText().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        tv_agreement_policy_label.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; without it
        // the span is drawn but never fires.
        tv_agreement_policy_label.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.ok_bt).setOnClickListener(this);
        findViewById(R.id.cancel_bt).setOnClickListener(this);
    }

    /**
     * Clickable link that forwards taps to the dialog's listener, choosing the tag from linkType.
     */
    class PolicyLinkSpan extends ClickableSpan {
        Context context;
        Integer linkType;



        public PolicyLinkSpan(Context context, Integer linkType) {
            this.context = context;
            this.linkType = linkType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null){
                // The only span built here passes 1, so taps report "privacy"; "user" is reached
                // only for other linkType values.
                if (linkType == 1) {
                    listener.onClick("privacy");
                }else{
                    listener.onClick("user");
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces the default link look with a fixed blue text color and no underline.
            ds.setColor(Color.parseColor("#2B8FFF"));
            ds.setUnderlineText(false);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ok_bt){
            // The button path has no null check, unlike the link path, so button taps need a
            // listener.
            listener.onClick("ok");
        }else if(v.getId() == R.id.cancel_bt){
            listener.onClick("cancel");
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
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }



    public interface OnPolicyResultListener {
        public void onClick(String clickType);
    }
}

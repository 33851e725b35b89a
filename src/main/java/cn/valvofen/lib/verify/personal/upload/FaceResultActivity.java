/*
 * Shows a face-verification failure screen whose text comes from the "err_reason" Intent extra.
 * The confirm button closes just this screen. The back text opens a dialog three fifths of the
 * screen wide. In that dialog, the OK button reports a user cancellation to the host through a
 * static weak callback, clears that callback, and finishes all tracked activities, while the
 * cancel button only dismisses the dialog.
 */
package cn.valvofen.lib.verify.personal.upload;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.shca.loading.LoadingView;
import cn.valvofen.lib.verify.personal.R;
import cn.valvofen.lib.verify.personal.api.VerifyHost;

import java.lang.ref.WeakReference;

public class FaceResultActivity extends AppCompatActivity implements View.OnClickListener {
    private LoadingView loadingView;
    private Button confirmButton;
    private TextView failText, backText;
    private String errReason;
    /**
     * Independent of FaceInfoActivity's callback, so a host has to be registered here separately
     * to receive the cancellation report.
     */
    private static WeakReference<VerifyHost> callback = new WeakReference<>(null);
    public static void setCallback(VerifyHost callback) {
        FaceResultActivity.callback = new WeakReference<>(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setResultWindowStyle(this);
        setContentView(R.layout.activity_face_result);
        Intent intent = getIntent();
        // A missing extra leaves errReason null, and the failure text is then shown empty.
        errReason = intent.getStringExtra("err_reason");
        initViews();
    }

    private void initViews() {
        failText = findViewById(R.id.face_fail_text);
        backText = findViewById(R.id.face_fail_back);
        confirmButton = findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
        loadingView = findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl);
        confirmButton.setOnClickListener(this);
        failText.setText(errReason);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetryDialog();

            }
        });
    }


    private void showRetryDialog() {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.lib_verify_personal_dialog, null);
        Button positiveBtn = (Button) linearLayout.findViewById(R.id.ok_bt);
        Button negativeBtn = (Button) linearLayout.findViewById(R.id.cancel_bt);
        final Dialog dialog = new Dialog(FaceResultActivity.this);
        Window dialogWindow = dialog.getWindow();
        int width = DevicesUtils.getScreenWidth(AppContextHolder.getContext()) ;
        WindowManager.LayoutParams lp ;
        lp = dialogWindow.getAttributes();
        // Integer division happens before multiplication. A 1080 px screen gives 216 × 3 = 648,
        // and a 1084 px screen also gives 648.
        lp.width = width / 5  * 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(linearLayout);
        dialog.show();
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyHost callback = getCallback();
                if (callback != null) {
                    // The host is told the result is a failure (second argument false) with a
                    // user-cancelled message, if it is still reachable.
                    callback.onPersonalVerifyComplete(false, false, "认证失败 [用户取消]");
                }
                // Cleared after reporting, so any later getCallback call in this class returns
                // null and the cancellation is not reported twice.
                FaceResultActivity.callback = new WeakReference<>(null);
                dialog.dismiss();
                // Finishes every tracked activity, not only this one, ending the whole
                // verification flow.
                ActivityStack.getInstance().finishActivities();
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_verify_personal_activity_upload_id_confirm_btn) {
            // Closes only this screen. Unlike the dialog's OK button, it sends no result to the
            // host.
            finish();
        }
    }

    private VerifyHost getCallback() {
        return callback != null ? callback.get() : null;
    }
}

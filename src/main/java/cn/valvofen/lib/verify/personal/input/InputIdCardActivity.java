/*
 * Collects a name and ID number and runs a PersonalVerifyProcessor of type INPUT_FACE, acting as
 * that processor's VerifyHost and relaying the outcome to the outer host set through the static
 * setCallback. The confirm button is enabled only for a name of two or more characters and an ID
 * of 15 or 18 characters. A click then checks the name and the ID format, shows the loading
 * overlay and starts verification. onFaceVerifyComplete reports a finished result, and finish
 * reports a cancel when the page closes mid-verification; the finished flag lets at most one of
 * these report.
 */
package cn.valvofen.lib.verify.personal.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.KeyboardUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.text.ValidateUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.widget.navigationbar.NavigationBarManager;
import cn.talrolor.lib.widget.navigationbar.NavigationBarHelper;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;
import cn.valvofen.lib.verify.personal.PersonalVerifyProcessor;
import cn.valvofen.lib.verify.personal.R;
import cn.valvofen.lib.verify.personal.api.PersonalVerifierHolder;
import cn.valvofen.lib.verify.personal.api.VerifyHost;
import cn.valvofen.lib.verify.personal.model.VerifyType;

import java.lang.ref.WeakReference;

/**
 * 输入身份证
 */
public class InputIdCardActivity extends FragmentActivity
        implements TextWatcher, View.OnClickListener, VerifyHost {

    /**
     * Static and weak, as in the Beifa page: set before launch, and null once the host is
     * collected.
     */
    private static WeakReference<VerifyHost> callback = new WeakReference<>(null);

    private EditText nameEdit;
    private EditText idEdit;
    private Button   confirmButton;
    /**
     * Set on each confirm click and cleared on completion; finish uses it to tell a cancel during
     * verification from a plain close.
     */
    private PersonalVerifyProcessor verifier;

    /**
     * Becomes true in finish and is never reset; isVerifyCanceled and onFaceVerifyComplete read
     * it.
     */
    private boolean finished = false;

    public static void setCallback(VerifyHost host) {
        callback = new WeakReference<>(host);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevicesUtils.setupWindow(this);

        // 初始化页面
        setContentView(R.layout.lib_verify_personal_activity_input_idcard);
        initViews();
        bindListeners();
    }

    private void initViews() {
        nameEdit = findViewById(R.id.lib_verify_personal_activity_input_idcard_name_et);
        idEdit = findViewById(R.id.lib_verify_personal_activity_input_idcard_id_et);
        confirmButton = findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn);

        // Disabled until afterTextChanged sees acceptable lengths in both fields.
        confirmButton.setAlpha(0.5f);
        confirmButton.setEnabled(false);

        initNavigationBar();
    }

    private void initNavigationBar() {
        NavigationBar navBar = NavigationBarManager
                .getInstance()
                .create(this);

        // 将导航栏放到布局
        ViewGroup view = findViewById(R.id.lib_verify_personal_activity_input_idcard_navbar_fl);
        view.addView(navBar.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // 处理导航栏
        NavigationBarHelper.apply(this, navBar, NavigationBarManager.getInstance()
                .getDefaultConfig());

        navBar.getBackButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        goBack();
    }

    private void goBack() {
        finish();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
        idEdit.addTextChangedListener(this);
        findViewById(R.id.lib_verify_personal_activity_input_idcard_service_tv)
                .setOnClickListener(this);

        // 点击空白处收起软键盘
        ViewGroup rootView = findViewById(android.R.id.content);
        // The first child of the content view is the inflated layout root, so a tap on empty space
        // hides the keyboard.
        rootView.getChildAt(0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboard(v);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // 确定按钮
        if (v.getId() == R.id.lib_verify_personal_activity_input_idcard_confirm_btn) {
            String name = nameEdit.getText()
                    .toString();
            String idCard = idEdit.getText()
                    .toString();

            // Only an empty name is rejected here, because a one-character name keeps the button
            // disabled and cannot reach this code.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.show(this, "姓名不能为空");
                return;
            }

            // The button only guaranteed a length of 15 or 18; isIdCard checks the actual format.
            if (!ValidateUtils.isIdCard(idCard)) {
                ToastUtils.show(this, "身份证号不合法");
                return;
            }

            // 开始实名认证
            showLoading();

            // Each click creates a new processor with this page as its host; keeping it in
            // verifier is what lets finish detect a running verification.
            verifier = new PersonalVerifyProcessor(VerifyType.INPUT_FACE, this);
            verifier.startVerify(name, idCard);
        }
        else if (v.getId() == R.id.lib_verify_personal_activity_input_idcard_service_tv) {
            // 服务协议
            PageRouter.getInstance()
                    .openUrl(this, PersonalVerifierHolder.getVerifier()
                            .getConfiguration()
                            .getServiceProtocolUrl());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = nameEdit.getText()
                .toString();
        String idCard = idEdit.getText()
                .toString();

        // Example: with the name "张三", a 17-character ID keeps the button disabled and the 18th
        // character enables it. A one-character name always disables it.
        if (name == null || idCard == null || name.length() <= 1 || (idCard.length() != 15 &&
                idCard.length() != 18)) {
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }
        else {
            confirmButton.setAlpha(1f);
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isVerifyCanceled() {
        // Closing this page during verification counts as cancelling it.
        return finished;
    }

    @Override
    public void onFaceVerifyComplete(VerifyType verifyType, boolean result, String errMsg) {
        // The guard stops a result that arrives after the page closed from touching views or
        // reporting twice. A page closed during verification has reported the cancel in finish.
        if (!finished) {
            hideLoading();

            VerifyHost callback = getCallback();
            if (callback != null) {
                // canceled is false here; cancels are only reported from finish.
                callback.onPersonalVerifyComplete(false, result, errMsg);
            }

            // Cleared before finish, so that finish sees no running verification and does not also
            // report a cancel.
            verifier = null;
            finish();
        }

        // The outer host is dropped on every completion, including a late one after the page
        // closed, so setCallback must be called again before the next run.
        callback = new WeakReference<>(null);
    }

    /**
     * Left empty; this page reports to its own host through onFaceVerifyComplete and finish.
     */
    @Override
    public void onPersonalVerifyComplete(boolean isCanceled, boolean result, String errMsg) {

    }

    private VerifyHost getCallback() {
        return callback == null ? null : callback.get();
    }

    @Override
    public void finish() {
        super.finish();

        // Closing the page while a verification runs reports it to the host as cancelled.
        if (!finished && verifier != null) {
            VerifyHost host = getCallback();
            if (host != null) {
                host.onPersonalVerifyComplete(true, false, "认证失败 [用户取消]");
            }
            callback = new WeakReference<>(null);
        }
        // Set after the check, so the check sees the state from before this call and any later
        // finish reports nothing.
        finished = true;
    }

    private void showLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.GONE);
    }
}

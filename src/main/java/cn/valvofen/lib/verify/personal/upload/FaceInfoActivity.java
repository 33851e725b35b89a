/*
 * Collects a person's name and ID-card number, runs a server check on the ID number, and then asks
 * for scan permission. The confirm button is enabled whenever both trimmed fields are non-empty.
 * On tap, the input is validated again; if it matches the name and ID passed in the launching
 * Intent, a dialog explains that nothing changed and closes the tracked activity stack. Otherwise
 * the loading overlay is shown, a GET check runs, and its callback either shows a failure toast or
 * moves on to the permission request. A static weak callback is shared with the host, and touches
 * outside a focused field close the soft keyboard.
 */
package cn.valvofen.lib.verify.personal.upload;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.text.ValidateUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.shca.loading.LoadingView;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.verify.personal.R;
import cn.valvofen.lib.verify.personal.api.VerifyHost;
import cn.valvofen.lib.verify.personal.model.SubmitBeiFaDataBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class FaceInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout toolbarBackLayout;
    private ImageView toolbarEndImage;
    private BlodTextview titleText;
    private ImageView toolbarRightImage;
    private RelativeLayout topLayout;
    private EditText nameInput;
    private EditText idCardInput;
    private CheckBox agreementCheckBox;
    private LinearLayout agreementLayout;
    private TextView protocolText;
    private LinearLayout bottomLayout;
    private Button confirmButton;
    private LoadingView loadingView;
    /**
     * Read from the "type" extra in onCreate. It is dereferenced with equals in initViews and
     * checkIdCardExist, so the extra is expected to be non-null. The value "2" selects the
     * prefilled, ID-locked mode.
     */
    String verifyType;
    /**
     * Together with initialIdCard, used both to prefill the fields and to detect unchanged input
     * on confirm. When the extras are absent these are null, and the String.equals comparison is
     * then always false.
     */
    String initialName;
    String initialIdCard;
    /**
     * Overwritten in onCreate: 1 when EnvConfigUtils reports debug status, 2 otherwise, so the
     * initializer only holds until then.
     */
    private Integer faceMode = 2;
    /**
     * A new value is generated per activity instance: the text "app" followed by a random UUID.
     */
    private String requestId = "app" + UUID.randomUUID().toString();
    String authorizeUrl = "https://unitrust.uat.alderel.com/api/authn/person/authorize?auth_mode=face_mfa&response_type=code&scope=read,write&client_id=YOUR_CLIENT_ID&redirect_uri=https://unitrust.uat.alderel.com/demo-web/callback1&state=0";

    /**
     * Any return from the stopped state finishes this screen instead of showing the form again,
     * for example after another activity or a permission screen has covered it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("上海人脸生命周期", "onRestart");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("上海人脸生命周期", "onResume");

    }

    /**
     * Static, so every instance of this class reads the host set through setCallback. It is a weak
     * reference, so the host can be collected, and readers must handle a null result from
     * getCallback.
     */
    private static WeakReference<VerifyHost> callback = new WeakReference<>(null);
    public static void setCallback(VerifyHost callback) {
        FaceInfoActivity.callback = new WeakReference<>(callback);
    }
    /**
     * Extras are read before initViews because initViews reads verifyType and the initial values
     * to decide on prefilling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setWindowStyle(this);
        setContentView(R.layout.lib_activity_face_info);
        if (EnvConfigUtils.isDebugStatus()) {
            faceMode = 1;
        } else {
            faceMode = 2;
        }
        Intent intent = getIntent();
        verifyType = intent.getStringExtra("type");
        initialName = intent.getStringExtra("name");
        initialIdCard = intent.getStringExtra("idCard");
        initViews();
    }

    private void initViews() {
        toolbarBackLayout = findViewById(R.id.layout_toolbar_iv_back);
        toolbarBackLayout.setOnClickListener(this);
        toolbarEndImage = findViewById(R.id.layout_toolbar_iv_end);
        titleText = findViewById(R.id.layout_toolbar_tv_title);
        toolbarRightImage = findViewById(R.id.layout_toolbar_iv_right);
        toolbarRightImage.setOnClickListener(this);
        topLayout = findViewById(R.id.lib_personal_top_rl);
        topLayout.setOnClickListener(this);
        nameInput = findViewById(R.id.user_name);
        idCardInput = findViewById(R.id.user_card);
        agreementCheckBox = findViewById(R.id.lib_verify_personal_ck);
        agreementLayout = findViewById(R.id.lib_verify_personal_ll);
        agreementLayout.setOnClickListener(this);
        protocolText = findViewById(R.id.lib_verify_personal_book_tv);
        protocolText.setOnClickListener(this);
        bottomLayout = findViewById(R.id.lib_verify_personal_bottom_ll);
        bottomLayout.setOnClickListener(this);
        confirmButton = findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
        confirmButton.setOnClickListener(this);
        loadingView = findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl);
        toolbarEndImage.setVisibility(View.GONE);
        // In type "2" mode with a name supplied, both fields are filled and the ID field is made
        // read-only by removing its key listener. The name field stays editable.
        if (verifyType.equals("2") && initialName != null) {
            nameInput.setText(initialName);
            idCardInput.setText(initialIdCard);
            idCardInput.setClickable(false);
            idCardInput.setKeyListener(null);
        }
        // 监听数据是否输入完全， EditText
        isAfterEdittext(nameInput);
        isAfterEdittext(idCardInput);
        titleText.setText("身份证信息");
        updateConfirmState();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes only this activity. The agreement row toggles the checkbox, but the checkbox
        // state is not part of the confirm checks below.
        if (id == R.id.layout_toolbar_iv_back) {
            finish();
        } else if (id == R.id.lib_verify_personal_book_tv) {
            PageRouter.getInstance().openUrl(this, DomainManager.getH5Url("/verifyProtocol"));
        } else if (id == R.id.lib_verify_personal_ll) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        } else if (id == R.id.lib_verify_personal_activity_upload_id_confirm_btn) {
            String idCardStr= idCardInput.getText().toString();
            String nameStr = nameInput.getText().toString();
            // Checks run in order and stop at the first failure with a toast: empty name,
            // one-character name, empty ID, then an ID rejected by ValidateUtils.isIdCard. The
            // values are not trimmed here, unlike in updateConfirmState.
            if (StringUtils.isEmpty((CharSequence)nameStr)) {
                ToastUtils.show(this, "姓名不能为空", false);
                return;
            } else if (nameStr.length() == 1) {
                ToastUtils.show(this, "姓名不可少于2个汉字", false);
                return;
            } else if (StringUtils.isEmpty((CharSequence)idCardStr)) {
                ToastUtils.show(this, "身份证号不能为空", false);
                return;
            } else if (!ValidateUtils.isIdCard(idCardStr)) {
                ToastUtils.show(this, "身份证号有误，请重新填写", false);
                return;
            }

            // Both values must equal the Intent extras for the dialog to appear. If either field
            // was edited, the server check runs instead.
            if (nameStr.equals(initialName) && idCardStr.equals(initialIdCard)) {
                new HintCenterDialog(this, "您的身份证信息未变更，无需做证书变更", new HintCenterDialog.Callback() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                        // After the dialog is dismissed, the main handler waits 300 ms and then
                        // finishes every activity tracked by ActivityStack.
                        AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityStack.getInstance().finishActivities();
                            }
                        }, 300);
                    }
                }).show();
            } else {
                // The loading overlay is shown here and hidden by the request callback, on both
                // the normal path and the exception path.
                showLoading();
                checkIdCardExist(idCardStr);
            }
        }
    }


    /**
     * 检测身份证是否存在
     */
    private void checkIdCardExist(String idNumber) {
        UserSessionStore.getUserId();
        UserSessionStore.getAuthToken();

        // A real name is sent only in type "2" mode. Otherwise the query carries an empty realName
        // parameter.
        String realName = "";
        if (verifyType.equals("2")) {
            realName = nameInput.getText().toString();
        }
        // Uri.encode escapes both values so that non-ASCII names and reserved characters stay
        // inside their query parameters.
        String badUrl = DomainManager.getApiUrl("/user/checkIdNumberExist?idNumber=" + Uri.encode(idNumber)  + "&realName=" + Uri.encode(realName));
        Logger.info(LogModule.VERIFY_PERSONAL, "身份证检测path: [%s]", "/user/checkIdNumberExist");
        // The request is tagged "checkIdCardApi". Its callback hides the loading overlay before
        // inspecting the body.
        new RequestConfig.Builder()
                .url(badUrl)
                .method(HttpMethod.HttpGet)
                .tag("checkIdCardApi")
                .callback(new RequestCallback() {

                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult result) {
                        super.onDidCompleted(requestConfig, result);
                        try {
                            Log.d("身份证检测结果", result.getBody()+"::");
                            hideLoading();
                            // A parsed body with a false success flag, or an exception, shows the
                            // failure toast. Any other parsed body, or a null result, leads to the
                            // permission request.
                            JSONObject jsonObject = JSON.parseObject(result.getBody());
                            if (jsonObject != null) {
                                if (!jsonObject.getBooleanValue("success")) {
                                    ToastUtils.show(AppContextHolder.getContext(), "检查身份证号失败", false);
                                    return;
                                }
                            }
                            // The name and ID are read from the fields again at callback time, not
                            // taken from the validated local strings.
                            requestScanPermission(nameInput.getText().toString(),
                                    idCardInput.getText().toString());
                        } catch (Exception ex) {
                            // In the exception path, hiding the overlay and showing the generic
                            // toast are posted to the UI thread.
                            ThreadHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ToastUtils.show(AppContextHolder.getContext(), String.format("检查身份证号失败 [%s]", "未知错误"), false);
                                }
                            });
                        }
                    }
                })
                .build()
                .execute();
    }


    /**
     * 请求扫码权限
     */
    private void requestScanPermission(String userName, String idCardNumber) {
        UUID.randomUUID().toString();
        // The permission result is only written to the QR-code scan log module. No further step is
        // taken in this callback.
        PermissionHelper.checkScanPermission(FaceInfoActivity.this, new PermissionCallback() {

            @Override
            public void onResult(boolean success) {
                super.onResult(success);
                Logger.info(LogModule.QRCODE_SCAN, "success: [%s]", success);
            }
        });
    }

    /**
     * 提交认证数据
     */
    private void submitVerification(String idCardNumber, String username) {
        String userId = UserSessionStore.getUserId();
        if (StringUtils.isEmpty((CharSequence)userId)) {
            ToastUtils.showMessage(FaceInfoActivity.this, "UserId不能为空");
            return;
        }

        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        // The bean is built as (username, idCardNumber, userId), which is the reverse of this
        // method's first two parameters.
        String parameterJson = JsonUtil.toJSONString(new SubmitBeiFaDataBean(username, idCardNumber, userId));
        String badUrl = DomainManager.getApiUrl("/user/addUserCertification");
        Logger.info(LogModule.VERIFY_PERSONAL, "认证数据, path: [%s]", badUrl);
        new RequestConfig.Builder()
                .url(badUrl)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, parameterJson))
                .tag("submitDataApi")
                .callback(new RequestCallback() {

                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult result) {
                        super.onDidCompleted(requestConfig, result);
                        hideLoading();
                        Logger.info(LogModule.VERIFY_PERSONAL, "认证数据返回 [%s]", result.getBody());
                        // A body that parses to null skips both branches, so only the loading
                        // overlay is hidden.
                        JSONObject jsonObject = JSON.parseObject(result.getBody());
                        if (jsonObject != null) {
                            boolean isSuccess = jsonObject.getBooleanValue("success");
                            // On success, the host receives (false, true, message) if it is still
                            // reachable. Then, after 1000 ms, every tracked activity is finished.
                            // A false flag only shows a retry toast.
                            if (isSuccess) {
                                VerifyHost callback = getCallback();
                                if (callback != null) {
                                    callback.onPersonalVerifyComplete(false, true, "个人实名认证成功");
                                }
                                AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityStack.getInstance().finishActivities();
                                    }
                                }, 1000);
                            } else {
                                ToastUtils.show(AppContextHolder.getContext(), "认证信息同步失败，请重新认证", false);

                            }
                        }
                    }
                })
                .build()
                .execute();

    }

    /**
     * 更新btn的状态
     */
    private void updateConfirmState() {
        boolean isAllTrue;
        String nameKeyword = nameInput.getText().toString().trim();
        String idCardKeyword = idCardInput.getText().toString().trim();
        isAllTrue = !(CharSequenceUtils.isEmpty(nameKeyword))
                && !(CharSequenceUtils.isEmpty(idCardKeyword));
        if (isAllTrue) {
            confirmButton.setAlpha(1f);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(.5f);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Only afterTextChanged does any work: it re-evaluates the confirm button after every edit to
     * the given field.
     */
    public void isAfterEdittext(EditText etCounts) {
        etCounts.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                Log.d("输入结束", "输入结束");
                updateConfirmState();
            }
        });
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.GONE);
    }

    /**
     * The field itself is always assigned a WeakReference, so a null result means no host was set
     * or the host has been collected.
     */
    private VerifyHost getCallback() {
        return callback != null ? callback.get() : null;
    }

    /**
     * 对于EditText聚焦的时候,点击空白区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);

                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Compares the event's x/y with the view's window rectangle, using strict bounds so edge
     * pixels count as outside. For example, a field at (40,300) sized 600×100 spans x 40–640 and y
     * 300–400. A touch at (100,350) returns false, and a touch at (100,500) returns true. If
     * nothing is focused or the focused view is not an EditText, the method returns false.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {

        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    /**
     * Returns the integer "subType" from the stored user-info JSON. The result is null when the
     * stored text is empty, does not parse to an object, lacks the key, or throws while parsing.
     */
    public Integer getUserRole() {
        try {
            String userJsonInfo = UserSessionStore.getUserInfo();
            if (!CharSequenceUtils.isEmpty(userJsonInfo)) {
                JSONObject userInfo = JSON.parseObject(userJsonInfo);
                if (userInfo != null) {
                    Integer userRole = userInfo.getInteger("subType");
                    return userRole;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

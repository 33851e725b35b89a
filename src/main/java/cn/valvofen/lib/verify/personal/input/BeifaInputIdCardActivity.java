/*
 * Collects a name and ID number, checks them on the device, then asks a server whether the number
 * may be used before opening UploadIDActivity with both values. The confirm click validates the
 * input and, depending on the environment config's isBeifa flag, starts either a GET to
 * checkIdNumberExist or a JSON POST to the configured check URL. This activity is the ApiCallback
 * for both requests: it shows a loading overlay in onWillStart and hides it in onDidCompleted,
 * which tells the two requests apart by comparing against the stored RequestConfig fields. The
 * host set through the static setCallback is passed on to UploadIDActivity before that page
 * starts.
 */
package cn.valvofen.lib.verify.personal.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.ApiCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.KeyboardUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.text.ValidateUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.widget.navigationbar.NavigationBarManager;
import cn.talrolor.lib.widget.navigationbar.NavigationBarHelper;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;
import cn.valvofen.lib.verify.personal.R;
import cn.valvofen.lib.verify.personal.api.PersonalVerifierHolder;
import cn.valvofen.lib.verify.personal.api.VerifyHost;
import cn.valvofen.lib.verify.personal.upload.UploadIDActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BeifaInputIdCardActivity extends FragmentActivity
        implements TextWatcher, View.OnClickListener, ApiCallback {

    /**
     * Static so the host can be set before the activity exists, and held weakly so this page does
     * not keep the host alive; getCallback therefore returns null once the host has been
     * collected.
     */
    private static WeakReference<VerifyHost> callback = new WeakReference<>(null);

    private EditText         nameEdit;
    private EditText         idEdit;
    private Button           confirmButton;
    /**
     * Kept so onDidCompleted can match an incoming result to the request that produced it.
     */
    private RequestConfig    checkIdCardRequest;
    private RequestConfig    checkIdNumberRequest;
    /**
     * The validated values from the last confirm click. They are stored because the response
     * handlers receive only the network result but must put both values into the intent.
     */
    private String           idName;
    private String           idNumber;
    private boolean          finished = false;

    public static void setCallback(VerifyHost host) {
        callback = new WeakReference<>(host);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevicesUtils.setupWindow(this);

        // 初始化页面
        setContentView(R.layout.lib_verify_personal_activity_input_idcard);
        // initViews must run first, because bindListeners attaches listeners to the views that
        // initViews looks up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        nameEdit = findViewById(R.id.lib_verify_personal_activity_input_idcard_name_et);
        idEdit = findViewById(R.id.lib_verify_personal_activity_input_idcard_id_et);
        confirmButton = findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn);

        initNavigationBar();

        // Sets the button from the current contents of the fields, so it starts disabled at half
        // opacity while either field is empty.
        updateConfirmButton();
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

        // 基础配置
        navBar.getTitleView()
                .setText("个人实名认证");

        navBar.getBackButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });

        // 点击空白处收起软键盘
        ViewGroup rootView = findViewById(android.R.id.content);
        // The first child of the content view is the root of the inflated layout, so a tap on
        // empty space hides the soft keyboard.
        rootView.getChildAt(0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboard(v);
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
        // The service-agreement text shares onClick with the confirm button; onClick tells them
        // apart by view id.
        findViewById(R.id.lib_verify_personal_activity_input_idcard_service_tv)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 确定按钮
        if (v.getId() == R.id.lib_verify_personal_activity_input_idcard_confirm_btn) {
            String name = nameEdit.getText()
                    .toString();
            String idCard = idEdit.getText()
                    .toString();

            // The checks run in this order and stop at the first failure, showing a toast: empty
            // name, one-character name, empty ID, then ValidateUtils.isIdCard. For example, the
            // name "张" fails the length check before the ID is looked at.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.show(this, "姓名不能为空");
                return;
            }

            if (name.length() == 1) {
                ToastUtils.show(this, "请输入至少2个字的姓名");
                return;
            }

            if (StringUtils.isEmpty(idCard)) {
                ToastUtils.show(this, "身份证号不能为空");
                return;
            }

            if (!ValidateUtils.isIdCard(idCard)) {
                ToastUtils.show(this, "身份证号不合法");
                return;
            }

            // 通过验证就可以请求接口了

            idName = name;
            // Stored before any request starts, because both response handlers build the upload
            // intent from these fields.
            idNumber = idCard;

            // 检测该身份证对应的是否存在
            if (EnvConfigUtils.loadEnvConfig()
                    .isBeifa()) {
                // With the Beifa flag set, the existence check by ID number is used; otherwise the
                // ID is posted to the URL from the configuration.
                checkIdNumberExist(idCard);
                return;
            }

            checkIdCard(idCard);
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
        // Both fields share this watcher, so the button is re-evaluated after every edit to either
        // field.
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        String name = nameEdit.getText()
                .toString();
        String idCard = idEdit.getText()
                .toString();

        // The button turns on as soon as both fields hold at least one character; the name length
        // and the ID format are only checked on click.
        if (name == null || idCard == null || name.length() < 1 || idCard.length() < 1) {
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }
        else {
            confirmButton.setAlpha(1f);
            confirmButton.setEnabled(true);
        }
    }

    private VerifyHost getCallback() {
        // Null when no host was set or the host has been collected; both handlers pass the value
        // on to UploadIDActivity as it is.
        return callback == null ? null : callback.get();
    }

    @Override
    public void finish() {
        super.finish();

        finished = true;
    }

    private void showLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.GONE);
    }

    /**
     * 向服务端检查身份证号
     */
    private void checkIdCard(String idCard) {
        // The POST body is the JSON object {"idCard": number}, where number is the ID exactly as
        // typed.
        Map<String, Object> map = new HashMap<>();
        map.put("idCard", idCard);
        Logger.info(LogModule.VERIFY_PERSONAL, "Begin check idCard");
        String json = JsonUtil.toJSONString(map);
        // As with the service URL, this reads the shared configuration, so setConfiguration must
        // have run earlier.
        checkIdCardRequest = new RequestConfig.Builder().url(PersonalVerifierHolder.getVerifier()
                .getConfiguration()
                .getCheckIdCardUrl())
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, json))
                .apiName("checkIdCardApi")
                .callback(this)
                .build();

        checkIdCardRequest.start();
    }

    /**
     * 检测身份证是否已存在
     *
     * @param idCard 身份证号
     */
    private void checkIdNumberExist(String idCard) {
        String token = UserSessionStore.getAuthToken();
        String url = DomainManager.getApiUrl("/checkIdNumberExist?idNumber=" + idCard);
        // The log records only whether a token exists, writing *** in place of its value.
        Logger.info(LogModule.VERIFY_PERSONAL, "Begin check idCard, path: [%s] token: [%s]", "/checkIdNumberExist",
                token == null ? null : "***");
        // This request has the same apiName as the POST, so onDidCompleted matches results by
        // RequestConfig instance rather than by name.
        checkIdNumberRequest = new RequestConfig.Builder().url(url)
                .method(HttpMethod.HttpGet)
                .apiName("checkIdCardApi")
                .callback(this)
                .build();

        checkIdNumberRequest.start();
    }

    @Override
    public boolean paramsForApi(@NonNull RequestConfig request, @NonNull Map<String, Object> params) {
        return true;
    }

    @Override
    public void onWillStart(@NonNull RequestConfig request) {
        // Called for either request, so the overlay covers the page during both checks.
        showLoading();
    }

    @Override
    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
        // Hidden before routing, so the overlay goes away whatever the outcome.
        hideLoading();

        // Results of checkIdCardRequest go to handleExistResult, which reads an "exist" flag.
        // Results of checkIdNumberRequest go to handleCheckIdCardResult, which reads a "success"
        // flag. A result that matches neither request is ignored.
        if (request.isSameRequest(checkIdCardRequest)) {
            handleExistResult(result);
        }
        else if (request.isSameRequest(checkIdNumberRequest)) {
            handleCheckIdCardResult(result);
        }
    }

    /**
     * Proceeds only when the body's "success" is true. A failed request or a null body shows a
     * check-failed toast, and a parse failure shows a generic error toast.
     */
    private void handleCheckIdCardResult(NetworkResult result) {
        try {
            Log.d("检测结果", result.getData() + "::");
            // Parsing happens before the success test, so a malformed body goes to the catch block
            // and shows the generic toast even when the request itself failed.
            JSONObject object = JSON.parseObject(result.getData());
            if (!result.isSuccess() || object == null) {
                String msg = StringUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage();
                ToastUtils.show(AppContextHolder.getContext(), String.format("检查身份证号失败 [%s]", msg));
                return;
            }
            // With fastjson's getBooleanValue, a missing "success" key reads as false, so such a
            // body shows the already-exists toast.
            boolean success = object == null ? false : object.getBooleanValue("success");
            if (success) {
                // 进入上传身份证页
                UploadIDActivity.setCallback(getCallback());

                // Both handlers put the same extras, keyed "idName" and "idNO".
                Intent intent = new Intent(this, UploadIDActivity.class);
                intent.putExtra("idName", idName);
                intent.putExtra("idNO", idNumber);
                startActivity(intent);
                // Finishing right after starting the upload page takes this page off the back
                // stack, so going back from the upload page does not return here.
                finish();
            }
            else {
                ToastUtils.show(AppContextHolder.getContext(), "您的身份证号在系统中已存在");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(AppContextHolder.getContext(), String.format("检查身份证号失败 [%s]", "未知错误"));
        }
    }

    /**
     * 检测身份证是否已存在
     *
     * @param result 结果
     */
    private void handleExistResult(NetworkResult result) {
        // A transport failure or any non-zero error code stops here with a toast. The message is
        // the server's, replaced for the code tested below, and falls back to 未知错误 when empty.
        if (!result.isSuccess() || result.getErrorCode() != 0) {
            String msg = result.getMessage();
            // 错误码：4299262264315(身份证号不合法)
            if (result.getErrorCode() == 4299262264315L) {
                msg = "身份证号不合法";
            }
            if (StringUtils.isEmpty(msg)) {
                msg = "未知错误";
            }
            ToastUtils.show(AppContextHolder.getContext(), String.format("检查身份证号失败 [%s]", msg));
            return;
        }

        // 成功时检测
        boolean exist = false;
        try {
            JSONObject object = JSON.parseObject(result.getData());
            exist = object == null ? false : object.getBooleanValue("exist");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (exist) {
            ToastUtils.show(AppContextHolder.getContext(), "您的身份证号在系统中已存在");
            return;
        }

        // 进入上传身份证页
        UploadIDActivity.setCallback(getCallback());

        // The host was moved into UploadIDActivity's static callback just before this, so the
        // later result reaches the same host.
        Intent intent = new Intent(this, UploadIDActivity.class);
        intent.putExtra("idName", idName);
        intent.putExtra("idNO", idNumber);
        startActivity(intent);
        finish();
    }
}

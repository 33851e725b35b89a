/*
 * Runs a two-step entry of a six-digit certificate PIN: the user enters it, then repeats it, and a
 * match is posted as JSON to the configured set-PIN endpoint. inputComplete drives a FIRST/CONFIRM
 * state machine, and stepPins holds each step's entry; a mismatch clears both and starts over. The
 * outcome goes out once as an EventBus CreatePinEvent carrying the intent's eventId: "0" with the
 * PIN on server success, or "-1" when the page closes first. resultSent and finished stop the
 * success path and finish() from both posting.
 */
package cn.valvofen.lib.security.pin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.KeyboardUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.widget.navigationbar.NavigationBarManager;
import cn.talrolor.lib.widget.navigationbar.NavigationBarHelper;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.security.R;
import cn.valvofen.lib.security.SecurityProvider;
import cn.valvofen.lib.security.model.AbstractConfiguration;
import cn.valvofen.lib.security.model.CreatePinEvent;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuo.customview.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置移动证书密码的页面，两次输入一致后提交并返回结果。
 */
public class CreatePinActivity extends FragmentActivity implements VerificationCodeView.InputCompleteListener {
    private RequestConfig request;
    private BlodTextview titleView;
    private TextView promptTopView;
    private TextView promptView;

    /**
     * The current entry stage. It starts at FIRST and returns there only through resetToFirstStep.
     */
    private Step step = Step.FIRST;
    /**
     * PINs entered at each step, keyed by step. They are cleared on a mismatch so a retry never
     * compares against an old entry.
     */
    private final Map<Step, String> stepPins = new HashMap<>();
    private PinView pinView;
    private RelativeLayout backLayout;
    /**
     * Copied from the launching intent and echoed in every CreatePinEvent, so the receiver can
     * match the result to its request. It defaults to 0 when the extra is absent.
     */
    private long eventId;
    // 是否已经发送完结果
    private boolean resultSent = false;
    // 是否已经关闭了页面
    private boolean finished = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevicesUtils.setupStatusBar(this);
        setContentView(R.layout.lib_security_activity_create_sh_pin);

        // 记录事件id
        eventId = getIntent().getLongExtra("eventId", 0);

        initViews();

        setupContentClick();
    }

    private void initNavBar() {
        NavigationBar navBar = NavigationBarManager.getInstance().createNavigationBar(this);
        ViewGroup navBarContainer = (ViewGroup) findViewById(R.id.lib_security_activity_create_pin_navbar_fl);
        navBarContainer.addView(navBar.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        NavigationBarHelper.apply(this, navBar, NavigationBarManager.getInstance().getDefaultConfig());

        // 设置标题和事件
        navBar.getTitleView().setText("设置移动证书密码");
        navBar.getTitleView().setVisiable(true);
        navBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views and shows the first-step prompts. It also registers this activity as the
     * completion listener, so inputComplete fires once the code view is full.
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_toolbar_iv_back);
        titleView = (BlodTextview) findViewById(R.id.layout_toolbar_tv_title);
        promptTopView = findViewById(R.id.lib_security_activity_create_pin_prompt_top_tv);
        promptView = findViewById(R.id.lib_security_activity_create_pin_prompt_tv);
        pinView = findViewById(R.id.lib_security_activity_create_pin_code);
        titleView.setText("设置移动证书密码");

        promptTopView.setText(Html.fromHtml("请<span style=\"color:#1E73FF;\">设置</span>移动证书密码"));
        promptView.setText(R.string.lib_security_activity_create_pin_prompt_setting);
        promptView.setVisibility(View.VISIBLE);
        pinView.setInputCompleteListener(this);

        // The 200 ms delay gives the layout time to settle before focus and the soft keyboard are
        // requested.
        pinView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pinView.getEditText().requestFocus();
                KeyboardUtils.showKeyboard(pinView.getEditText());
            }
        }, 200);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A tap on the root layout set by setContentView, which is the first child of
     * android.R.id.content, hides the keyboard.
     */
    private void setupContentClick() {
        // 添加点空白处是收起键盘
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        decorView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
            }
        });
    }

    /**
     * Each exit path here ends in finish(): the toolbar back button, and the success branch of
     * submitPin. If no result has been posted yet, a "-1" cancel event is sent. On success
     * resultSent is already true, so the cancel is skipped and the receiver gets one event.
     */
    @Override
    public void finish() {
        super.finish();

        // Set so that a submit response arriving after the page has closed no longer posts success
        // or calls finish again.
        finished = true;
        KeyboardUtils.hideKeyboard(pinView.getEditText());
        if (!resultSent) {
            resultSent = true;
            EventBus.getDefault()
                    .post(new CreatePinEvent(eventId, "-1", "设置移动证书密码失败 [用户取消]", ""));
        }
        // Replaces the default exit transition with a slide to the right.
        overridePendingTransition(R.anim.lib_widget_push_right_in, R.anim.lib_widget_push_right_out);
    }

    /**
     * Acts only on a non-empty six-character entry. In FIRST it stores the entry and moves to
     * CONFIRM. In CONFIRM it compares the entry with the FIRST one: 123456 then 123456 submits,
     * while 123456 then 123465 shows a toast and restarts from FIRST.
     */
    @Override
    public void inputComplete() {
        String inputContent = pinView.getInputContent();
        if (StringUtils.isNotEmpty(inputContent) && inputContent.length() == 6) {
            // Only the step is logged; the entry itself is replaced by a fixed mask.
            Logger.info(LogModule.SECURITY,
                    "step: [%s], inputContent: [%s]", step, "******");
            stepPins.put(step, inputContent);
            if (step == Step.FIRST) {
                showConfirmStep();
            } else if (step == Step.CONFIRM) {
                // Holds the entry stored under FIRST. A null value counts as a mismatch and sends
                // the user back to the first step.
                String step2Pin = stepPins.get(Step.FIRST);
                if (step2Pin != null && step2Pin.equals(inputContent)) {
                    // 两次输入一致
                    Logger.info(LogModule.SECURITY, "Two-step input consistent, step2Pin: [%s]", stepPins.keySet());
                    submitPin(inputContent);
                } else {
                    // 两次输入不一致
                    Logger.warn(LogModule.SECURITY, "Inconsistent two-step input, step2Pin: [%s]", stepPins.keySet());
                    ToastUtils.showMessage(this, "两次输入的密码不一致，请重新设置");
                    resetToFirstStep();
                }
            }
        }
    }

    /**
     * Moves to CONFIRM and clears the code view so the second entry starts empty. The first entry
     * stays in stepPins for the comparison.
     */
    private void showConfirmStep() {
        step = Step.CONFIRM;
        titleView.setText("确认移动证书密码");
        promptView.setText(R.string.lib_security_activity_create_pin_prompt_confirm);
        promptView.setVisibility(View.GONE);
        promptTopView.setText(Html.fromHtml("请<span style=\"color:#1E73FF;\">再次输入</span>移动证书密码"));
        pinView.clearInput();
    }

    /**
     * Drops both stored entries and restores the first-step texts that initViews set.
     */
    private void resetToFirstStep() {
        step = Step.FIRST;
        stepPins.clear();
        titleView.setText("设置移动证书密码");
        promptTopView.setText(Html.fromHtml("请<span style=\"color:#1E73FF;\">设置</span>移动证书密码"));
        promptView.setText(R.string.lib_security_activity_create_pin_prompt_setting);
        promptView.setVisibility(View.VISIBLE);
        pinView.clearInput();
    }

    /**
     * Required by the listener interface; deleting digits needs no handling here.
     */
    @Override
    public void deleteContent() {

    }

    /**
     * Posts userPin and userId as JSON to the set-PIN URL from the SANWEI platform configuration,
     * using the session token as Authorization. The callback shows the loading view when the
     * request starts and hides it on completion. The result is then decided by the success and
     * message fields in the response body.
     */
    private void submitPin(final String pin) {
        AbstractConfiguration configuration = (AbstractConfiguration) SecurityProvider.getInstance(EnumSecurityPlatform.SANWEI).getConfiguration();
        String url = configuration.getSetUserCAPinUrl();

        String userId = UserSessionStore.getUserId();
        String token = UserSessionStore.getToken();

        Map params = new HashMap();
        params.put("userPin", pin);
        params.put("userId", userId);

        String json = JsonUtil.toJSONString(params);

        RequestConfig.Builder builder = new RequestConfig.Builder();
        request = builder.url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, json))
                .apiName("setUserCAPinApi")
                .logEnabled(true)
                .header("Authorization", token)
                .callback(new RequestCallback() {
                    @Override
                    public void onWillStart(@NonNull RequestConfig config) {
                        super.onWillStart(config);
                        showLoading();
                    }

                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        // 隐藏loading
                        hideLoading();
                        try {
                            Logger.info(LogModule.VERIFY_PERSONAL, "提交结果, response: [%s]", result.body);
                            // isSuccessful covers only the transport; the body's success field
                            // decides the outcome. If the body parses to null, isSuccess stays
                            // false.
                            if (result.isSuccessful()) {
                                boolean isSuccess = false;
                                String message = "设置证书密码失败";
                                JSONObject jsonObject = JSON.parseObject(result.getBody());
                                if (jsonObject != null) {
                                    isSuccess = jsonObject.getBooleanValue("success");
                                    // This replaces the default text and is null when the body has
                                    // no message, hence the null check in the failure branch.
                                    message = jsonObject.getString("message");
                                }
                                if (isSuccess) {
                                    // If the page is already closed, finish() has already posted
                                    // the cancel, so success is not reported a second time.
                                    if (!finished) {
                                        // Set before finish() so that finish() does not also post
                                        // a cancel event.
                                        resultSent = true;
                                        ToastUtils.showToast(AppContextHolder.getContext(), "设置证书密码成功", false);
                                        EventBus.getDefault()
                                                .post(new CreatePinEvent(eventId, "0", "", pin));
                                        // 结束界面
                                        finish();
                                    }
                                } else {
                                    // A server message containing 已经设置 gets its own toast. On any
                                    // failure the page stays open and no event is posted, so the
                                    // user can retry or back out.
                                    if (message != null && message.contains("已经设置")) {
                                        ToastUtils.showToast(AppContextHolder.getContext(), "已经设置过证书密码", false);
                                    } else {
                                        ToastUtils.showToast(AppContextHolder.getContext(), "设置证书密码失败", false);
                                    }
                                }
                            } else {
                                ToastUtils.showToast(AppContextHolder.getContext(),
                                        String.format("设置证书密码失败 [%s]", "请检查网络情况"), false);
                            }
                        } catch (Exception e) {
                            // A parse failure or any other exception ends in a generic failure
                            // toast; no event is posted and the page stays open.
                            e.printStackTrace();
                            ToastUtils.showToast(AppContextHolder.getContext(),
                                    String.format("设置证书密码失败 [%s]", "未知错误"), false);
                        }
                    }
                })
                .build();

        request.start();

    }

    private void showLoading() {
        findViewById(R.id.lib_security_activity_create_pin_loading).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.lib_security_activity_create_pin_loading).setVisibility(View.GONE);
    }

    /**
     * FIRST is the initial entry; CONFIRM is the repeat that must match it.
     */
    private enum Step {
        FIRST, CONFIRM
    }
}

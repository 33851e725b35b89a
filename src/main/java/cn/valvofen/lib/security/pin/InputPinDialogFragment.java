/*
 * Shows a bottom-docked dialog where the user enters a six-digit certificate PIN, and reports the
 * outcome to an ISecurityResultHandler. On creation it fetches the user's stored PIN from the
 * configured get-PIN endpoint. A full entry equal to that copy resolves at once; otherwise the PIN
 * is fetched again and compared in the callback. A match reports "0" with the PIN, and closing the
 * dialog unresolved reports "-1" from onDismiss. pinResolved limits the handler to one outcome,
 * and dismissed stops a late response from acting on a closed dialog.
 */
package cn.valvofen.lib.security.pin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.compatible.SimpleDialogFragment;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.system.KeyboardUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.security.R;
import cn.valvofen.lib.security.SecurityProvider;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.AbstractConfiguration;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuo.customview.VerificationCodeView;

public class InputPinDialogFragment extends SimpleDialogFragment implements VerificationCodeView.InputCompleteListener {

    /**
     * Set in onDismiss and checked by the network callback, so a response arriving after the
     * dialog closes shows no toast and reports nothing.
     */
    private boolean dismissed = false;
    // PIN码是否成功解决
    private boolean pinResolved = false;
    /**
     * Set only through newInstance and may be null; each report checks it before calling.
     */
    private ISecurityResultHandler resultHandler;
    private PinView pinView;
    private RequestConfig pinRequest;
    /**
     * The PIN as last fetched from the server. It is null until a fetch succeeds and is
     * overwritten by each later successful fetch.
     */
    String storedPin = null;

    public static InputPinDialogFragment newInstance(ISecurityResultHandler securityResultHandler) {
        InputPinDialogFragment fragment = new InputPinDialogFragment();
        fragment.resultHandler = securityResultHandler;
        return fragment;
    }


    @Override
    protected boolean useCustomDialog() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    /**
     * Builds the dialog by hand. It cannot be cancelled by touching outside, sits at the bottom at
     * full width, and starts a type "1" fetch that preloads storedPin while the user types.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 找到需要的对象
        FragmentActivity activity = getSafeActivity();
        Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle_Translucent);
        dialog.setContentView(R.layout.lib_security_dialog_input_pin);

        TextView backTv = (TextView) dialog.findViewById(R.id.lib_security_dialog_back);

        // 禁止点击外边取消
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();

        // 位于底部
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setupPinView(dialog);

        // Type "1" only stores the fetched PIN. The compare-and-report branch runs only for type
        // "2", so this call shows no toast and reports nothing.
        checkPin("1", "");

        return dialog;
    }

    /**
     * Focuses the code view's edit text at once and shows the keyboard after 200 ms. The back text
     * hides the keyboard and dismisses the dialog, which reaches onDismiss and reports a cancel
     * unless the PIN is already resolved.
     */
    private void setupPinView(Dialog dialog) {
        pinView = dialog.findViewById(R.id.lib_security_dialog_input_pin_code);
        pinView.setInputCompleteListener(this);

        pinView.getEditText().requestFocus();
        pinView.getEditText().setFocusable(true);
        pinView.getEditText().findFocus();
        pinView.getEditText().setFocusableInTouchMode(true);

        pinView.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(pinView.getEditText());
            }
        }, 200);
        dialog.findViewById(R.id.lib_security_dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(pinView.getEditText());
                // The state-loss variant does not throw if the host has already saved its state.
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void deleteContent() {

    }

    /**
     * Acts only on a non-empty six-character entry. If the entry equals the preloaded storedPin,
     * it resolves without a request. Otherwise, including when the preload has not returned yet,
     * it fetches again with type "2" and compares against the fresh value. For example, with
     * 123456 stored, input 123456 resolves, while 654321 triggers a fetch and, if it still
     * differs, a 密码错误 toast.
     */
    @Override
    public void inputComplete() {
        final String inputContent = pinView.getInputContent();
        if (StringUtils.isNotEmpty(inputContent) && inputContent.length() == 6) {
            Logger.info(LogModule.PIN, "inputContent: [%s]", "******");
            // 长度为6位
            if (StringUtils.isNotEmpty(storedPin) && storedPin.equals(inputContent)) {
                // 验证通过
                pinResolved = true;
                // pinResolved is already true, so the dismissal below does not make onDismiss
                // report a cancel; only "0" reaches the handler.
                KeyboardUtils.hideKeyboard(pinView.getEditText());
                dismissAllowingStateLoss();
                if (resultHandler != null) {
                    resultHandler.onPinInputComplete("0", "", storedPin);
                }
            } else {
                // 验证不通过
                checkPin("2", inputContent);
            }
        }
    }

    /**
     * Sends a GET for the user's PIN, with userId in the query and the session token as
     * Authorization. Success needs both transport success and error code 0, and then the body's
     * data field replaces storedPin. checkType "1" ends there; "2" goes on to compare inputPin and
     * report.
     */
    private void checkPin(final String checkType, final String inputPin) {
        String userId = UserSessionStore.getUserId();
        String token = UserSessionStore.getToken();
        AbstractConfiguration configuration = (AbstractConfiguration) SecurityProvider.getInstance(EnumSecurityPlatform.SANWEI).getConfiguration();
        RequestConfig.Builder builder = new RequestConfig.Builder();
        String url = configuration.getGetUserCAPinUrl();
        Logger.info(LogModule.PIN, "获取PIN码接口:[%s]", url);
        url = url + "?userId=" + userId;
        pinRequest = builder
                .url(url)
                .method(HttpMethod.HttpGet)
                .apiName("getUserCAPinApi")
                .logEnabled(true)
                .header("Authorization", token)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        Logger.info(LogModule.PIN, "获取PIN码接口返回:[%s]", result.isSuccessful());
                        boolean isSuccess = result.isSuccessful() && result.getErrorCode() == 0;
                        if (isSuccess) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(result.getBody());
                                if (jsonObject != null) {
                                    // A successful response without a data field sets storedPin to
                                    // null, which the type "2" branch reports as no PIN set.
                                    storedPin = jsonObject.getString("data");
                                }
                            } catch (Exception e) {
                                // A parse error leaves storedPin at its previous value while
                                // isSuccess stays true.
                                e.printStackTrace();
                            }
                        }
                        // 检查是用来验证PIN码还是用来读取默认PIN码
                        if (checkType.equals("2")) {
                            // For type "2", a match sets isPinLegal. Otherwise errorMsg holds one
                            // of: wrong PIN, no PIN set, or a request error with the server
                            // message or 未知错误.
                            boolean isPinLegal = false;
                            String errorMsg = null;

                            if (isSuccess) {
                                if (StringUtils.isNotEmpty(storedPin)) {
                                    if (storedPin.equals(inputPin)) {
                                        // PIN匹配
                                        isPinLegal = true;
                                    } else {
                                        // PIN不匹配
                                        errorMsg = "密码错误";
                                    }
                                } else {
                                    // 没有设置PIN码
                                    errorMsg = "未设置移动证书密码";
                                }
                            } else {
                                // 请求接口错误信息
                                String message = result.getErrorMessage();
                                errorMsg = String.format("比对移动证书密码出错 [%s]", StringUtils.isEmpty(message) ? "未知错误" : message);
                            }
                            Logger.info(LogModule.PIN, "isPinLegal: [%s], errorMsg: [%s], dismissed: [%s]",
                                    isPinLegal, errorMsg, dismissed);
                            // Nothing is shown or reported once the dialog is gone, because
                            // onDismiss has already reported a cancel in that case.
                            if (!dismissed) {
                                if (isPinLegal) {
                                    pinResolved = true;
                                    KeyboardUtils.hideKeyboard(pinView.getEditText());
                                    dismissAllowingStateLoss();
                                    if (resultHandler != null) {
                                        resultHandler.onPinInputComplete("0", "", storedPin);
                                    }
                                } else {
                                    // On a failed check the dialog stays open with the entry
                                    // unchanged, ready for another attempt.
                                    ToastUtils.showMessage(AppContextHolder.getContext(), errorMsg);
                                }
                            }
                        }
                    }
                }).build();

        pinRequest.start();
    }

    /**
     * Runs for every dismissal, including the resolved one. Setting pinResolved here stops any
     * later path from reporting again. A dialog closed before a match reports "-1" with an empty
     * message and an empty PIN.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissed = true;
        // 用户取消
        if (!pinResolved) {
            pinResolved = true;
            if (resultHandler != null) {
                resultHandler.onPinInputComplete("-1", "", "");
            }
        }
        super.onDismiss(dialog);
    }
}

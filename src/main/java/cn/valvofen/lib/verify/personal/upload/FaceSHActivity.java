/*
 * Collects a name and ID-card number, validates them locally, asks the server whether the number
 * is already registered, and on a passing check requests a runtime permission. Intent extras
 * decide the mode: type "2" pre-fills the form, locks the ID field and adds the name to the server
 * check. A separate submit routine posts the certification data. On success it notifies the host
 * held in the shared static weak callback and closes every activity in the stack after one second.
 * Touch dispatch hides the soft keyboard when a tap lands outside the focused input.
 */
package cn.valvofen.lib.verify.personal.upload;

import android.app.Dialog;
import android.content.Intent;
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

import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.ValidateUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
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

/*
人脸识别开始识别页面
* */
public class FaceSHActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout toolbarBackLayout;
    private ImageView toolbarEndIcon;
    private BlodTextview toolbarTitle;
    private ImageView toolbarRightIcon;
    private RelativeLayout topLayout;
    private EditText nameEdit;
    private EditText cardEdit;
    private CheckBox agreementCheckBox;
    private LinearLayout agreementLayout;
    private TextView bookTextView;
    private LinearLayout bottomLayout;
    private Button confirmButton;
    private LoadingView loadingView;
    /**
     * Taken from the "type" extra. The value "2" pre-fills and locks the form, and it also makes
     * the check request carry the typed name as realName.
     */
    String verifyType;

    /**
     * Taken from the "name" and "idCard" extras. On confirm they are compared with the typed
     * values to tell whether anything changed.
     */
    String userName,idCard;
    private String appId = "YOUR_APP_ID";
    private String publicKey = "YOUR_APP_KEY";
    /**
     * Each activity instance gets its own random value with an "app" prefix.
     */
    private String traceId = "app" + UUID.randomUUID().toString();

    /**
     * Static, so every instance shares one host. The weak reference does not keep the host alive,
     * and it starts empty so getCallback yields null until setCallback runs.
     */
    private static WeakReference<VerifyHost> callback = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.init(this);
        setContentView(R.layout.lib_activity_face_info);
        // The debug flag picks which id/key pair the instance holds.
        if(EnvConfigUtils.isDebugStatus()) {
            appId = "YOUR_DEBUG_APP_ID";
            publicKey = "YOUR_DEBUG_APP_KEY";
        }else {
            appId = "YOUR_APP_ID";
            publicKey = "YOUR_APP_KEY";
        }

        Intent intent=getIntent();
        //类型
        verifyType= intent.getStringExtra("type");
        userName= intent.getStringExtra("name");
        idCard= intent.getStringExtra("idCard");

        // initViews reads verifyType, userName and idCard, so the extras must be read before it
        // runs.
        initViews();
    }

    private void initViews() {
        toolbarBackLayout = (RelativeLayout) findViewById(R.id.layout_toolbar_iv_back);
        toolbarBackLayout.setOnClickListener(this);
        toolbarEndIcon = (ImageView) findViewById(R.id.layout_toolbar_iv_end);
        toolbarTitle = (BlodTextview) findViewById(R.id.layout_toolbar_tv_title);
        toolbarRightIcon = (ImageView) findViewById(R.id.layout_toolbar_iv_right);
        toolbarRightIcon.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.lib_personal_top_rl);
        topLayout.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.user_name);
        cardEdit = (EditText) findViewById(R.id.user_card);

        agreementCheckBox = (CheckBox) findViewById(R.id.lib_verify_personal_ck);
        agreementLayout = (LinearLayout) findViewById(R.id.lib_verify_personal_ll);
        agreementLayout.setOnClickListener(this);
        bookTextView = (TextView) findViewById(R.id.lib_verify_personal_book_tv);
        bookTextView.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.lib_verify_personal_bottom_ll);
        bottomLayout.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
        confirmButton.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl);
        toolbarEndIcon.setVisibility(View.GONE);

        // The ID field keeps its text but gets no key listener, so it cannot be edited in this
        // mode.
        if(verifyType.equals("2") && userName!=null) {
            nameEdit.setText(userName);
            cardEdit.setText(idCard);
            cardEdit.setClickable(false);
            cardEdit.setKeyListener(null);
        }
        // The watchers are attached after the pre-fill, so setText above does not reach them. That
        // is why the button state is computed once more at the end.
        isAfterEdittext(nameEdit);
        isAfterEdittext(cardEdit);

        toolbarTitle.setText("身份证信息");
        // Sets the first enabled/alpha state of the confirm button from whatever text the fields
        // hold now.
        updateSubmitButton();
    }

/*
* 点击事件
*/
    @Override
    public void onClick(View view) {
        int currentId = view.getId();
        if (currentId == R.id.layout_toolbar_iv_back) {
            finish();
        }else if (currentId == R.id.lib_verify_personal_book_tv) {
            PageRouter.getInstance().openUrl(this,DomainManager.getH5Url("/verifyProtocol"));
        }else if (currentId == R.id.lib_verify_personal_ll) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }else if (currentId == R.id.lib_verify_personal_activity_upload_id_confirm_btn) {
            String cardId = cardEdit.getText().toString();
            String name =  nameEdit.getText().toString();

            // The checks run in order and the first failing one shows its toast. For example, "张"
            // passes the empty check but fails the one-character check, and a non-empty ID number
            // then still has to pass ValidateUtils.isIdCard.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.show(this, "姓名不能为空", false);
            } else if (name.length()==1) {
                ToastUtils.show(this, "姓名不可少于2个汉字", false);
            } else if (StringUtils.isEmpty(cardId)) {
                ToastUtils.show(this, "身份证号不能为空", false);
            } else if (!ValidateUtils.isIdCard(cardId)) {
                ToastUtils.show(this, "身份证号有误，请重新填写", false);
            } else {
                // The entered values are compared with the intent extras. If the extras were
                // absent, equals against null is false and the flow goes on to the server check.
                if (name.equals(userName) && cardId.equals(idCard)) {
                    //没变化
                    HintCenterDialog dialog = new HintCenterDialog(this, "您的身份证信息未变更，无需做证书变更", new HintCenterDialog.OnHintClickListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean sure) {
                            dialog.dismiss();
                            // Whichever button the user presses, the dialog closes and every
                            // activity in the stack is finished 300 ms later.
                            AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityStack.getInstance().finishAll();
                                }
                            }, 300);
                        }
                    });
                    dialog.show();
                    return;
                }
                // The loading view stays visible until the check callback hides it.
                showLoading();
                checkIdCardExists(cardId);
            }
        }
    }


    /*
    * 身份证验证
    * */
    private void checkIdCardExists(final String idCard) {
        UserSessionStore.getUserId();
        // For ID "X" with a type other than "2", the query ends as "idNumber=X&realName=" with an
        // empty name. Type "2" appends the current name text.
        String urlBase = "/user/checkIdNumberExist?idNumber=" + idCard+"&realName=";
        if(verifyType.equals("2")){
            urlBase +=nameEdit.getText().toString();
        }

        String path = DomainManager.getApiUrl(urlBase);

        // Only the endpoint path is logged, not the query that holds the ID number.
        Logger.log(LogModule.VERIFY_PERSONAL,"身份证检测path: [%s]", "/user/checkIdNumberExist");
        RequestConfig requestConfig = new RequestConfig.Builder()
                .url(path)
                .method(HttpMethod.HttpGet)
                .tag("checkIdCardApi")
                .listener(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull final NetworkResult result) {
                        super.onDidCompleted(config, result);
                        try {
                            String body = result.getBody();
                            Log.d("身份证检测结果",body+"::");
                            hideLoading();
                            // A failed request or a body that parses to null shows a check-failed
                            // toast. A body that throws while parsing goes to the catch block
                            // instead.
                            JSONObject json =  JSON.parseObject(result.getBody());
                            // A failed result or a null parse shows a toast with the server
                            // message, or "未知错误" when that message is empty.
                            if (!result.isSuccess() || json == null) {
                                String msg = StringUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage();
                                ToastUtils.show(AppContextHolder.getContext(), String.format("检查身份证号失败 [%s]", msg), false);
                                return;
                            }
                            boolean success = false;
                            if (json != null) {
                                // fastjson's getBooleanValue returns false for a missing key. A
                                // body without "success" is therefore reported as an ID that
                                // already exists.
                                success = json.getBooleanValue("success");
                            }
                            if (success) {
                                //检测成功
                                String name =  nameEdit.getText().toString();
                                String cardId = cardEdit.getText().toString();
                                // Reads the fields again rather than using the method parameter.
                                // Both give the same values unless the text changed while the
                                // request was in flight.
                                requestScanPermission(name,cardId);
                            } else {
                                ToastUtils.show(AppContextHolder.getContext(), "您的身份证号在系统中已存在", false);
                            }
                        } catch (Exception e) {
                            // Hiding the loading view and showing the toast are posted through
                            // ThreadHelper rather than run directly in the catch block.
                            ThreadHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ToastUtils.show(AppContextHolder.getContext(), String.format("检查身份证号失败 [%s]", "未知错误"), false);
                                }
                            });
                        }
                    }
                })
                .build();
        requestConfig.start();
    }

    /*
    * 申请权限
    * */
    private void requestScanPermission(String name,String idCard) {
        // The permission callback only logs the granted flag. The loading view is shown just
        // before the request.
        showLoading();
        PermissionHelper.request(this, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                super.onResult(success);
                Logger.log(LogModule.QRCODE_SCAN, "success: [%s]", success);
            }
        });
    }

    /**
     * Needs a non-empty user id from the session store. Without one it shows a long toast and
     * returns before any request or loading view.
     */
    private void submitVerifyData(final String name, final String idCard) {
        final String userId= UserSessionStore.getUserId();
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showLong(this, "UserId不能为空");
            return;
        }

        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // The bean takes its arguments as id card, name, then user id.
        final String json = JsonUtil.toJSONString(new SubmitBeiFaDataBean(idCard, name,userId));
        String path = DomainManager.getApiUrl("/user/addUserCertification");
        Logger.log(LogModule.VERIFY_PERSONAL,"认证数据, path: [%s]", path);
        RequestConfig requestConfig = new RequestConfig.Builder()
                .url(path)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.of(BodyType.JSON, json))
                .tag("submitDataApi")
                .listener(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull final NetworkResult result) {
                        super.onDidCompleted(config, result);
                        hideLoading();
                       Logger.log(LogModule.VERIFY_PERSONAL, "认证数据返回 [%s]", result.getBody());
                        // A body that parses to null leaves the loading view hidden and shows
                        // nothing else.
                        JSONObject json = JSON.parseObject(result.getBody());
                        if (json != null) {
                            boolean success = json.getBooleanValue("success");
                            if (success) {
                                VerifyHost callback = getCallback();
                                if (callback != null) {
                                    // Arguments are false, true and a success message. If the host
                                    // has already been collected, or was never set, this step is
                                    // skipped.
                                    callback.onPersonalVerifyComplete(false,true, "个人实名认证成功");
                                }
                                //延迟关闭所有页面
                                AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityStack.getInstance().finishAll();
                                    }
                                }, 1000);
                            } else {
                                ToastUtils.show(AppContextHolder.getContext(), "认证信息同步失败，请重新认证", false);
                            }
                        }
                    }
                }).build();
        requestConfig.start();
    }

    private void updateSubmitButton() {
        // Both fields must be non-empty after trimming. For example, a name of "  " trims to
        // empty, so the button is disabled at 0.5 alpha.
        boolean canSubmit = !(CharSequenceUtils.isEmpty(nameEdit.getText().toString().trim()) || CharSequenceUtils.isEmpty(cardEdit.getText().toString().trim()));
        if (canSubmit) {
            confirmButton.setAlpha(1.0f);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }
    }

    //监听输入
    public void isAfterEdittext(EditText editText){
        // Only afterTextChanged acts. It re-evaluates the button after every edit to either field.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                Log.d("输入结束","输入结束");
                updateSubmitButton();
            }
        });
    }

    private void showLoading() {
        // Looks the view up by id each time. This is the same view stored in loadingView.
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl).setVisibility(View.GONE);
    }

    private VerifyHost getCallback() {
        // Returns null when the host has been garbage-collected or was never set.
        return callback != null ? callback.get() : null;
    }

    public static void setCallback(VerifyHost callback) {
        // Replaces the shared reference for all instances. Passing null clears it.
        FaceSHActivity.callback = new WeakReference<VerifyHost>(callback);
    }

//隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first when the focused view is an EditText and the
        // touch falls outside it, and then the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch on the exact edge counts as outside. For left 40
            // and width 200, right is 240, and x = 240 hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }


    //获取用户角色
    public Integer getUserRole() {
        try {
            String userJson = UserSessionStore.getUserInfo();
            if (!CharSequenceUtils.isEmpty(userJson)) {
                JSONObject json = JSON.parseObject(userJson);
                if (json != null) {
                    return json.getInteger("subType");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Runs the identity-card upload step of personal verification: the user photographs or picks the
 * front and back of an ID card, each image is uploaded through PhotoManager, and the resulting
 * resource ids are submitted to a server. Tapping a card frame records which side is being filled,
 * shows an ActionSheet, and the upload result lands in that side's slot. The confirm button is
 * enabled only when both sides hold a ResourceFile. On confirm, the environment config picks one
 * of two request paths, and onDidCompleted routes the response by matching it against the stored
 * request. On success the static VerifyHost is notified and the page finishes.
 */
package cn.valvofen.lib.verify.personal.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.network.net.request.ApiCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.widget.actionsheet.ActionItem;
import cn.talrolor.lib.widget.actionsheet.ActionSheet;
import cn.talrolor.lib.shca.loading.LoadingView;
import cn.talrolor.lib.widget.navigationbar.NavigationBarHelper;
import cn.talrolor.lib.widget.navigationbar.NavigationBarManager;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;
import cn.valvofen.lib.photo.callback.PhotoManager;
import cn.valvofen.lib.photo.callback.PhotoSelectCallback;
import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceFile;
import cn.valvofen.lib.resource.model.ResourceType;
import cn.valvofen.lib.verify.personal.R;
import cn.valvofen.lib.verify.personal.api.PersonalVerifierHolder;
import cn.valvofen.lib.verify.personal.api.VerifyHost;
import cn.valvofen.lib.verify.personal.model.SubmitBeiFaDataBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 个人实名认证 上传身份证
 */
public class UploadIDActivity extends FragmentActivity implements View.OnClickListener, ApiCallback,
        ActionSheet.ActionSheetListener, PhotoSelectCallback {

    /**
     * Chosen from the ActionSheet row index in onActionButtonClick: 0 maps to TAKE_PHOTO, 1 to
     * SELECT_PHOTO.
     */
    private enum PhotoSource {
        TAKE_PHOTO,
        SELECT_PHOTO
    }

    /**
     * Says which slot the next finished upload fills; there is one pick at a time, so one value is
     * enough.
     */
    private enum ImageSide {
        POSITIVE,       /**< 正面 */
        NEGATIVE        /**< 反面 */
    }

    /**
     * Static, so it is shared by every instance of this page, and weak, so the host must be kept
     * alive elsewhere. It starts wrapping null, which makes getCallback return null until
     * setCallback runs.
     */
    private static WeakReference<VerifyHost> callback = new WeakReference<>(null);

    /* Navigation bar */
    protected FrameLayout navbarLayout;
    /* Positive */
    protected ImageView positiveImage;
    protected FrameLayout positiveLayout;
    /* Negative */
    protected ImageView negativeImage;
    protected FrameLayout negativeLayout;
    protected Button confirmButton;

    protected LoadingView loadingView;

    /**
     * Read once from the intent extras "idName" and "idNO" and sent unchanged in both submit
     * paths; either may be null if the extra is absent.
     */
    private String idName;
    private String idNumber;
    private PhotoManager photoPicker;
    /**
     * Both stay null until an upload succeeds; a later upload for the same side replaces the
     * earlier one.
     */
    private ResourceFile positivePhoto;
    private ResourceFile negativePhoto;

    /**
     * Set before the sheet is shown and read in onSelectPictureComplete, so it must not change
     * while a pick is in progress.
     */
    private ImageSide currentSide = ImageSide.POSITIVE;

    /**
     * Overwritten by every adjustLayoutHeight call; both frames get the same size, so the last
     * values equal the first.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Set by the finish override and checked by both result handlers, so a response arriving after
     * the page closes is dropped.
     */
    private boolean finished;

    /**
     * Both requests are kept so onDidCompleted can tell them apart with isSameRequest; they share
     * the api name "submitDataApi", so the name alone cannot.
     */
    private RequestConfig idCardRequest;

    private RequestConfig beiFaRequest;

    /**
     * 设置回调
     */
    public static void setCallback(VerifyHost verifyHost) {
        // Only a weak reference is kept, so the caller must hold the host itself; call this before
        // the submit result arrives, or the success callback is skipped.
        callback = new WeakReference<>(verifyHost);
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevicesUtils.initWindowStyle(this);

        // The layout must be set before loadIntentExtras and bindViews, because bindViews uses
        // findViewById.
        setContentView(R.layout.lib_verify_personal_activity_upload_id);

        loadIntentExtras();

        bindViews();
        bindClickListeners();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        idName = intent.getStringExtra("idName");
        idNumber = intent.getStringExtra("idNO");
    }

    private void bindViews() {
        navbarLayout = findViewById(R.id.lib_verify_personal_activity_upload_id_navbar_fl);
        positiveImage = findViewById(R.id.lib_verify_personal_activity_upload_id_positive_iv);
        positiveLayout = findViewById(R.id.lib_verify_personal_activity_upload_id_positive_fl);
        negativeImage = findViewById(R.id.lib_verify_personal_activity_upload_id_negative_iv);
        negativeLayout = findViewById(R.id.lib_verify_personal_activity_upload_id_negative_fl);
        confirmButton = findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
        loadingView = findViewById(R.id.lib_verify_personal_activity_upload_id_pb_fl);

        // Needs navbarLayout, so it runs after that view is found.
        initNavigationBar();

        // 调整布局高度
        adjustLayoutHeight(positiveLayout);
        // Both frames get the same computed size.
        adjustLayoutHeight(negativeLayout);

        // Both photos are null here, so the button starts dimmed and disabled.
        updateConfirmState();
    }

    /**
     * 调整布局高度为宽度的0.67
     */
    private void adjustLayoutHeight(FrameLayout layout) {

        // 86dp of padding on each side. Example at density 3: 258px per side, 516 in total; a
        // 1080px screen gives width 564 and height 564 * 136 / 203 = 377 after integer division,
        // about 0.67 of the width.
        int padding = DevicesUtils.dip2px(this, 86.0f) * 2;

        layoutWidth = DevicesUtils.getScreenWidth(this) - padding;

        layoutHeight = layoutWidth * 136 / 203;

        // Only the height is changed; the width comes from the layout XML.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = layoutHeight;
        }

        layout.setLayoutParams(layoutParams);
    }

    /**
     * 初始化 NavigationBar
     */
    private void initNavigationBar() {
        NavigationBar navigationBar = NavigationBarManager.getInstance().createNavigationBar(this);
        navbarLayout.addView(navigationBar.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        NavigationBarHelper.applyStyle(this, navigationBar, NavigationBarManager.getInstance().getConfig());

        // The back arrow closes the page the same way as the system back key.
        navigationBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and closePage then calls finish as well; both
        // set the finished flag.
        super.onBackPressed();
        closePage();
    }

    /**
     * 关闭当前页面
     */
    private void closePage() {
        finish();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped side is recorded before the sheet opens, so the later upload callback knows
        // which image view to fill.
        int viewId = v.getId();
        if (viewId == R.id.lib_verify_personal_activity_upload_id_positive_fl) {
            currentSide = ImageSide.POSITIVE;
            showImageSheet();
        } else if (viewId == R.id.lib_verify_personal_activity_upload_id_negative_fl) {
            currentSide = ImageSide.NEGATIVE;
            showImageSheet();
        } else if (viewId == R.id.lib_verify_personal_activity_upload_id_confirm_btn) {

            //如果是北发认证
            if(EnvConfigUtils.loadEnvConfig().isBeifa()){
                submitBeiFa();
            }else{
                submitIdCard();
            }
        }
    }

    /**
     * 弹出 ActionSheet
     */
    private void showImageSheet() {
        // The row order matches the indices handled in onActionButtonClick: 0 opens the camera, 1
        // the album.
        ActionItem[] items = new ActionItem[] {
                new ActionItem(0, "拍照"),
                new ActionItem(1, "从手机相册选择")
        };

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setTitle((String) null)
                .setMessage(null)
                .setCancelButtonTitle("取消")
                .setItems(items)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    /**
     * 选择事件
     */
    @Override
    public void onActionButtonClick(ActionSheet actionSheet, int itemIndex) {
        // Any other index, such as the cancel button, does nothing.
        switch (itemIndex) {
            case 0:
                pickPhoto(PhotoSource.TAKE_PHOTO);
                break;
            case 1:
                pickPhoto(PhotoSource.SELECT_PHOTO);
                break;
            default:
                break;
        }
    }

    /**
     * 拍照、相册选择处理
     */
    private void pickPhoto(PhotoSource source) {
        // The uploaded resource is owned by the current user, so without a user id a toast is
        // shown and no picker opens.
        String userId = UserSessionStore.getUserId();

        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showToast(this, "UserId不能为空");
            return;
        }

        // A new manager is made for each pick and kept in the field so onActivityResult can
        // forward the camera or album result to it; this activity is its callback, so the result
        // comes back through onSelectPictureComplete.
        photoPicker = new PhotoManager(ResourceType.PUBLIC_RESOURCE, OwnerType.USER, userId, null, "IDCard", this);

        // 显示loading
        showLoading();

        if (source == PhotoSource.TAKE_PHOTO) {
            photoPicker.openCamera(this);
        } else {
            photoPicker.openAlbum(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that come before any pick has started go only to super.
        if (photoPicker != null) {
            photoPicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 图片上传回调
     */
    @Override
    public void onSelectPictureComplete(boolean success, String errorMsg, ResourceFile resourceInfo) {
        // Hidden first, so the spinner goes away whatever the outcome.
        hideLoading();

        if (success && resourceInfo != null) {
            // The stored side decides which slot and image view take the result; the "change"
            // label is then shown on that frame.
            switch (currentSide) {
                case POSITIVE:
                    findViewById(R.id.lib_verify_personal_activity_upload_id_positive_change_tv).setVisibility(View.VISIBLE);
                    positivePhoto = resourceInfo;
                    loadPositiveImage(resourceInfo.getUrl());
                    break;
                case NEGATIVE:
                    findViewById(R.id.lib_verify_personal_activity_upload_id_negative_change_tv).setVisibility(View.VISIBLE);
                    negativePhoto = resourceInfo;
                    loadNegativeImage(resourceInfo.getUrl());
                    break;
                default:
                    break;
            }

            // Checked after every successful upload, so the button turns on once the second side
            // arrives.
            updateConfirmState();
        } else {
            // Failures whose message contains the user-cancel text are silent; any other failure
            // is shown as a toast.
            if (!errorMsg.contains("用户取消")) {
                ToastUtils.showToast(this, errorMsg);
            }
        }
    }

    /**
     * 加载正面照
     */
    private void loadPositiveImage(String displayUrl) {
        // Bound to this activity through Glide.with(this), so the load follows the activity
        // lifecycle.
        Glide.with(this)
                .load(displayUrl)
                .into(positiveImage);
    }

    /**
     * 加载反面照
     */
    private void loadNegativeImage(String displayUrl) {
        Glide.with(this)
                .load(displayUrl)
                .into(negativeImage);
    }

    /**
     * 上传正反面后 启动确认
     */
    private void updateConfirmState() {
        // Alpha 0.5 marks the disabled state; both photos are needed to enable it.
        boolean enable = positivePhoto != null && negativePhoto != null;
        if (enable) {
            confirmButton.setAlpha(1f);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 提交身份证资料
     */
    private void submitIdCard() {

        // The front side is checked first, so if both are missing only the front message is shown.
        if (positivePhoto == null) {
            ToastUtils.showToast(this, "请上传身份证正面");
            return;
        }

        if (negativePhoto == null) {
            ToastUtils.showToast(this, "请上传身份证反面");
            return;
        }

        // 请求参数
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("name", idName);
        parameters.put("idCard", idNumber);
        parameters.put("idCardFrontResourceId", positivePhoto.getResourceId());
        parameters.put("idCardBackResourceId", negativePhoto.getResourceId());

        Logger.info(LogModule.VERIFY_PERSONAL, "Begin submit data");

        String parameterJson = JsonUtil.toJSONString(parameters);

        // The URL comes from the verifier's configuration. Passing this as callback means
        // onWillStart shows the loading view and onDidCompleted gets the response.
        idCardRequest = new RequestConfig.Builder()
                .url(PersonalVerifierHolder.getVerifier().getConfiguration().getSubmitIdCardUrl())
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, parameterJson))
                .apiName("submitDataApi")
                .callback(this)
                .build();

        idCardRequest.send();
    }

    /**
     * 提交北发正反面
     */
    private void submitBeiFa() {

        if (positivePhoto == null) {
            ToastUtils.showToast(this, "请上传身份证正面");
            return;
        }

        if (negativePhoto == null) {
            ToastUtils.showToast(this, "请上传身份证反面");
            return;
        }

        // Checked again here because the session may have changed since the upload.
        String userId = UserSessionStore.getUserId();

        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showToast(this, "UserId不能为空");
            return;
        }

        // Arguments go by position: ID number before name, a fixed identifier string, the front
        // and back resource ids, then two empty strings; they must follow the bean constructor's
        // order.
        SubmitBeiFaDataBean submitBeiFaDataBean = new SubmitBeiFaDataBean(
                idNumber,
                idName,
                "4028b8816d007727016d007d524c0007",
                positivePhoto.getResourceId(),
                negativePhoto.getResourceId(),
                "",
                ""
        );

        String parameterJson = JsonUtil.toJSONString(submitBeiFaDataBean);
        // Only the path is given; DomainManager supplies the full API URL.
        String path = DomainManager.getApiUrl("/app/addUserCertification");

        Logger.info(LogModule.VERIFY_PERSONAL, "Begin submit data, path: [%s]", path);

        beiFaRequest = new RequestConfig.Builder()
                .url(path)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, parameterJson))
                .apiName("submitDataApi")
                .callback(this)
                .build();

        beiFaRequest.send();
    }

    /**
     * 提交结果
     */
    @Override
    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult response) {
        // Hidden before any routing, so a response that matches neither request still clears the
        // spinner.
        hideLoading();

        // Compared against the stored requests; a response that matches neither is ignored.
        if (request.isSameRequest(idCardRequest)) {
            handleIdCardResult(response);
        }else if(request.isSameRequest(beiFaRequest)){
            handleBeiFaResult(response);
        }
    }

    /**
     * 处理北发提交
     */
    private void handleBeiFaResult(NetworkResult response){
        // After finish, a late response is only logged: no toast and no host callback.
        if (finished) {
            Logger.warn(LogModule.VERIFY_PERSONAL, "Controller has finished");
            return;
        }

        try {
            Logger.info(LogModule.VERIFY_PERSONAL, "提交结果, response: [%s]", response.body);

            // There are two levels of success: the HTTP result first, then the body's "success"
            // flag. getBooleanValue gives false when the key is missing, and a body that parses to
            // null is reported as an unknown error.
            if(response.isSuccess()){
                JSONObject jsonObject = JSON.parseObject(response.getBody());
                boolean success;
                String message;

                if(jsonObject!=null){
                    success = jsonObject.getBooleanValue("success");
                    message = jsonObject.getString("message");
                }else{
                    success = false;
                    message = String.format("提交资料失败 [%s]", "未知错误");
                }

                // On success the host gets (false, true, "") and the page closes; otherwise the
                // server's message is shown as a toast.
                if(success){
                    VerifyHost callback = getCallback();
                    if (callback != null) {
                        callback.onPersonalVerifyComplete(false, true, "");
                    }

                    finish();
                }else{
                    ToastUtils.showToast(AppContextHolder.getContext(), message);
                }
            }else{
                // A failed HTTP result always shows the same network-check message, whatever the
                // response holds.
                String errorMsg = "请检查网络情况";
                String errorString = String.format("提交资料失败 [%s]", errorMsg);
                ToastUtils.showToast(AppContextHolder.getContext(), errorString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorString = String.format("提交资料失败 [%s]", "未知错误");
            ToastUtils.showToast(AppContextHolder.getContext(), errorString);
        }
    }

    /**
     * 处理提交结果
     */
    private void handleIdCardResult(NetworkResult response) {
        if (finished) {
            Logger.warn(LogModule.VERIFY_PERSONAL, "Controller has finished");
            return;
        }

        // Success needs both a successful result and error code 0; anything else goes to the error
        // branch.
        if (response.isSuccess() && response.getErrorCode() == 0L) {
            Logger.info(LogModule.VERIFY_PERSONAL, "Submit data success");
            VerifyHost callback = getCallback();
            if (callback != null) {
                callback.onPersonalVerifyComplete(false, true, "");
            }
            // 返回到上一层
            finish();
        } else {
            String errorMsg = response.getErrorMessage();

            // Two specific error codes replace the server message with fixed texts; every other
            // code keeps the server's message.
            if (response.getErrorCode() == 4299262264305L) {
                errorMsg = "您的身份证号在系统中已存在";
            } else if (response.getErrorCode() == 4299262264315L) {
                errorMsg = "身份证号不合法";
            }

            // Example: errorMsg "x" gives "提交资料失败 [x]"; an empty or null errorMsg leaves the plain
            // text without brackets.
            String errorString = "提交资料失败";
            if (StringUtils.isNotEmpty(errorMsg)) {
                errorString = String.format("提交资料失败 [%s]", errorMsg);
            }

            Logger.warn(LogModule.VERIFY_PERSONAL, "Submit data failed, errorMsg: [%s]", errorString);

            ToastUtils.showToast(this, errorString);
        }
    }

    /**
     * Returning true with params unchanged adds nothing to either request; the body is built in
     * the submit methods.
     */
    @Override
    public boolean paramsForApi(@NonNull RequestConfig request, @NonNull Map<String, Object> params) {
        return true;
    }

    /**
     * Runs before each submit request is sent, so the loading view covers the network call.
     */
    @Override
    public void onWillStart(@NonNull RequestConfig request) {
        showLoading();
    }

    /**
     * 显示 Loading
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏 Loading
     */
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The flag is set after super.finish, so every path that closes the page, including the result
     * handlers, marks it finished.
     */
    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    /**
     * Returns null when no host was set or the host has been garbage-collected.
     */
    private VerifyHost getCallback() {
        return callback != null ? callback.get() : null;
    }

    /**
     * Dismissing the sheet changes nothing; currentSide keeps its value until the next frame is
     * tapped.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
}

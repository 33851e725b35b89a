/*
 * Runs a camera QR scanner screen and sends each decoded text, whether from the camera or from an
 * album image, to one of three handlers chosen by substring: APP_ANGEL goes to a scan-service
 * POST, appID goes to the CA manager's parser, and actionName goes to a signature-scan POST, while
 * any other text is rejected. Each handler needs a stored auth token. Without one, the text is
 * kept in pendingQrCode with a route id in pendingServiceId, and the H5 login page is opened. When
 * a token exists, onResume replays the saved text. Handlers that succeed open an H5 page whose
 * query string carries the URL-encoded code, then close this screen.
 */
package cn.talrolor.lib.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.qrcode.R;
import cn.talrolor.lib.qrcode.util.ScanFeedback;
import cn.talrolor.lib.shca.CaManager;
import cn.talrolor.lib.shca.jsinterface.CaJSInterface;
import cn.talrolor.lib.shca.model.EnumCertFunctionType;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.widget.navigationbar.NavigationBarHelper;
import cn.talrolor.lib.widget.navigationbar.NavigationBarManager;
import cn.talrolor.lib.widget.navigationbar.config.NavigationBarConfig;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;
import cn.talrolor.lib.widget.navigationbar.view.NavigationButton;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the scan view's delegate in initScanView, which is how decoded text reaches
 * onScanQRCodeSuccess and camera failures reach onScanQRCodeOpenCameraError.
 */
public class QRCodeScanActivity extends FragmentActivity implements QRCodeView.Delegate
{
    /**
     * The two request codes must differ so onActivityResult can tell an album pick (2) from a crop
     * result (33).
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 2;
    private static final int CLIP_REQUEST_CODE = 33;
    // 扫码开始标记，在onStop()中使用
    private boolean started = false;
    /**
     * Created lazily by playBeep on the first successful scan, so onStart and onStop skip it until
     * then.
     */
    private ScanFeedback beepManager;

    private ZXingView scanView;
    /**
     * This and the next two fields are filled by readIntentExtras from the starting intent,
     * defaulting to 0, 0 and false when an extra is absent.
     */
    private int actionType;
    private long targetEventId;
    private boolean finishClosingPage;
    /**
     * 待处理的二维码，登录返回后在onResume()中继续处理
     */
    private String pendingQrCode = "";

    /**
     * Route id for pendingQrCode, compared as a string in onResume: "1" is the scan service, "2"
     * is the CA parse, "3" is the signature scan, and "0" means nothing is pending.
     */
    private String pendingServiceId = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The views are built before the extras are read, and scanView must exist by the time
        // onStart and onStop call into it.
        super.onCreate(savedInstanceState);
        // 设置状态栏
        DevicesUtils.setupStatusBar(this);
        // 设置内容
        setContentView(R.layout.lib_qrcode_scan);
        // 初始化相关控件
        initNavigationBar();
        // 初始化相关控件
        initScanView();
        // 读取传入参数
        readIntentExtras();
    }

    /**
     * 初始化导航控件
     */
    private void initNavigationBar()
    {
        // The bar is added with a layout height of 0 inside the container, and the container's top
        // padding is replaced by the status bar height while its other paddings are kept.
        NavigationBar navigationBar = NavigationBarManager.getInstance().createNavigationBar(this);
        ViewGroup navbarFL = (ViewGroup) findViewById(R.id.lib_qrcode_scan_navbar_fl);
        int padding = DevicesUtils.getStatusBarHeight(this);
        navbarFL.setPadding(navbarFL.getPaddingLeft(), padding, navbarFL.getPaddingRight(), navbarFL.getPaddingBottom());
        // 添加导航栏到内容界面中
        navbarFL.addView(navigationBar.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        NavigationBarConfig navigationBarConfig = NavigationBarManager.getInstance().createConfig();
        // The eight-digit colour has a 00 alpha, so the bar background is fully transparent; the
        // title is white and the divider is hidden.
        navigationBarConfig.setBackgroundColor("#00000000");
        navigationBarConfig.getTitleConfig().setTextColor("#FFFFFF");
        navigationBarConfig.getBackButtonConfig().setImageResource(R.drawable.lib_qrcode_back);
        navigationBarConfig.getDividerConfig().setVisible(false);
        NavigationBarHelper.apply(this, navigationBar, navigationBarConfig);

        navigationBar.getBackButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                QRCodeScanActivity.this.finish();
            }
        });
        // The title text is set after NavigationBarHelper.apply, so this text is the one left
        // showing.
        navigationBar.getTitleView().setText("扫一扫");

        // 右按钮
        NavigationButton rightButton = navigationBar.getRightButton();
        rightButton.setText("相册");
        rightButton.setFontColor("#FFFFFF");
        rightButton.setVisiable(true);

        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The picked image comes back to onActivityResult under PICK_IMAGE_REQUEST_CODE
                // and is decoded there rather than by the camera view.
                SystemUtils.openAlbum(QRCodeScanActivity.this, QRCodeScanActivity.PICK_IMAGE_REQUEST_CODE);
            }
        });
    }

    /**
     * 初始化扫码视图相关设置
     */
    private void initScanView()
    {
        scanView = (ZXingView) findViewById(R.id.lib_qrcode_scan_view);
        // Limits decoding to QR codes, with no extra options passed.
        scanView.setType(BarcodeType.ONLY_QR_CODE, null);
        scanView.setDelegate(this);
    }

    /**
     * 获取传入参数
     */
    private void readIntentExtras()
    {
        // A caller that omits the extras gets actionType 0, targetEventId 0 and finishClosingPage
        // false; the last two are written to the log for tracing.
        actionType = getIntent().getIntExtra("actionType", 0);
        targetEventId = getIntent().getLongExtra("targetEventId", 0);
        finishClosingPage = getIntent().getBooleanExtra("finishClosingPage", false);
        Logger.info(LogModule.QRCODE_SCAN, "targetEventId: [%s], finishClosingPage: [%s]", targetEventId, finishClosingPage);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        scanView.l();
    }

    @Override
    protected void onStart()
    {
        // started is set before the scan view is touched, so onStop can tell that a start
        // happened.
        super.onStart();

        // 标记开始扫码
        started = true;

        scanView.d();
        scanView.i();

        // beepManager stays null until the first scan, so a fresh screen skips this refresh.
        if (beepManager != null)
        {
            beepManager.updateState();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // 如果未开始则不调用stop
        if (started)
        {
            // started is set in onStart and never cleared here, so every onStop after the first
            // start reaches this call.
            scanView.e();
        }

        if (beepManager != null)
        {
            // Pairs with updateState in onStart: the beep helper is closed while the screen is
            // stopped and refreshed when it starts again.
            beepManager.close();
        }
    }

    /**
     * Brightness changes are ignored; the delegate interface requires the method.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark)
    {
    }

    @Override
    public void onScanQRCodeSuccess(String result)
    {

        Logger.info(LogModule.QRCODE_SCAN, "识别二维码返回result: [%s]", result);
        // The beep plays before any validation, so even rejected texts give feedback.
        playBeep();

        // 二维码异常时直接关闭页面
        if(result.length() < 8){
            ToastUtils.show(this,"未识别到二维码", false);
            finish();
            return;
        }
        // 如果当前已经登录，直接执行本地处理操作
        String mToken = UserSessionStore.getAuthToken();
        if(result.contains("APP_ANGEL")){
            if(!CharSequenceUtils.isEmpty(mToken)){
                submitScanService(result);
            }else{
                // The screen is not finished here, so after the login page returns, onResume finds
                // this pending text and the route id.
                pendingQrCode = result;
                pendingServiceId = "1";
                // 检测到未登录跳转到登录界面
                final String url = DomainManager.getH5LoginUrl();
                PageRouter.getInstance().openUrl(this, url);
            }
        }else if(result.contains("appID")){ // 上海二维码
            // The try only catches synchronous failures in analyzeCaQrCode, such as a text that is
            // not JSON making parseObject throw. Failures inside its background task do not reach
            // this catch.
            try{
                if(!CharSequenceUtils.isEmpty(mToken)){
                    // 解析二维码
                    analyzeCaQrCode(result);
                }else{
                    pendingQrCode = result;
                    pendingServiceId = "2";
                    // 检测到未登录跳转到登录界面
                    final String url = DomainManager.getH5LoginUrl();
                    PageRouter.getInstance().openUrl(this, url);
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.show(this,"二维码数据解析失败", false);
                finish();
            }
        } else if(result.contains("actionName")){

            // Texts carrying actionName are treated as signature-scan codes.
            if(!CharSequenceUtils.isEmpty(mToken)) {
                // 处理电子签章扫码传参
                submitSignatureScan(result);
            }else{
                pendingQrCode = result;
                pendingServiceId = "3";
                // 检测到未登录跳转到登录界面
                final String url = DomainManager.getH5LoginUrl();
                PageRouter.getInstance().openUrl(this, url);
            }

        }else{
            // Reached when none of the three markers is present.
            ToastUtils.show(this,"该平台未与APP对接", false);
            finish();
        }

    }


    // 处理电子签章扫码传参
    private void submitSignatureScan(String qrCode){

        String url = DomainManager.getApiUrl("/alderelScan/scanShQrCode");
        Logger.info(LogModule.QRCODE_SCAN,"扫码签章接口传参: [%s]+[%s]",url, qrCode);

        // The loading indicator is shown for the duration of the request; the tag labels this
        // request.
        final RequestConfig config = new RequestConfig.Builder()//
                .url(url) //
                .method(HttpMethod.HttpPost)//
                .body(BodyHolder.create(BodyType.JSON, qrCode))//
                .tag("scanShQrCode")//
                .showLoading(true)
                .callback(new RequestCallback()
                {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result)
                    {
                        super.onDidCompleted(config, result);
                        // A failed result skips parsing and shows the generic error toast, but the
                        // delayed close below still runs.
                        if(result.isSuccess() && result != null) {
                            try {
                                Logger.info(LogModule.QRCODE_SCAN,"扫码签章接口返回: [%s]", result.getBody());
                                JSONObject object = JSON.parseObject(result.getBody());
                                if (object != null) {
                                    Boolean success = object.getBoolean("success");
                                    String message = object.getString("message");
                                    // A reply with no success field gives a null Boolean, and
                                    // unboxing it throws; the catch below turns that into the
                                    // error toast.
                                    if (success) {
                                        JSONObject data = object.getJSONObject("data");
                                        // A successful reply without data opens nothing, but the
                                        // screen still closes afterwards.
                                        if (data != null) {
                                            String actionName = data.getString("actionName"); //事项名称
                                            String appId = data.getString("appId"); //appId
                                            String bizSn = data.getString("bizSn"); //办件编号
                                            String platformName = data.getString("platformName"); // 平台名称

                                            // Only qrCode is URL-encoded; the four server fields
                                            // are joined into the query as they are, and
                                            // qrCodeType is fixed at 3 for this route.
                                            String webUrl = DomainManager.getH5Url("/qrCode/scanGraph?actionName=" + actionName + "&appId=" + appId + "&bizSn=" + bizSn + "&systemInfo=" + platformName + "&qrCodeType=3"+ "&qrCode=" + URLEncoder.encode(qrCode));
                                            PageRouter.getInstance().openUrl(QRCodeScanActivity.this, webUrl);
                                        }
                                    } else {
                                        ToastUtils.show(QRCodeScanActivity.this, message, false);
                                    }
                                } else {
                                    ToastUtils.show(QRCodeScanActivity.this, "二维码错误", false);
                                }

                            } catch (Exception e) {
                                ToastUtils.show(QRCodeScanActivity.this, "二维码错误", false);
                            }
                        }else{
                            ToastUtils.show(QRCodeScanActivity.this, "二维码错误", false);
                        }

                        // 延迟关闭页面
                        AppContextHolder.getMainHandler().postDelayed(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        QRCodeScanActivity.this.finish();
                                    }
                                }
                                , 200L);
                    }
                })//
                .build();

        config.execute();
    }

    // 解析上海二维码
    private void analyzeCaQrCode(final String qrCode){
        // Parsing here checks that the text is JSON. Non-JSON text throws to the caller, and a
        // null result shows the invalid-parameter toast instead.
        JSONObject qrCodeAlias = JSON.parseObject(qrCode);
        if(qrCodeAlias != null){
            // The CA manager's parse is started on a background thread, and its result arrives
            // through the onQrcodeDataComplete callback.
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    CaManager.getInstance().analyticQrCode(qrCode, EnumCertFunctionType.QRCERT, new CaJSInterface(){
                        @Override
                        public void onQrcodeDataComplete(boolean isSuccess, String data, String orgCode) {
                            super.onQrcodeDataComplete(isSuccess, data, orgCode);
                            try{
                                Log.d("解析二维码返回",data + ":" + qrCode);
                                if(isSuccess){
                                    // The reply is mapped to a page type by the first marker
                                    // found, in this order: QR_Encryption gives 4,
                                    // QR_EnvelopeDecrypt gives 5, QR_LOGIN gives 6, and QR_SIGNEx
                                    // or QR_SIGN gives 2. For example, data holding both QR_LOGIN
                                    // and QR_SIGN gives 6.
                                    int qrCodeType = 0;
                                    if (data.contains("QR_Encryption")) {
                                        qrCodeType = 4;
                                    } else if (data.contains("QR_EnvelopeDecrypt")) {
                                        qrCodeType = 5;
                                    } else if (data.contains("QR_LOGIN")) {
                                        qrCodeType = 6;
                                    } else if (data.contains("QR_SIGNEx") || data.contains("QR_SIGN")) {
                                        qrCodeType = 2;
                                    }else{
                                        // A successful reply with none of the known markers is
                                        // handled as an error message.
                                        handleCaResult(data);
                                        return;
                                    }

                                    // The page receives the originally scanned text, not the CA
                                    // reply.
                                    String qrCode_string = URLEncoder.encode(qrCode);
                                    // 跳转到H5页面
                                    PageRouter.getInstance().openUrl(QRCodeScanActivity.this, DomainManager.getH5Url("/qrCode/scanGraph?qrCodeType=" + qrCodeType + "&qrCode=" + qrCode_string));
                                }else{
                                    handleCaResult(data);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                showErrorAndFinish("扫码异常");
                            }
                        }
                    });
                }
            });
        }else{
            ToastUtils.show(this,"上海二维码参数不合法", false);
            finish();
        }
    }

    // sdk解析上海二维码结果处理
    private void handleCaResult(String data){
        // If the reply mentions returnMsg, it is parsed as JSON and that field is shown.
        // Otherwise, the whole reply text is shown as the message.
        if(data.contains("returnMsg")){
            JSONObject returnInfoAlias = JSON.parseObject(data);
            // If parsing yields null, neither a toast nor a close happens on this path.
            if(returnInfoAlias != null){
                String returnMsg = returnInfoAlias.getString("returnMsg");
                // An empty returnMsg falls back to the fixed SDK-failure text.
                if(returnMsg != null && !CharSequenceUtils.isEmpty(returnMsg)){
                    showErrorAndFinish(returnMsg);
                }else{
                    showErrorAndFinish("sdk解析二维码失败");
                }
            }
        }else{
            showErrorAndFinish(data);
        }
    }


    /**
     * Can be called from the background thread started in analyzeCaQrCode, so the toast and the
     * finish are posted to the UI thread.
     */
    private void showErrorAndFinish(final String message){

        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tips = message;
                // Any message containing the expiry phrase is cut down to exactly that phrase, so
                // extra text around it is dropped.
                if(message.contains("二维码已过期")){
                     tips = "二维码已过期";
                }
                ToastUtils.show(QRCodeScanActivity.this,tips, false);
                finish();
            }
        });
    }

    // 处理服务扫码
    private void submitScanService(String qrCode){

        String url = DomainManager.getApiUrl("/user-scan-join/scanService");
        Map<String,String> dic = new HashMap<>();
        dic.put("qrCode",qrCode);
        dic.put("token", UserSessionStore.getAuthToken());
        dic.put("userId", UserSessionStore.getUserId());
        String postData = JsonUtil.toJSONString(dic);
        Logger.info(LogModule.QRCODE_SCAN,"扫码接口传参: [%s]+[%s]",url, qrCode);

        final RequestConfig config = new RequestConfig.Builder()//
                .url(url) //
                .method(HttpMethod.HttpPost)//
                .body(BodyHolder.create(BodyType.JSON, postData))//
                .tag("getScanQrCode")//
                .showLoading(true)
                .callback(new RequestCallback()
                {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result)
                    {
                        super.onDidCompleted(config, result);
                        // Non-success results show the generic toast and still fall through to the
                        // delayed close.
                        if(result.isSuccess() && result != null) {
                            try {
                                Logger.info(LogModule.QRCODE_SCAN,"扫码接口返回: [%s]", result.getBody());
                                JSONObject object = JSON.parseObject(result.getBody());
                                if (object != null) {
                                    Boolean success = object.getBoolean("success");
                                    String message = object.getString("message");
                                    if (success) {
                                        JSONObject data = object.getJSONObject("data");
                                        if (data != null) {
                                            String systemInfo = data.getString("systemInfo");
                                            String entname = data.getString("entname");
                                            String qrCodeType = data.getString("qrCodeType");
                                            String uuid = data.getString("uuid");
                                            // A null qrCodeType makes equals throw, which the
                                            // catch turns into the error toast. Types other than 1
                                            // to 6 open no page, but the screen still closes.
                                            if (qrCodeType.equals("1")) {
                                                // 跳转到H5登录界面
                                                PageRouter.getInstance().openUrl(QRCodeScanActivity.this, DomainManager.getH5Url("/qrCode/scanLogin?systemInfo=" + systemInfo + "&qrCodeType=" + qrCodeType + "&entname=" + entname + "&qrCode=" + URLEncoder.encode(qrCode)));

                                            } else if (qrCodeType.equals("2") || qrCodeType.equals("3") || qrCodeType.equals("4") || qrCodeType.equals("5")) {
                                                // uuid is added to the query only when it is
                                                // non-empty and not the literal text "null";
                                                // otherwise the same page opens without it.
                                                if (uuid != null && !CharSequenceUtils.isEmpty(uuid) && !uuid.equals("null")) {
                                                    // 跳转到H5页面
                                                    PageRouter.getInstance().openUrl(QRCodeScanActivity.this, DomainManager.getH5Url("/qrCode/scanGraph?systemInfo=" + systemInfo + "&qrCodeType=" + qrCodeType + "&uuid=" + uuid + "&entname=" + entname + "&qrCode=" + URLEncoder.encode(qrCode)));
                                                } else {
                                                    // 跳转到H5页面
                                                    PageRouter.getInstance().openUrl(QRCodeScanActivity.this, DomainManager.getH5Url("/qrCode/scanGraph?systemInfo=" + systemInfo + "&qrCodeType=" + qrCodeType + "&entname=" + entname + "&qrCode=" + URLEncoder.encode(qrCode)));
                                                }
                                            } else if (qrCodeType.equals("6")) {
                                                // Type 6 opens the bind page; unlike types 2 to 5,
                                                // it never carries uuid.
                                                PageRouter.getInstance().openUrl(QRCodeScanActivity.this, DomainManager.getH5Url("/qrCode/scanBind?systemInfo=" + systemInfo + "&qrCodeType=" + qrCodeType + "&entname=" + entname + "&qrCode=" + URLEncoder.encode(qrCode)));
                                            }
                                        }
                                    } else {
                                        ToastUtils.show(QRCodeScanActivity.this, message, false);
                                    }
                                } else {
                                    ToastUtils.show(QRCodeScanActivity.this, "二维码错误", false);
                                }

                            } catch (Exception e) {
                                ToastUtils.show(QRCodeScanActivity.this, "二维码错误", false);
                            }
                        }else{
                            ToastUtils.show(QRCodeScanActivity.this, "二维码错误", false);
                        }

                        // 延迟关闭页面
                        AppContextHolder.getMainHandler().postDelayed(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    QRCodeScanActivity.this.finish();
                                }
                            }
                    , 200L);
                    }
                })//
                .build();

        config.execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first display, when pendingQrCode is empty, and then the last branch
        // simply resets the pending state.
        String mToken = UserSessionStore.getAuthToken();

        // 登录返回后继续处理待处理的二维码
        if(!CharSequenceUtils.isEmpty(pendingQrCode) && !CharSequenceUtils.isEmpty(mToken)){
            if(pendingServiceId.equals("1")){
                submitScanService(pendingQrCode);
            }else if(pendingServiceId.equals("2")){
                // Route 2 copies and clears the pending state before parsing, so a later resume
                // does not parse the same text again. Routes 1 and 3 leave it set, and their
                // request callbacks close the screen.
                String caQrCode = pendingQrCode;
                pendingQrCode = "";
                pendingServiceId = "0";
                try{
                    // 解析上海二维码
                    analyzeCaQrCode(caQrCode);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show(this,"二维码数据解析失败", false);
                    finish();
                }
            }else if(pendingServiceId.equals("3")){
                // 跳转电子签章
                submitSignatureScan(pendingQrCode);
            }
        }else if(!CharSequenceUtils.isEmpty(pendingQrCode) && CharSequenceUtils.isEmpty(mToken)){
            finish();
        }else{
            pendingQrCode = "";
            pendingServiceId = "0";
        }

    }

    // 扫描成功后播放提示音
    private void playBeep()
    {
        // Built with the application context on the first scan, then reused for later beeps and by
        // onStart and onStop.
        if (beepManager == null)
        {
            beepManager = new ScanFeedback(getApplicationContext(), R.raw.lib_qrcode_beep);
        }

        beepManager.play();
    }

    @Override
    public void onScanQRCodeOpenCameraError()
    {
        // The camera failure is logged with an empty message and reported to the user by a toast;
        // the screen stays open.
        Logger.error(LogModule.QRCODE_SCAN, "");
        ToastUtils.showSimple(this, "打开相机失败");
    }

    @Override
    public void finish()
    {
        // Every finish in this class, including the delayed ones, plays the push-right exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.lib_widget_push_right_in, R.anim.lib_widget_push_right_out);
    }

    /**
     * 处理相册选图和裁剪返回的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {// 图库选择图片返回
            if (resultCode == RESULT_OK) {
                try {
                    // Album results are turned into a URI by SystemUtils, while crop results read
                    // data.getData() directly.
                    Uri originalUri = SystemUtils.getResultUri(AppContextHolder.getContext(), data);
                    /* 使用ContentProvider通过URI获取原始图片 */
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
                    String result_str = QRUtils.getInstance().decodeQRcode(photo);//解析拿到结果
                    Log.d("识别二维码", "::" + result_str);
                    // No text found: the screen finishes at once, and a second finish is posted
                    // 300 ms later.
                    if (CharSequenceUtils.isEmpty(result_str)) {
                        ToastUtils.show(AppContextHolder.getContext(), "未识别到二维码", false);
                        finish();

                        // 延迟关闭页面
                        AppContextHolder.getMainHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        QRCodeScanActivity.this.finish();
                                    }
                                }
                                , 300L);


                    } else {
                        onScanQRCodeSuccess(result_str);
                    }
                } catch (Exception e) {
                    ToastUtils.show(AppContextHolder.getContext(), "未识别到二维码", false);
                    e.printStackTrace();
                }
            }
        }else if(requestCode == CLIP_REQUEST_CODE){
            // A non-OK album result does nothing, while a non-OK crop result shows the not-found
            // toast.
            Log.d("返回值",requestCode + "::");
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    /* 使用ContentProvider通过URI获取原始图片 */
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    String result_str = QRUtils.getInstance().decodeQRcode(photo);//解析拿到结果
                    Log.d("识别二维码", "::" + result_str);
                    if (CharSequenceUtils.isEmpty(result_str)) {
                        ToastUtils.show(AppContextHolder.getContext(), "未识别到二维码", false);
                        finish();

                        // 延迟关闭页面
                        AppContextHolder.getMainHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        QRCodeScanActivity.this.finish();
                                    }
                                }
                                , 300L);


                    } else {
                        onScanQRCodeSuccess(result_str);
                    }
                } catch (Exception e) {
                    ToastUtils.show(AppContextHolder.getContext(), "未识别到二维码", false);
                    e.printStackTrace();
                }
            }else{
                ToastUtils.show(AppContextHolder.getContext(), "未识别到二维码", false);
            }
        }
    }

    public void gotoClipActivity(Uri uri) {
        // A null URI is ignored. Otherwise the image is opened in ClipImageActivity with type "1",
        // and the cropped result comes back under CLIP_REQUEST_CODE.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "1");

        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, CLIP_REQUEST_CODE);
    }

}

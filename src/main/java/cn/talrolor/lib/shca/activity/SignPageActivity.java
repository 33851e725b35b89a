/*
 * Collects a hand-drawn signature in a landscape screen and hands it on according to the "type"
 * intent extra. For "webSignPage", the signature's Base64 goes to a statically registered handler
 * and the screen closes. For any other type, it is saved in preferences under the current user id
 * and a seal-application H5 page opens with it as a query parameter. Callers must register the
 * handler through setCallback before the user saves.
 */
package cn.talrolor.lib.shca.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.talrolor.lib.shca.R;
import cn.talrolor.lib.shca.core.ISHResultHandler;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.track.PageTracker;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.widget.sign.SignatureBitmapView;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import me.jessyan.autosize.internal.CancelAdapt;

public class SignPageActivity extends AppCompatActivity implements View.OnClickListener, CancelAdapt {
    private SignatureBitmapView signaturePad;
    private TextView clearButton, saveButton;
    private LinearLayout buttonsContainer;
    private RelativeLayout toolbarBack;
    /*传入的参数*/
    String webJson, type;
    private String orderId;
    /**
     * Holds the handler only weakly, so this static field keeps no caller alive, but a handler
     * that has been garbage-collected silently receives nothing.
     */
    public static void setCallback(ISHResultHandler cb) {
        callbackRef = new WeakReference<>(cb);
    }

    private static WeakReference<ISHResultHandler> callbackRef = new WeakReference<>(null);

    /**
     * Returns null both when no handler was registered and when the registered one has been
     * collected.
     */
    private ISHResultHandler getCallback() {
        return (callbackRef != null) ? callbackRef.get() : null;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it sets up is in place before the activity's own
        // creation and layout inflation.
        DevicesUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PageTracker.record(SignPageActivity.class.getName());
        /*接收参数*/
        Intent mIntent = getIntent();
        /*webview传递过来的json*/
        webJson = mIntent.getStringExtra("webJson");
        // Required: onClick calls equals on this value when saving, so a launch without a "type"
        // extra fails at save time rather than here.
        type = mIntent.getStringExtra("type");
        // Read only by the "againPage" branch, where it is appended to the URL without encoding; a
        // missing extra is concatenated as the text "null".
        orderId = mIntent.getStringExtra("orderId");
        initViews();
    }

    private void initViews() {
        /*返回按钮*/
        toolbarBack = findViewById(R.id.layout_toolbar_iv_back);
        clearButton = findViewById(R.id.clear_button);
        saveButton = findViewById(R.id.save_button);
        buttonsContainer = findViewById(R.id.buttons_container);
        signaturePad = findViewById(R.id.signature_pad);
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clear_button) { // 清空
            signaturePad.clear();
        } else if (id == R.id.save_button) { // 保存
            // Until the pad reports a drawn signature, saving only shows a toast and leaves the
            // screen open; an empty Base64 gets a different toast.
            boolean sigstatus = signaturePad.getSigstatus();
            if (sigstatus) {
                String s = signaturePad.getBase64();
                Logger.log(LogModule.SECURITY, "\u4e0a\u6d77\u7b7e\u540d\u56fe\u7247, base64: [%s]", s);
                if (!CharSequenceUtils.isEmpty(s)) {
                    // Only "webSignPage" closes the screen on save; the other two branches open a
                    // new page and leave this one on the back stack.
                    if (type.equals("webSignPage")) {
                        /*回调给前端*/
                        ISHResultHandler cb = getCallback();
                        if (cb != null) {
                            // The first two arguments are fixed, and the JSON from the web page is
                            // passed back unchanged so the handler can match the result to its
                            // request.
                            cb.onMakeSealComplete(true, "2", webJson, s);
                        }
                        finish();
                    }
                    else if(type.equals("againPage")){
                        // 保存一份签名，用于申请印章
                        PreferenceUtils.putString(this,UserSessionStore.getUserId(),s);
                        try {
                            // Encoding is needed because Base64 contains '+', '/' and '=', which a
                            // query string would otherwise misread. For example, "ab+/=" becomes
                            // "ab%2B%2F%3D".
                            String signBase = URLEncoder.encode(s, "utf-8");
                            String url = DomainManager.getH5Url("/sealDeal/applySeal?signbase=" + signBase + "&type=sealDealApplySeal&sealType=1&origin=sealList&isNew=false&orderId="+orderId);
                            PageRouter.getInstance().open(this, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // 保存一份签名，用于申请印章
                        PreferenceUtils.putString(this,UserSessionStore.getUserId(),s);
                        try {
                            String signBase = URLEncoder.encode(s, "utf-8");
                            String url = DomainManager.getH5Url("/sealDeal/applySeal?signbase=" + signBase + "&type=sealDealApplySeal&sealType=1");
                            PageRouter.getInstance().open(this, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(this, "\u5370\u6a21\u56fe\u7247\u751f\u6210\u5931\u8d25", false);
                }
            } else {
                ToastUtils.show(this, "\u8bf7\u7b7e\u540d", false);
            }

        } else if (id == R.id.layout_toolbar_iv_back) { // 返回
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Sets landscape again if the requested orientation was changed while the activity was in
        // the background, before resuming.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }
}

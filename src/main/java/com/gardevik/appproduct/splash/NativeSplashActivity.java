/*
 * Launch screen that waits for two events, its own onCreate and a sticky WebViewInitEvent, and
 * then either asks for privacy policy consent or opens HomeActivity. Whichever of the two events
 * comes second calls showPolicyDialogIfNeeded. Shortly after HomeActivity is started, the launch
 * intent's data URI is checked. If it wraps a page on the app's H5 host, that page is opened and a
 * share-source analytics event is recorded.
 */
package com.gardevik.appproduct.splash;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.extension.base.init.ExtensionInitializer;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.dialog.PolicyCenterDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.component.model.WebViewInitEvent;
import cn.talrolor.lib.webview.tbs.TbsInitializer;
import cn.valvofen.lib.push.PushConfig;
import cn.valvofen.lib.push.PushManager;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.model.GotoMainPageEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 原生启动页
 */

public class NativeSplashActivity extends FragmentActivity {

  private final Handler handler = new Handler();

  private boolean isCreated = false;
  /**
   * Set by the sticky WebViewInitEvent, which can arrive before or after onCreate finishes.
   */
  private boolean isWebViewInited = false;
  private PolicyCenterDialog policyDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A launcher MAIN intent that does not start a new task is a repeated launcher tap, so this
    // extra instance closes and the activity already in the task stays in front.
    if (!isTaskRoot()) {
      Intent intent = getIntent();
      String action = intent.getAction();
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null &&
          action.equals(Intent.ACTION_MAIN)) {
        finish();
        return;
      }
    }

    setContentView(R.layout.app_activity_native_splash);

    // Registering happens before isCreated is set. greenrobot EventBus delivers an already-posted
    // sticky event during register, while isCreated is still false, so the handler only sets its
    // flag and the check below shows the dialog.
    EventBus.getDefault().register(this);

    isCreated = true;
    Logger
        .info(LogModule.SPLASH, "onCreate, isWebViewInited: [%s], isCreated: [%s]", isWebViewInited,
            isCreated);
    if (isWebViewInited) {
      showPolicyDialogIfNeeded();
    }
  }

  /**
   * Sticky, so an event posted before registration still arrives. The policy step runs here only
   * if onCreate has already finished; otherwise onCreate runs it.
   */
  @Subscribe(sticky = true)
  public void onReceiveWebViewInitEvent(WebViewInitEvent event) {
    isWebViewInited = true;
    Logger
        .info(LogModule.SPLASH, "Receive WebViewInitEvent, isWebViewInited: [%s], isCreated: [%s]",
            isWebViewInited, isCreated);

    if (isCreated) {
      showPolicyDialogIfNeeded();
    }
  }

  /**
   * Order: start HomeActivity, post GotoMainPageEvent, then finish this screen with only an exit
   * animation.
   */
  private void goToMainPage() {

    startHomeActivity();

    EventBus.getDefault().post(new GotoMainPageEvent());

    finish();
    overridePendingTransition(0, cn.talrolor.lib.shca.R.anim.pageup_exit);
  }

  /**
   * Starts HomeActivity, then runs handleLaunchUri 100 ms later on the main handler, so a
   * deep-linked page opens after the home screen launch has been issued.
   */
  private void startHomeActivity() {
    Intent intent = new Intent(this, HomeActivity.class);
    startActivity(intent);

    //解析h5页面
    AppContextHolder.getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        handleLaunchUri();
      }
    }, 100);
  }

  private void showPolicyDialogIfNeeded() {
    // The "policy" preference stays false until the user accepts, so the dialog shows on first
    // launch and after a cancel. Once it is true, the app goes straight to the home screen.
    if (!PreferenceUtils.getBoolean(this, "policy", false)) {
      policyDialog =
          new PolicyCenterDialog(this, "", "",
              new PolicyCenterDialog.OnPolicyResultListener() {
                @Override
                public void onClick(String result) {
                  // On ok, consent is saved first and then the SDKs are set up. This class calls
                  // initSdks only on this accept path.
                  if (result.equals("ok")) {
                    PreferenceUtils.putBoolean(NativeSplashActivity.this, "policy", true);

                    policyDialog.dismiss();

                    initSdks();

                    goToMainPage();
                  } else if (result.equals("cancel")) {
                    // Nothing is stored on cancel, so the dialog appears again on the next launch.
                    policyDialog.dismiss();
                    finish();
                  } else {
                    // Any other result opens the privacy policy page and leaves the dialog
                    // showing.
                    PageRouter.getInstance().openUrl(NativeSplashActivity.this,
                        DomainManager.getH5Url("/protocol/privacyPolicy"));
                  }
                }
              });
      policyDialog.setCancelable(false);
      policyDialog.setCanceledOnTouchOutside(false);
      policyDialog.show();
    } else {
      goToMainPage();
    }
  }

  /**
   * Initializes the extension, TBS web view and push SDKs on the caller's thread, then defers
   * UserSessionStore.delayedInit by one second.
   */
  private void initSdks() {

    Application app = AppContextHolder.getApplication();


    ExtensionInitializer.init(app);
    TbsInitializer.init(app);

    //推送
    PushManager.getInstance().init(new PushConfig());
    PushManager.getInstance().setDebugMode(true);

    AppContextHolder.getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        UserSessionStore.delayedInit();
      }
    }, 1000);

  }

  /**
   * Known share and tracking parameters are stripped from the launch URI and the rest is split on
   * '?'. Only a URI with at least two '?' is routed. Without a URI, a "无" source is recorded. Any
   * exception is only logged.
   */
  private void handleLaunchUri() {
    try {

      Uri uri = getIntent().getData();

      if (uri != null) {

        Logger.info(LogModule.SPLASH, "h5页面[%s]", uri.toString());

        String path = uri.toString().replace("?from=singlemessage", "");
        path = path.replace("&share=true", "").replace("?code=true", "");
        path = path.replace("&isappinstalled=0", "").replace("&from=singlemessage", "").replace(
            "?isappinstalled=0", "");

        // Example: a URI of the form A?B?C splits into [A, B, C] and gives finalPath B?C. A URI
        // with one '?' splits into two parts, so nothing is opened and no event is sent. Any parts
        // after the third are dropped.
        String[] split = path.split("\\?");
        String finalPath = "";
        if (split != null && split.length > 2) {
          finalPath = split[1] + "?" + split[2];
          if (!isH5Url(finalPath)) {
            Logger.info(LogModule.SPLASH, "h5页面不属于应用域名[%s]", finalPath);
            return;
          }
          // &splash=true relies on finalPath already having a query, which the B?C form provides.
          PageRouter.getInstance().openUrl(NativeSplashActivity.this, finalPath + "&splash=true");
          overridePendingTransition(0, 0);
          // tofrom is read from the original, unstripped URI. The values wx, qq and timeline get
          // their own labels; any other value, or none, keeps the copied-link label.
          String tofrom = getQueryParameter(getIntent().getData().toString(), "tofrom");
          String value = "复制链接分享";
          if (tofrom.equals("wx")) {
            value = "微信好友分享";
          } else if (tofrom.equals("qq")) {
            value = "qq好友分享";
          } else if (tofrom.equals("timeline")) {
            value = "微信朋友圈分享";
          }
          HashMap<String, String> datamap = new HashMap<>();
          datamap.put("SourcePage", value);
          UMengManager.getInstance()
              .addClickTypeSuccessNumber("page_app", datamap);
        }

      } else {
        HashMap<String, String> datamap = new HashMap<>();
        datamap.put("SourcePage", "无");
        UMengManager.getInstance()
            .addClickTypeSuccessNumber("page_app", datamap);
      }
    } catch (Exception e) {
      Logger.info(LogModule.SPLASH, "handleLaunchUri failed: [%s]", e.toString());

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    overridePendingTransition(0, 0);
    // Balances the register call made in onCreate.
    EventBus.getDefault().unregister(this);
  }

  /**
   * True only for an http or https URL (case ignored) whose host matches, ignoring case, the host
   * of DomainManager.getH5Url("/"). A missing scheme or host on either side gives false.
   */
  private boolean isH5Url(String url) {
    Uri target = Uri.parse(url);
    Uri base = Uri.parse(DomainManager.getH5Url("/"));
    String scheme = target.getScheme();
    String host = target.getHost();
    if (scheme == null || host == null || base.getHost() == null) {
      return false;
    }
    if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http")) {
      return false;
    }
    return host.equalsIgnoreCase(base.getHost());
  }

  /**
   * Takes the text after the first '?' (the whole string if there is none), splits it on '&' and
   * returns the first piece containing tof, with "tof=" removed. Example: "x?a=1&tofrom=qq" with
   * "tofrom" gives "qq". Matching is by substring, so an earlier piece that contains the text
   * wins. No match gives "".
   */
  private String getQueryParameter(String uri, String tof) {
    String params = "";
    String value = "";
    String url = uri;
    if (url != null) {
      int n = url.indexOf("?");
      params = url.substring(n + 1);
    }
    if (params != null && params != "") {
      String[] p = params.split("&");
      for (String paramss : p) {
        if (paramss.contains(tof)) {
          value = paramss.replace(tof + "=", "");
          break;
        }
      }
    }

    return value;
  }
}

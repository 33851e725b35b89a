/*
 * Tracks each WebView page load and shows or hides an error view on its controller. onPageStarted
 * arms a timeout and clears the flags, onReceivedError marks the load as failed, and
 * onPageFinished uses those flags plus a live connectivity check to pick the timeout message, the
 * failure message, or hiding the error. The controller arrives only through onReload, so messages
 * are dropped until then. registerNetReceiver feeds network changes back in: a toast when the
 * network drops, and a reload of the last started WebView when it returns.
 */
package cn.talrolor.lib.webview.core.handler;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.valvofen.lib.pdf.receiver.NetStatusReceiver;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.client.interceptor.BaseUriInterceptor;
import cn.talrolor.lib.webview.component.service.WebViewService;

public class LoadingStateHandler extends BaseUriInterceptor {

    /**
     * 20 * 1000 = 20000 ms, so a page still loading 20 seconds after its latest onPageStarted is
     * reported as timed out.
     */
    private final int TIMEOUT_MS = 20 * 1000;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * handler, and the timeout runnable runs there.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * Static, so the last network state reported by any instance's receiver is shared by all
     * instances.
     */
    public static boolean networkAvailable = true;
    private WebViewController container;
    private boolean loading = false;
    private boolean timedOut = false;
    private boolean loadFailed = false;
    /**
     * Set by onPageStarted and null until a page starts.
     */
    WebViewService webView;
    private NetStatusReceiver netStatusReceiver;
    private Context receiverContext;

    @Override
    public void onReload(WebViewController webViewController, Uri uri, long eventId) {
        super.onReload(webViewController, uri, eventId);
        container = webViewController;
    }

    /**
     * 注册当前webview网络变化广播
     */
    public void registerNetReceiver(NetStatusReceiver netStatusReceiver, WebViewController webViewController) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.gardevik.shhyz.permissions.brocast_action");
        // Registered with LocalBroadcastManager for intents sent through that manager in this
        // process, and with the activity for the system connectivity broadcast.
        LocalBroadcastManager.getInstance(webViewController.getActivity())
                .registerReceiver(netStatusReceiver, intentFilter);
        webViewController.getActivity().registerReceiver(netStatusReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.receiverContext = webViewController.getActivity();
        this.netStatusReceiver = netStatusReceiver;
        this.netStatusReceiver.setNetStateListener(new NetStatusReceiver.NetStateListener() {
            @Override
            public void onNetStatusChanged(boolean isAvailable) {
                Log.d("网络变化",isAvailable+"::");
                networkAvailable = isAvailable;
                if (!isAvailable) {
                    ToastUtils.show(webViewController.getActivity(), "网络不可用，请检查网络", false);
                } else {
                    // With no started WebView yet, a restored network is only recorded and nothing
                    // reloads.
                    if (webView != null) {
                        webView.reload();


                    }
                }
            }
        });
    }

    @Override
    public void onReceivedTitle(WebViewService webView, String error) {
        super.onReceivedTitle(webView, error);
        // A title equal to this fixed text counts as a failed page, and the failure message is
        // shown at once.
        if (error.equals("网页无法打开")) {
            showError("加载失败,请点击屏幕重试");
        }
    }

    @Override
    public void onPageStarted(WebViewService webView, Uri uri) {
        super.onPageStarted(webView, uri);
        this.webView = webView;
        loading = true;
        timedOut = false;
        loadFailed = false;
        // Clearing earlier callbacks keeps a single pending timeout, measured from the latest
        // start; otherwise an older timer could report a timeout on a newer page.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The message shows only while loading is still true, which onReceivedError and
                // the normal path of onPageFinished clear.
                if (loading) {
                    timedOut = true;
                    showError("加载超时,请点击屏幕重试");
                }
            }
        }, TIMEOUT_MS);
    }

    @Override
    public void onPageFinished(WebViewService webView, Uri uri) {
        super.onPageFinished(webView, uri);

        try {
            boolean isAvailable = isNetworkConnected(AppContextHolder.getInstance().getContext());
            if (timedOut) {
                showError("加载超时,请点击屏幕重试");
            } else if (loadFailed || !isAvailable) {//加载失败或者网络不可用
                showError("加载失败,请点击屏幕重试");
                return;
            } else {
                // A load that neither timed out nor failed, with a network present, hides any
                // error view shown earlier.
                reloadPage();
            }
        } catch (Exception e) {
            //ignore
        }
        loadFailed = false;
        loading = false;
        timedOut = false;
    }

    @Override
    public void onReceivedError(WebViewService webView, Uri uri) {
        super.onReceivedError(webView, uri);
        // Clearing loading keeps the pending timeout from also firing; the failure message itself
        // waits for onPageFinished.
        loading = false;
        timedOut = false;
        loadFailed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity's receiver goes with the page.
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(netStatusReceiver);
            // Nulling the context makes a repeated onDestroy skip unregistering.
            receiverContext = null;
        }
    }

    private void showError(String error) {
        if (container != null) {
            container.showError(error);
        }
    }


    private void reloadPage() {
        if (container != null) {
            container.hideError();
        }
    }


    /**
     * 判断移动网络或WiFi是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo mNetworkInfo = cm.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mwNetworkInfo = cm.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            // Only the mobile and Wi-Fi types are consulted; either one connected or still
            // connecting counts as available, and a missing ConnectivityManager counts as no
            // network.
            if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()
                    || mwNetworkInfo != null && mwNetworkInfo
                    .isConnectedOrConnecting()) {
                return true;
            }

        }
        return false;
    }
}

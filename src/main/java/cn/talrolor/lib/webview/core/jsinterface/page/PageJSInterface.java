/*
 * Bridges page JavaScript to native page actions: each @JavascriptInterface method logs its
 * argument, then hands the real work to the inherited execute. The browser, dialer, layer and
 * new-page methods first pass the inherited canPerformClickAction gate. Navigation methods tell
 * the page's PageJSMethod hook before PageRouter opens a page, and the pop methods forward to the
 * current WebViewController. Layer methods show or dismiss a LayerDialogFragment kept in a field,
 * and that fragment reports its dismissal back through the same PageJSMethod lookup while holding
 * this interface only weakly.
 */
package cn.talrolor.lib.webview.core.jsinterface.page;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.compatible.SimpleDialogFragment;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.talrolor.lib.webview.core.jsmethod.PageJSMethod;
import cn.talrolor.lib.webview.core.model.NewPageParameter;
import cn.talrolor.lib.webview.core.model.ShowLayerJSParameter;

import java.lang.ref.WeakReference;
import java.util.List;

@Keep
public class PageJSInterface extends SimpleJSInterface {

    @JavascriptInterface
    public void openBrowser(final String url) {
        Logger.debug(LogModule.WEBVIEW, "浏览器跳转url: [%s]", url);
        // Bridge calls arrive on a WebView background thread, so the gate, the scheme check and
        // the launch all sit inside the Runnable given to execute rather than running here.
        execute(new Runnable() {
            @Override
            public void run() {
                if (!canPerformClickAction("page.openBrowser")) {
                    return;
                }
                // Only http and https addresses go to the browser.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                SystemUtils.openUrl(AppContextHolder.getContext(), url, true);
            }
        });
    }

    @JavascriptInterface
    public void callPhone(final String phone) {
        Logger.debug(LogModule.WEBVIEW, "系统拨号页面跳转phone: [%s]", phone);
        execute(new Runnable() {
            @Override
            public void run() {
                if (!canPerformClickAction("page.callPhone")) {
                    return;
                }
                // The phone string is passed on unchecked; no format filter like the one in
                // openBrowser is applied.
                SystemUtils.callPhone(phone, AppContextHolder.getContext());
            }
        });
    }

    @JavascriptInterface
    public void setPageOrientation(final boolean orientation){
        Logger.debug(LogModule.WEBVIEW, "setPageOrientation[%s]", orientation);
        execute(new Runnable() {
            @Override
            public void run() {
                // Requests landscape when orientation is true, and portrait when it is false,
                // whatever the current orientation is.
                if (!orientation) {
                    //竖向
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    //横向
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @JavascriptInterface
    public void showLayer(final String json) {
        Logger.debug(LogModule.WEBVIEW, "json: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                if (!canPerformClickAction("PageJSInterface.showLayer")) {
                    return;
                }

                // A parse failure gives null, and an object failing isValid is handled the same
                // way: the user sees a toast, no layer is created, and the dialogFragment field
                // keeps its earlier value.
                ShowLayerJSParameter parameter = JsonUtil.parseObject(json, ShowLayerJSParameter.class);
                if (parameter != null && parameter.isValid()) {
                    showLayerView(parameter);
                } else {
                    ToastUtils.showToast(AppContextHolder.getContext(),"参数不合法");
                }
            }
        });
    }

    @JavascriptInterface
    public void closeLayer() {
        Logger.debug(LogModule.WEBVIEW, "closeLayer");
        execute(new Runnable() {
            @Override
            public void run() {
                // Only the most recently created layer is tracked. dismissAllowingStateLoss lets
                // the dismissal go through even after the activity has saved its state, and any
                // exception is printed and swallowed so the bridge call itself never fails.
                if (dialogFragment != null) {
                    try {
                        dialogFragment.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Most recent layer built by showLayerView; each showLayer replaces it, so closeLayer can only
     * dismiss the newest one.
     */
    private LayerDialogFragment dialogFragment;

    private void showLayerView(ShowLayerJSParameter parameter) {
        // The field is assigned before the activity check below, so when the activity is gone the
        // field still points at this unshown fragment.
        dialogFragment = new LayerDialogFragment(this);
        Bundle bundle = new Bundle();
        // LayerDialogFragment.isDialogCancelable reads this key back, defaulting to true when it
        // is absent.
        bundle.putBoolean("cancelable", parameter.isCancelable());
        dialogFragment.setArguments(bundle);

        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialogFragment.safeShow(activity.getSupportFragmentManager(), "LayerView");
    }

    @JavascriptInterface
    public void newPage(final String url) {
        Logger.debug(LogModule.WEBVIEW, "url: [%s]", url);
        execute(new Runnable() {
            @Override
            public void run() {
                if (!canPerformClickAction("PageJSInterface.newPage")) {
                    return;
                }

                // The page hook hears about the new page before routing, through a
                // NewPageParameter built from the url alone.
                PageJSMethod pageJSMethod = findJSMethod(PageJSMethod.class);
                if (pageJSMethod != null) {
                    pageJSMethod.onNewPage(new NewPageParameter(url));
                }

                // The top activity is preferred as the launch context, and the application context
                // is the fallback when the stack has none.
                ContextWrapper context = ActivityStack.getInstance().getTopActivity();
                if (context == null) {
                    context = AppContextHolder.getContext();
                }
                PageRouter.getInstance().openPage(context, url);
            }
        });
    }

    @JavascriptInterface
    public void newPageWithParameter(final String json) {
        Logger.debug(LogModule.WEBVIEW, "json: [%s]", json);
        // Unlike newPage, the JSON is parsed here on the bridge thread before execute, so
        // malformed input is only logged and nothing is queued.
        final NewPageParameter parameter = JsonUtil.parseObject(json, NewPageParameter.class);
        if (parameter != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    if (!canPerformClickAction("PageJSInterface.newPageWithParameter")) {
                        return;
                    }

                    PageJSMethod pageJSMethod = findJSMethod(PageJSMethod.class);
                    if (pageJSMethod != null) {
                        pageJSMethod.onNewPage(parameter);
                    }

                    ContextWrapper context = ActivityStack.getInstance().getTopActivity();
                    if (context == null) {
                        context = AppContextHolder.getContext();
                    }
                    // Type and id from the parsed JSON go to the router along with the url.
                    PageRouter.getInstance().openPage(context, parameter.getUrl(), parameter.getType(), parameter.getId());
                }
            });
        } else {
            Logger.error(LogModule.WEBVIEW, "Parse json error");
        }
    }

    @JavascriptInterface
    public void popById(String json) {
        Logger.debug(LogModule.WEBVIEW, "json: [%s]", json);
        // A JSON array of strings, for example ["a","b"], becomes the id list; a null parse result
        // logs an error instead of queuing a pop.
        final List<String> ids = JsonUtil.parseArray(json, String.class);
        if (ids != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    // Pop methods skip canPerformClickAction and do nothing when no controller is
                    // attached.
                    final WebViewController controller = getController();
                    if (controller != null) {
                        controller.popById(ids);
                    }
                }
            });
        } else {
            Logger.error(LogModule.WEBVIEW, "Parse json error");
        }
    }

    @JavascriptInterface
    public void popByType(String json) {
        Logger.debug(LogModule.WEBVIEW, "popByTypejson: [%s]", json);
        final List<String> types = JsonUtil.parseArray(json, String.class);
        if (types != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    final WebViewController controller = getController();
                    if (controller != null) {
                        controller.popByType(types);
                        // Closing pages of type "signPage" also notifies ActivityStack, only when
                        // a controller exists and only after popByType has run.
                        boolean isContainSignPage = types.contains("signPage");
                        if (isContainSignPage) {
                            ActivityStack.getInstance().onSignPageClosed();
                        }
                    }
                }
            });
        } else {
            Logger.error(LogModule.WEBVIEW, "Parse json error");
        }
    }

    @JavascriptInterface
    public boolean pop(final boolean animate) {
        Logger.debug(LogModule.WEBVIEW, "pop: [%s]", animate);
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.pop(animate);
                }
            }
        });
        // Always true, and produced before the Runnable runs, so it does not report whether a
        // controller was found or anything was popped.
        return true;
    }

    @JavascriptInterface
    public void popExcludeId(final String id) {
        Logger.debug(LogModule.WEBVIEW, "id: [%s]", id);
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.popExcludeId(id);
                }
            }
        });
    }

    @JavascriptInterface
    public void popExcludeType(final String type) {
        Logger.debug(LogModule.WEBVIEW, "type: [%s]", type);
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.popExcludeType(type);
                }
            }
        });
    }

    @JavascriptInterface
    public void popByTypeOther(final String type) {
        Logger.debug(LogModule.WEBVIEW, "type: [%s]", type);
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.popByTypeOther(type);
                }
            }
        });
    }

    @JavascriptInterface
    public void popAll() {
        Logger.debug(LogModule.WEBVIEW, "");
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.popAll();
                }
            }
        });
    }

    @JavascriptInterface
    public void popToMainPage() {
        Logger.debug(LogModule.WEBVIEW, "");
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.popToMainPage();
                }
            }
        });
    }

    @JavascriptInterface
    public void popToMePage() {
        Logger.debug(LogModule.WEBVIEW, "");
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    controller.popToMePage();
                }
            }
        });
    }

    @JavascriptInterface
    public void setFullScreen(final boolean fullScreen) {
        Logger.debug(LogModule.WEBVIEW, "fullScreen: [%s]", fullScreen);

        // The activity is read at call time, before execute, so a null activity drops the request,
        // and the captured activity is used later even if another has since come to the front.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            execute(new Runnable() {
                @Override
                public void run() {
                    DevicesUtils.setFullScreen(activity, fullScreen);
                }
            });
        }
    }

    @Override
    public void onControllerStart(WebViewController controller) {
        // super runs first so the base class handles the controller before onPageStart is sent to
        // the page hook.
        super.onControllerStart(controller);

        PageJSMethod pageJSMethod = findJSMethod(PageJSMethod.class);
        if (pageJSMethod != null) {
            pageJSMethod.onPageStart();
        }
    }

    /**
     * Dialog shown as a layer over the page; its "cancelable" argument decides whether it can be
     * cancelled, and on dismissal it notifies the owning interface's PageJSMethod.
     */
    public static class LayerDialogFragment extends SimpleDialogFragment {

        /**
         * Starts empty so a fragment made by the no-arg constructor, as the framework does when
         * recreating fragments, sends no dismiss callback; held weakly so the dialog does not keep
         * the interface alive.
         */
        private WeakReference<PageJSInterface> jsInterfaceRef = new WeakReference<>(null);

        public LayerDialogFragment() {
        }

        @SuppressLint("ValidFragment")
        public LayerDialogFragment(PageJSInterface pjsi) {
            // Used by showLayerView; this reference lives only in the instance and is not restored
            // on recreation, unlike the arguments bundle.
            this.jsInterfaceRef = new WeakReference<>(pjsi);
        }

        @Override
        protected boolean isDialogCancelable() {
            // Arguments are set by showLayerView before showing; a missing key means cancelable.
            return (getArguments().getBoolean("cancelable", true));
        }

        @Override
        public void onDismiss(DialogInterface di) {
            super.onDismiss(di);

            PageJSMethod pageJSMethod = findPageMethod();
            if (pageJSMethod != null) {
                pageJSMethod.onLayerDismiss();
            }
        }

        private PageJSMethod findPageMethod() {
            // Null once the interface has been collected or when the fragment came from the no-arg
            // constructor, which makes onDismiss a no-op for the page.
            PageJSInterface pjsi = jsInterfaceRef.get();
            if (pjsi != null) {
                return pjsi.findJSMethod(PageJSMethod.class);
            }
            return null;
        }
    }
}

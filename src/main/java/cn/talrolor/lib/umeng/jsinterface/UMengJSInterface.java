/*
 * Bridge exposed to web pages under the name "umeng" that takes analytics events, share requests
 * and a WeChat login request as JSON strings. Each @JavascriptInterface method logs its input and
 * passes the work to execute from SimpleJSInterface. event builds one attribute map per list item.
 * showShare opens a ShareBottomDialog whose choice starts a ShareAction or copies the link, then
 * reports the click through UMengManager. showLogin starts WeChat OAuth, and umAuthListener
 * receives the result. onActivityResult forwards activity results to UMShareAPI, which delivers
 * share and auth outcomes to the listeners.
 */
package cn.talrolor.lib.umeng.jsinterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;

import cn.talrolor.lib.umeng.R;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.dialog.ShareBottomDialog;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UMengJSInterface extends SimpleJSInterface {
    /**
     * The share dialog currently shown, or null; closeShareBottomDialog cancels and clears it, so
     * at most one dialog is held at a time.
     */
    private ShareBottomDialog confirmResubmitDialog;

    /**
     * Expects JSON like {"list":[{"key":..,"value":..}]}. The map is cleared at the start of each
     * pass, so each list item yields its own map with that one key/value plus name and tel. For
     * example, items a=1 and b=2 give two debug logs: {a:1,name,tel}, then {b:2,name,tel}.
     */
    @JavascriptInterface
    public void event(final String json) {
        Logger.debug(LogModule.UMENG, "友盟json: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without the policy flag nothing is parsed; only the raw JSON line logged
                    // before execute remains.
                    if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(),"policy",false))return;
                    // The token is read once, so every item in one call gets the same guest or
                    // logged-in decision.
                    String AuthToken = UserSessionStore.getAuthToken();//token
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        jsonObject.getString("id");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // A missing or empty list leaves nothing to do, and any exception from
                        // parsing an item is caught and printed below.
                        if (jsonArray != null && jsonArray.size() > 0)
                            for (int i = 0; i < jsonArray.size(); i++) {
                                map.clear();
                                JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(i).toString());
                                // An item whose key is name or tel is overwritten by the user
                                // fields written next.
                                map.put(jsonObject1.getString("key"), jsonObject1.getString("value"));
                                if (CharSequenceUtils.isEmpty((CharSequence) AuthToken)) {
                                    map.put("name", "游客");
                                    map.put("tel", "游客");
                                } else {
                                    map.put("name", CharSequenceUtils.isEmpty((CharSequence) UserSessionStore.getUserName()) ? "未实名用户" : UserSessionStore.getUserName());
                                    map.put("tel", UserSessionStore.getUserPhone());
                                }
                                ActivityStack.getInstance().getCurrentActivity();
                                Logger.debug(LogModule.UMENG, "友盟 mapjson: [%s]", JsonUtil.toJSONString(map));
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads title, url, description, contentType and contentName, and appends "&share=true" to the
     * url before any per-platform marker. For example, page?id=1 becomes page?id=1&share=true, and
     * for WeChat friends page?id=1&share=true&tofrom=wx.
     */
    @JavascriptInterface
    public void showShare(final String json) {
        Logger.debug(LogModule.UMENG, "友盟shareJson: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        String text = jsonObject.getString("title");
                        String url = jsonObject.getString("url");
                        String content = jsonObject.getString("description");
                        String contentType = jsonObject.getString("contentType");
                        String contentName = jsonObject.getString("contentName");
                        showShareBottomDialog(url + "&share=true", text, content, contentType, contentName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The JSON is only logged; each call asks for WeChat authorization on the current top
     * activity, and umAuthListener handles the result.
     */
    @JavascriptInterface
    public void showLogin(final String json) {
        Logger.debug(LogModule.UMENG, "友盟shareJson: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UMShareAPI.get(ActivityStack.getInstance().getCurrentActivity()).doOauthVerify(ActivityStack.getInstance().getCurrentActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Only logs and toasts the outcome. On completion the returned map is logged as JSON and
     * nothing is stored.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.debug(LogModule.UMENG, "友盟授权开始: [%s]", share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logger.debug(LogModule.UMENG, "友盟授权返回: [%s]", JsonUtil.toJSONString(map));
            Toast.makeText(ActivityStack.getInstance().getCurrentActivity(), "Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger.debug(LogModule.UMENG, "友盟授权返回: [%s]", i);
            Toast.makeText(ActivityStack.getInstance().getCurrentActivity(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(ActivityStack.getInstance().getCurrentActivity(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Passes activity results on to UMShareAPI so it can finish the auth and share requests
     * started from this interface.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(LogModule.UMENG, "友盟授权返回");
        UMShareAPI.get(ActivityStack.getInstance().getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Closes any open dialog before creating a new one, so repeated showShare calls do not stack
     * dialogs.
     */
    private void showShareBottomDialog(final String url, final String title, final String content, final String contentType, final String contentName) {
        try {
            closeShareBottomDialog();
            confirmResubmitDialog = new ShareBottomDialog(getActivity(), new ShareBottomDialog.OnShareResultListener() {
                @Override
                public void onClick(Dialog dialog, boolean isShare, String shareType) {
                    //宣传标注 微信好友qq好友微信朋友圈复制链接
                    String shareurl = url;
                    SHARE_MEDIA share_media = null;
                    HashMap<String, String> Hmap = new HashMap<>();
                    Hmap.put("ContentType", contentType);
                    Hmap.put("ContentName", "" + contentName);
                    // When isShare is true, wx, qq and wx_shape each pick a platform, a ShareMedia
                    // label and a tofrom suffix; wx_shape uses the suffix timeline.
                    if (isShare) {
                        if (shareType.equals("wx")) {
                            Hmap.put("ShareMedia", "微信好友");
                            share_media = SHARE_MEDIA.WEIXIN;
                            shareurl = url + "&tofrom=wx";
                        } else if (shareType.equals("qq")) {
                            Hmap.put("ShareMedia", "qq好友");
                            share_media = SHARE_MEDIA.QQ;
                            shareurl = url + "&tofrom=qq";
                        } else if (shareType.equals("wx_shape")) {
                            Hmap.put("ShareMedia", "微信朋友圈");
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            shareurl = url + "&tofrom=timeline";
                        }
                        // The thumbnail image is built on the current top activity while
                        // ShareAction uses getActivity(). The shared content is the link with its
                        // title and description, plus the app icon as thumbnail.
                        Activity activity = ActivityStack.getInstance().getCurrentActivity();
                        UMWeb web = new UMWeb(shareurl);
                        web.setTitle(title);//标题
                        UMImage image = new UMImage(activity, R.mipmap.app_icon);// 应用图标
                        web.setThumb(image);  //缩略图
                        web.setDescription(content);//描述
                        new ShareAction(getActivity()).withMedia(image).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
                    } else {
                        if (shareType.equals("cancle")) {
                            closeShareBottomDialog();
                            return;
                        } else if (shareType.equals("copy")) {
                            Hmap.put("ShareMedia", "复制链接");
                            shareurl = url + "&tofrom=copy";
                            ToastUtils.show(getActivity(), "复制成功", false);
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(shareurl);
                        }
                    }
                    // Reached for every choice except cancle. Hmap carries ContentType and
                    // ContentName, where a null name becomes the text "null" through string
                    // concatenation, plus ShareMedia when a known type was chosen.
                    UMengManager.getInstance().addClickTypeSuccessNumber("btn_app_share", Hmap);
                }
            });
            confirmResubmitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeShareBottomDialog() {
        if (confirmResubmitDialog != null) {
            confirmResubmitDialog.cancel();
            confirmResubmitDialog = null;
        }
    }

    /**
     * Turns share outcomes into toasts; the error toast appends the throwable's message, and
     * onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(getActivity(), "分享成功", false);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(getActivity(), "分享失败" + t.getMessage(), false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(getActivity(), "取消分享", false);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };
}

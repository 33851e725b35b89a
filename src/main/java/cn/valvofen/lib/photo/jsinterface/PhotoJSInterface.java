/*
 * Exposes picture selection to web pages. A call parses its JSON, builds a PhotoManager with this
 * object as the callback, and starts the sheet, camera or album. The host's activity results are
 * forwarded to that manager. Its outcome is sent to the page through PhotoJSMethod as a success
 * flag, a message and the uploaded URL.
 */
package cn.valvofen.lib.photo.jsinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.photo.callback.PhotoManager;
import cn.valvofen.lib.photo.callback.PhotoSelectCallback;
import cn.valvofen.lib.photo.jsmethod.PhotoJSMethod;
import cn.valvofen.lib.photo.model.SelectPictureJSParameter;
import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceType;
import cn.valvofen.lib.resource.model.ResourceFile;

/**
 * Photo JSBridge Interface
 */
@Keep
public class PhotoJSInterface extends SimpleJSInterface implements PhotoSelectCallback {

    /**
     * Only the latest request's manager is kept: a new call replaces it, and activity results go
     * to whichever manager is current.
     */
    private PhotoManager photoManager;

    @JavascriptInterface
    public void selectPicture(final String json) {
        Logger.info(LogModule.PHOTO, "json: [%s]", json);

        execute(new Runnable() {
            @Override
            public void run() {
                // The click guard can drop a call without sending any result to the page.
                if (!canPerformClickAction("PhotoJSInterface.selectPicture")) {
                    return;
                }

                SelectPictureJSParameter param = JsonUtil.parseObject(json, SelectPictureJSParameter.class);
                // Null from parsing or a failed isValid check reports an invalid-parameter failure
                // to the page.
                if (param != null && param.isValid()) {
                    photoManager = new PhotoManager(
                            param.getResourceType(),
                            param.getOwnerType(),
                            param.getUserId(),
                            param.getCompanyId(),
                            param.getBusinessType(),
                            PhotoJSInterface.this);

                    // Other actionType values start nothing and send no result.
                    switch (param.getActionType()) {
                        case 0: photoManager.show(getActivity());   break;  // 显示提示框，让用户选择
                        case 1: photoManager.openCamera(getActivity()); break;  // 打开相机
                        case 2: photoManager.openAlbum(getActivity());  break;  // 打开相册
                        default: break;
                    }
                } else {
                    onSelectPictureComplete(false, "参数不合法", null);
                }
            }
        });
    }

    @JavascriptInterface
    public void takePhoto() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Uses private, user-owned settings with empty user, company and business ids, and
                // always shows the choice sheet.
                photoManager = new PhotoManager(ResourceType.PRIVATE_RESOURCE, OwnerType.USER, "", "", "", PhotoJSInterface.this);
                photoManager.show(getActivity());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive before any request has created a manager are not forwarded.
        if (photoManager != null) {
            photoManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectPictureComplete(boolean success, String errorMsg, ResourceFile uploadFile) {
        // Results arriving after the WebView is detached are logged and dropped.
        if (isWebViewDetached()) {
            Logger.error(LogModule.PHOTO, "WebView detached");
            return;
        }

        PhotoJSMethod jsMethod = findJSMethod(PhotoJSMethod.class);
        if (jsMethod != null) {
            // A null file sends an empty URL string, which is what the failure paths in
            // PhotoManager produce.
            jsMethod.invokeSelectPictureCallback(success, errorMsg, uploadFile != null ? uploadFile.getUrl() : "");
        } else {
            Logger.error(LogModule.PHOTO, "Can not find [PhotoJSMethod]");
        }
    }
}

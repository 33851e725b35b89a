/*
 * Uploads a local file as a multipart form POST together with path, type and token parameters and
 * reports progress and the result to an UploadCallback. upload takes the path from the first
 * resource in the file's access-token response and the token from its local OSS result, then runs
 * the request with this instance as listener. On completion, success is read from the JSON
 * "success" flag. The resource id and a URL built from the local OSS root URL are then set on the
 * file, and the file is saved before the callback is told.
 */
package cn.valvofen.lib.resource.upload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.valvofen.lib.resource.ResourceStore;
import cn.valvofen.lib.resource.model.AccessTokenResource;
import cn.valvofen.lib.resource.model.ResourceFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于Token的文件上传器，通过Form表单上传整个文件
 */
public class TokenFileUploader implements DownloadProgressListener, Uploader {
    private final String uploadUrl;
    private RequestConfig request;

    private ResourceFile file;
    private UploadCallback callback;

    public TokenFileUploader(@Nullable String url) {
        this.uploadUrl = url;
    }

    @Override
    public void upload(Context activity, ResourceFile file, UploadCallback callback) {
        Logger.info(LogModule.UPLOAD, "Start upload file, file: [%s]", file);
        this.file = file;
        this.callback = callback;

        // Private resources send "2" and public ones "1", and any other type sends an empty
        // string.
        String type = "";
        switch (file.getResourceType()) {
            case PRIVATE_RESOURCE:
                type = "2";
                break;
            case PUBLIC_RESOURCE:
                type = "1";
                break;
        }

        String path = "";
        String token = "";

        // With no access-token response, path and token are both sent as empty strings.
        if (file.getAccessTokenResponse() != null) {
            // 只使用第一个资源的地址
            if (file.getAccessTokenResponse().getResources() != null && file.getAccessTokenResponse().getResources().size() > 0) {
                path = file.getAccessTokenResponse().getResources().get(0).getResourceUrl();
            }

            if (file.getAccessTokenResponse().getLocalOSSResult() != null) {
                token = file.getAccessTokenResponse().getLocalOSSResult().getSecurityToken();
            }
        }

        // Unlike the form uploader, this sends the file at the target path, not the source path.
        request = new RequestConfig.Builder().url(uploadUrl)
                .requestMode(RequestMode.UploadFile)
                .httpMethod(HttpMethod.HttpPost)
                .addParam("path", path)
                .addParam("type", type)
                .addParam("token", token)
                .listener(this)
                .file(new File(file.getTargetPath()))
                .fileKey("file")
                .mimeType("image/jpeg")
                .build();
        request.execute();
    }

    @Override
    public boolean paramsForApi(@NonNull RequestConfig requestConfig, @NonNull Map<String, Object> bodyParams) {
        return true;
    }

    // 当请求处理中
    @Override
    public void onProgress(long size, long fileSize) {
        // Zero file size reports 0, and otherwise the value is the uploaded fraction, for example
        // 750 of 1000 gives 0.75.
        double progress = (fileSize == 0) ? 0 : 1.0 * size / fileSize;
        if (callback != null) {
            callback.onUploadProgress(file, (float) progress);
        }
    }

    @Override
    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult result) {
        boolean succeed = false;

        String errorMsg = null;
        if (result.resultCode == ResultCode.Success && !TextUtils.isEmpty(result.body)) {
            try {
                JSONObject jsonObject = JSON.parseObject(result.body);
                if (jsonObject != null) {
                    // getBooleanValue yields false when "success" is missing, so an HTTP success
                    // without that flag still counts as failure.
                    succeed = jsonObject.getBooleanValue("success");
                    errorMsg = jsonObject.getString("errorMsg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (succeed) {
            String resourceUrl = null;
            String resourceId = null;
            // Only the first resource is used here, so success with no resources leaves both id
            // and URL null.
            if (file.getAccessTokenResponse() != null && file.getAccessTokenResponse().getResources() != null && file.getAccessTokenResponse().getResources().size() > 0) {
                AccessTokenResource accessTokenResource = file.getAccessTokenResponse().getResources().get(0);
                resourceId = accessTokenResource.getResourceId();
                // The URL needs both a non-empty resource URL and a local OSS result, and without
                // either it stays null while the id is still set.
                if (StringUtils.isNotEmpty(accessTokenResource.getResourceUrl()) && file.getAccessTokenResponse().getLocalOSSResult() != null) {
                    try {
                        // Encoding, then restoring slashes and path-style spaces, keeps path segments intact. "dir/a
                        // b.jpg" becomes "dir%2Fa+b.jpg" and then "dir/a%20b.jpg".
                        resourceUrl = URLEncoder.encode(accessTokenResource.getResourceUrl(), "utf-8").replace("%2F", "/").replace("+", "%20");
                        // The encoded path is appended to the root URL with a single "/" between
                        // them.
                        resourceUrl = StringUtils.join(file.getAccessTokenResponse().getLocalOSSResult().getRootUrl(), "/", resourceUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Written even when null, replacing any values left from an earlier upload.
            file.setResourceUrl(resourceUrl);
            file.setResourceId(resourceId);

            // 保存上传成功的资源信息
            ResourceStore.save(file);

            Logger.info(LogModule.UPLOAD, "Upload file success, file: [%s]", file);
        } else {
            Logger.error(LogModule.UPLOAD, "Upload file failed, errorMsg: [%s], file: [%s]", errorMsg, file);
        }

        if (callback != null) {
            // Called once per completion, after the file has been saved on success.
            callback.onUploadFinished(succeed, file);
        }
    }

    @Override
    public void onWillStart(@NonNull RequestConfig requestConfig) {

    }

}

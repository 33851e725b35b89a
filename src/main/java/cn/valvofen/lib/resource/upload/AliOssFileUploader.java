/*
 * Uploads one resource file to an Alibaba Cloud OSS bucket and reports progress and the result to
 * an UploadCallback. upload reads the STS credentials, endpoint, bucket and object key from the
 * file's access-token response and starts an asynchronous put, with this instance as both the
 * progress and the completion callback. The OSS callbacks cast their arguments and delegate to
 * reportProgress, handleUploadSuccess or handleUploadFailure. The last two post message 1 or 0 to
 * a Handler, and notifyResult then fills in the resource id and URL and calls the callback. The
 * Handler runs on the thread that constructed the uploader.
 */
package cn.valvofen.lib.resource.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.valvofen.lib.resource.ResourceStore;
import cn.valvofen.lib.resource.model.AccessTokenResource;
import cn.valvofen.lib.resource.model.ResourceFile;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 基于阿里云OSS对象存储的文件上传器
 */
public class AliOssFileUploader implements Uploader, OSSCompletedCallback, OSSProgressCallback {

    /**
     * Set on each upload call and read later by the asynchronous OSS callbacks, so a second upload
     * on the same instance replaces them for any callbacks still pending.
     */
    private ResourceFile file;
    private UploadCallback callback;

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        // The cast holds because this instance is only passed to asyncPutObject together with a
        // PutObjectRequest.
        handleUploadFailure((PutObjectRequest) request, clientException, serviceException);
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        reportProgress((PutObjectRequest) request, currentSize, totalSize);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        handleUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    /**
     * Returns as soon as the put is queued, and the outcome arrives later through onSuccess or
     * onFailure.
     */
    @Override
    public void upload(Context activity, ResourceFile file, UploadCallback callback) {
        Logger.info(LogModule.UPLOAD, "Start uploading file, srcFile: [%s], targetFile: [%s]", file.getSrcPath(), file.getTargetPath());
        this.file = file;
        this.callback = callback;

        // Every credential, the endpoint and the bucket come from getAliOSSResult(), so the
        // access-token response must already be filled in before upload is called.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(file.getAccessTokenResponse().getAliOSSResult().getAccessKeyId(),
                file.getAccessTokenResponse().getAliOSSResult().getAccessKeySecret(),
                file.getAccessTokenResponse().getAliOSSResult().getSecurityToken());

        // The application context is passed so the client holds no reference to the caller's
        // activity.
        OSS oss = new OSSClient(activity.getApplicationContext(), file.getAccessTokenResponse().getAliOSSResult().getRootUrl(), credentialProvider);

        String resourceUrl = "";
        // 确定资源地址
        for (AccessTokenResource resource : file.getAccessTokenResponse().getResources()) {
            // The object key is the URL of the first resource whose hash equals this file's hash,
            // and it stays empty if none matches.
            if (resource.getFileHash() != null && resource.getFileHash().equals(file.getFileHash())) {
                resourceUrl = resource.getResourceUrl();
                break;
            }
        }

        // 构造文件上传请求
        PutObjectRequest request = new PutObjectRequest(file.getAccessTokenResponse().getAliOSSResult().getBucketName(), resourceUrl, file.getTargetPath());
        // The progress callback must be set before the request is sent, or no progress is
        // reported.
        request.setProgressCallback(this);
        oss.asyncPutObject(request, this);
    }

    /**
     * 上报上传进度
     */
    public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // A zero total returns 0 instead of NaN or Infinity, and otherwise the value is a
        // fraction, for example 512 of 2048 bytes gives 0.25.
        double progress = (totalSize == 0) ? 0 : 1.0 * currentSize / totalSize;
        if (callback != null) {
            callback.onUploadProgress(file, (float) progress);
        }
    }

    /**
     * 上传成功：保存资源并通过 Handler 通知结果
     */
    public void handleUploadSuccess(PutObjectRequest request, PutObjectResult result) {
        // The file is saved before the message is posted, so the store already holds it when
        // onUploadFinished runs.
        ResourceStore.save(file);
        handler.sendEmptyMessage(1);
    }

    /**
     * 上传失败：记录错误并通过 Handler 通知结果
     */
    public void handleUploadFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Client-side errors are only printed, and only service errors are logged with their
        // request details.
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            Logger.error(LogModule.UPLOAD, "Upload file fail, srcFile: [%s], targetFile: [%s], errorCode: [%s], requestId: [%s], hostId: [%s], rawMessage: [%s]",
                    file.getSrcPath(), file.getTargetPath(), serviceException.getErrorCode(), serviceException.getRequestId(), serviceException.getHostId(), serviceException.getRawMessage());
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Runs on the Handler's thread, which keeps callback calls off the OSS SDK's worker thread.
     */
    private void notifyResult(boolean succeed) {
        if (succeed) {
            Logger.info(LogModule.UPLOAD, "Upload file success, srcFile: [%s], targetFile: [%s]", file.getSrcPath(), file.getTargetPath());

            List<AccessTokenResource> accessTokenResources = file.getAccessTokenResponse().getResources();

            // 描述资源文件被上传到哪里的信息
            String resourceUrl = null;
            String resourceId = null;

            // The id and URL come from the first resource whose hash matched in upload, or from the
            // first resource if none matched.
            if (accessTokenResources != null && file.getAccessTokenResponse().getResources().size() > 0) {
                AccessTokenResource accessTokenResource = file.getAccessTokenResponse().getResources().get(0);
                for (AccessTokenResource resource : accessTokenResources) {
                    if (resource.getFileHash() != null && resource.getFileHash().equals(file.getFileHash())) {
                        accessTokenResource = resource;
                        break;
                    }
                }

                resourceId = accessTokenResource.getResourceId();

                // When the chosen resource has no URL, resourceUrl stays null while resourceId is
                // still set.
                if (StringUtils.isNotEmpty(accessTokenResource.getResourceUrl())) {
                    try {
                        resourceUrl = StringUtils.join("https://", file.getAccessTokenResponse().getAliOSSResult().getBucketName(), ".", file.getAccessTokenResponse().getAliOSSResult().getRootUrl(), "/",
                                URLEncoder.encode(accessTokenResource.getResourceUrl(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both fields are written even when null, which clears any values left from an earlier
            // upload.
            file.setResourceUrl(resourceUrl);
            file.setResourceId(resourceId);

            if (callback != null) {
                callback.onUploadFinished(true, file);
            }
        } else {
            Logger.error(LogModule.UPLOAD, "Upload file failed, srcFile: [%s], targetFile: [%s]", file.getSrcPath(), file.getTargetPath());
            if (callback != null) {
                callback.onUploadFinished(false, file);
            }
        }
    }

    /**
     * Created during construction, so it is bound to that thread's Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 1 comes from handleUploadSuccess and any other code, including the 0 sent on
            // failure, counts as failure.
            boolean succeed = (msg.what == 1);
            notifyResult(succeed);
        }
    };

}

/*
 * Uploads a whole local file as a multipart form POST to a fixed URL and reports progress and the
 * result to an UploadCallback. upload builds and runs the request with this instance as its
 * listener, and the network layer then calls onProgress and onDidCompleted. Success needs an HTTP
 * success code and a JSON body with a "data" object. Its "filename" is stored on the file, and the
 * file is saved before the callback is told.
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
import cn.valvofen.lib.resource.ResourceStore;
import cn.valvofen.lib.resource.model.ResourceFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * 通过Form表单上传整个文件的上传器
 */
public class FormFileUploader implements DownloadProgressListener, Uploader {
    private final String uploadUrl;
    private RequestConfig request;

    private ResourceFile file;
    private UploadCallback callback;

    /**
     * The URL may be null and is passed to the request builder unchanged.
     */
    public FormFileUploader(@Nullable String url) {
        this.uploadUrl = url;
    }

    @Override
    public void upload(Context activity, ResourceFile file, UploadCallback callback) {
        Logger.info(LogModule.UPLOAD, "开始上传文件:", file.getSrcPath());
        this.file = file;
        this.callback = callback;

        // Sends the file at the source path under the form field "file", always labelled
        // image/jpeg whatever its content.
        request = new RequestConfig.Builder().url(uploadUrl)
                .requestMode(RequestMode.UploadFile)
                .httpMethod(HttpMethod.HttpPost)
                .listener(this)
                .file(new File(file.getSrcPath()))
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
        // Zero file size reports 0, and otherwise progress is size divided by file size, for
        // example 300 of 1200 gives 0.25.
        double progress = (fileSize == 0) ? 0 : 1.0 * size / fileSize;
        if (callback != null) {
            callback.onUploadProgress(file, (float) progress);
        }
    }

    @Override
    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult result) {
        boolean succeed = false;
        // Any failure, whether a bad code, an empty body, unparsable JSON or a missing "data"
        // object, leaves succeed false.
        if (result.resultCode == ResultCode.Success && !TextUtils.isEmpty(result.body)) {
            try {
                JSONObject jsonObject = JSON.parseObject(result.body);
                if (jsonObject != null) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    if (dataJson != null) {
                        // A "data" object without "filename" still counts as success and sets the
                        // file name to null.
                        file.setFileName(dataJson.getString("filename"));
                        succeed = true;
                    }
                    Logger.debug(LogModule.UPLOAD, "dataJson:", String.valueOf(dataJson));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (succeed) {
            // Only successful uploads are saved, but the callback below is called in both cases.
            ResourceStore.save(file);
        }
        Logger.debug(LogModule.UPLOAD, "上传文件完毕:", file.toString());
        if (callback != null) {
            callback.onUploadFinished(succeed, file);
        }
    }

    @Override
    public void onWillStart(@NonNull RequestConfig requestConfig) {

    }

}

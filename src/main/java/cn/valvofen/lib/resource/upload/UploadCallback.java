/*
 * Receives progress as a fraction and a final success flag for an uploaded resource file.
 */
package cn.valvofen.lib.resource.upload;

import androidx.annotation.NonNull;

import cn.valvofen.lib.resource.model.ResourceFile;

/**
 * 资源文件的上传回调接口
 */
public interface UploadCallback {

    void onUploadProgress(@NonNull ResourceFile resourceFile, float progress);

    void onUploadFinished(boolean success, @NonNull ResourceFile resourceFile);

}

/*
 * Starts an upload of one resource file and reports back through the given callback.
 */
package cn.valvofen.lib.resource.upload;

import android.content.Context;

import cn.valvofen.lib.resource.model.ResourceFile;

/**
 * 上传文件的接口
 */
public interface Uploader {

    void upload(Context context, ResourceFile resourceFile, UploadCallback callback);

}

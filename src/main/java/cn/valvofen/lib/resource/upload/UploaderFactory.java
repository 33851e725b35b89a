/*
 * Chooses the uploader for a storage type: Alibaba OSS for OSS_TYPE_ALI, and the token uploader
 * posting to the given URL for any other value.
 */
package cn.valvofen.lib.resource.upload;

import cn.valvofen.lib.resource.model.AccessTokenResponse;

// 创建一个上传器
public class UploaderFactory {

    public static Uploader createUploader(String local_oss_url, int ossType) {
        Uploader uploader;
        if (ossType == AccessTokenResponse.OSS_TYPE_ALI) {
            uploader = new AliOssFileUploader();
        } else {
            uploader = new TokenFileUploader(local_oss_url);
        }
        return uploader;
    }

}

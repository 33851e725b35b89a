package cn.valvofen.lib.photo.callback;

import cn.valvofen.lib.resource.model.ResourceFile;

/**
 * 图片选择回调
 */
public interface PhotoSelectCallback {

    /**
     * 选择图片完成
     *
     * @param success   结果，true：表示成功；false：表示失败
     * @param errorMsg  错误提示
     * @param file      上传的文件
     */
    void onSelectPictureComplete(boolean success, String errorMsg, ResourceFile file);
}

package cn.talrolor.lib.qrcode.picture;

/**
 * On failure, PhotoPicker passes an empty path or an error text.
 */
public interface SelectPictureCallback {

    /**
     * 选取图片结束回调
     *
     * @param success 成功失败？
     * @param path    路径
     */
    void onSelectPictureComplete(boolean success, String path);
}

package cn.talrolor.lib.qrcode.write;

/**
 * Receives the result of a write with its file path and error text.
 */
public interface WriteCallback {

    /**
     * 写入完成回调
     *
     * @param success
     * @param filePath
     * @param errorMsg
     */
    void onWriteComplete(boolean success, String filePath, String errorMsg);
}

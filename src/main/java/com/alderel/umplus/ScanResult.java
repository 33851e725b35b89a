package com.alderel.umplus;

/**
 * 获取扫描结果的 回调接口
 *
 */
public interface ScanResult {
    /**
     * Receives the scan result text on success; qrCodeFail receives the error message instead.
     */
    public void qrCodeResult(String msg);
    public void qrCodeFail(String errmsg);
}

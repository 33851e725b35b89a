/*
 * ScanResult callback that turns the outcome of a scan into a JSON result. The result is stored
 * through Result.setPayResult, and then the activity's result dialog is shown for operateState.
 */
package com.alderel.umplus.dao;

import com.alderel.umplus.ScanResult;

import org.json.JSONObject;

class MainActivity$15$3 implements ScanResult {
    final MainActivity$15 outer;

    MainActivity$15$3(MainActivity$15 outer) {
        super();
        this.outer = outer;
    }

    /**
     * A failed scan is reported as code 10001, with the given message appended to a scan-failed
     * prefix.
     */
    public void qrCodeFail(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("returnCode", 10001);
            result.put("returnMsg", "扫一扫操作失败:" + message);
        }
        catch(Exception e) {
            // A put failure is only printed, so the object, possibly empty, is still stored below.
            e.printStackTrace();
        }

        Result.setPayResult(result.toString());
        this.outer.this$0.ShowResultDlg(this.outer.this$0.operateState);
    }

    /**
     * A successful scan gives code 0 and puts the scanned text unchanged under the "result" key.
     */
    public void qrCodeResult(String code) {
        JSONObject result = new JSONObject();
        try {
            result.put("returnCode", 0);
            result.put("returnMsg", "请求成功");
            result.put("result", code);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        Result.setPayResult(result.toString());
        this.outer.this$0.ShowResultDlg(this.outer.this$0.operateState);
    }
}

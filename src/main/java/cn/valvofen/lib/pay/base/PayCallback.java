/*
 * Callback that is told whether a payment succeeded, with a message.
 */
package cn.valvofen.lib.pay.base;

/**
 * 支付回调
 */
public interface PayCallback {

    void onPayComplete(boolean success, String message);
}

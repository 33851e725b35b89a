/*
 * Single-callback contract that returns a token together with a success flag and the
 * OrderReturnBean it belongs to.
 */
package cn.talrolor.lib.shca.core;

import androidx.annotation.Keep;

import cn.talrolor.lib.shca.model.OrderReturnBean;

@Keep
public interface OrderResultHandler {

    void onGetCATokenComplete(OrderReturnBean orderBean, boolean success, String token);

}

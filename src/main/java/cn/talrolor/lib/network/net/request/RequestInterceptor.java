package cn.talrolor.lib.network.net.request;

import cn.talrolor.lib.network.net.model.NetworkResult;

/**
 * Hooks around a request's run on the pool thread, and its result on the main thread.
 */
public interface RequestInterceptor {

    /**
     * True stops the request with Interrupt.
     */
    boolean onBeforeRequest(RequestConfig request);

    void onAfterRequest(RequestConfig request);

    void onResult(RequestConfig request, NetworkResult result);
}

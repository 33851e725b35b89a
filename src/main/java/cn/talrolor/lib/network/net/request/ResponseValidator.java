package cn.talrolor.lib.network.net.request;

import cn.talrolor.lib.network.net.model.NetworkResult;

import java.util.Map;

/**
 * Checks a request's params before it is sent, and its result after the response is read.
 */
public interface ResponseValidator {

    /**
     * @return a result whose code is Success to let the request go on
     */
    NetworkResult validate(RequestConfig request, Map<String, Object> params);

    /**
     * May change the result's code and message.
     */
    void validate(RequestConfig request, NetworkResult result);
}

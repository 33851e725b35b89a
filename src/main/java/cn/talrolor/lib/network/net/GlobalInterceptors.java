/*
 * Keeps one process-wide list of ResponseValidator objects. NetRequest.getInterceptors appends
 * these after a request's own validator, and checkParams runs them before the request is sent.
 */
package cn.talrolor.lib.network.net;

import cn.talrolor.lib.network.net.request.ResponseValidator;

import java.util.ArrayList;
import java.util.List;

public class GlobalInterceptors {

    private static List<ResponseValidator> interceptors = new ArrayList<>();

    public static void addInterceptor(ResponseValidator interceptor) {
        interceptors.add(interceptor);
    }

    public static List<ResponseValidator> getInterceptors() {
        return interceptors;
    }
}

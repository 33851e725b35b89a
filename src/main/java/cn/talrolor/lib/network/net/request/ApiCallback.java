package cn.talrolor.lib.network.net.request;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.NetworkResult;

import java.util.Map;

/**
 * What a request tells its caller: before it starts, to check its params, and its result.
 */
public interface ApiCallback {

    /**
     * False ends the request with ParamsError.
     */
    boolean paramsForApi(@NonNull RequestConfig request, @NonNull Map<String, Object> params);

    void onWillStart(@NonNull RequestConfig request);

    void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result);
}

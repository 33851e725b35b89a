package cn.talrolor.lib.network.net.request;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.NetworkResult;

import java.util.Map;

/**
 * ApiCallback with empty steps, so a caller overrides only what it needs. Params pass.
 */
public abstract class RequestCallback implements ApiCallback {

    @Override
    public boolean paramsForApi(@NonNull RequestConfig request, @NonNull Map<String, Object> params) {
        return true;
    }

    @Override
    public void onWillStart(@NonNull RequestConfig request) {
    }

    @Override
    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
    }
}

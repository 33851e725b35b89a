package cn.talrolor.lib.network.net.request;

import cn.talrolor.lib.network.net.model.NetworkResult;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the OkHttp request for one mode and reads its response into the result.
 */
public interface RequestProcessor {

    void buildRequest(Request.Builder builder);

    void handleResponse(Response response, NetworkResult result);
}

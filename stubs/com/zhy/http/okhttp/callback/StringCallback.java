// Stand-in for okhttputils' StringCallback (see OkHttpUtils).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Receives the response body as text, or the failure; both on the main thread. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}

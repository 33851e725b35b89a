package cn.talrolor.lib.network.net.request;

import android.content.Context;

import cn.talrolor.lib.network.net.NetRequest;
import cn.talrolor.lib.network.net.Settings;
import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetConfig;
import cn.talrolor.lib.network.net.model.Priority;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.network.net.model.RetryInterceptor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * One request, as its handlers and callbacks see it. Built by {@link Builder}, run by start.
 */
public interface RequestConfig {

    Settings getConfig();

    void recycle();

    boolean start();

    boolean startOn(Executor executor);

    default boolean execute() {
        return start();
    }

    default boolean send() {
        return start();
    }

    boolean isResumed();

    void cancel();

    String getUrl();

    Priority getPriority();

    RequestMode getRequestType();

    String getMethodName();

    default HttpMethod getMethod() {
        return getConfig().getMethod();
    }

    String getTag();

    int getRetryCount();

    RetryInterceptor getRetryInterceptor();

    Map<String, Object> getParams();

    /**
     * The POST body.
     */
    BodyHolder getCacheStrategy();

    RequestInterceptor getProgressListener();

    /**
     * The request's own validator, then the global ones.
     */
    List<ResponseValidator> getInterceptors();

    /**
     * The same validators, for the response.
     */
    default Set<ResponseValidator> getApiValidators() {
        return new LinkedHashSet<>(getInterceptors());
    }

    Context getContext();

    boolean shouldCache();

    File getDownloadFile();

    File getCacheFile();

    default File getUploadFile() {
        return getConfig().getUploadFile();
    }

    default String getFileKey() {
        return getConfig().getFileKey();
    }

    default boolean isResumeEnabled() {
        return getConfig().isResumeEnabled();
    }

    WeakReference<ApiCallback> getWeakCallback();

    WeakReference<DownloadProgressListener> getWeakListener();

    boolean isCanceled();

    Object getExtra();

    NetConfig getNetConfig();

    String getContentType();

    boolean isSameRequest(RequestConfig otherRequest);

    boolean isForceNetwork();

    boolean isFromCache();

    Map<String, String> getExtraHeaders();

    String getHostName();

    /**
     * Collects a request's settings; build gives the request, which runs on start/execute/send.
     * Names joined by "/" below set the same thing.
     */
    class Builder {

        private final Settings settings = new Settings();

        /** url / setUrl */
        public Builder url(String url) {
            settings.setUrl(url);
            return this;
        }

        public Builder setUrl(String url) {
            return url(url);
        }

        /** method / httpMethod / setMethod */
        public Builder method(HttpMethod method) {
            settings.setMethod(method);
            return this;
        }

        public Builder httpMethod(HttpMethod method) {
            return method(method);
        }

        public Builder setMethod(HttpMethod method) {
            return method(method);
        }

        public Builder body(BodyHolder body) {
            settings.setBody(body);
            return this;
        }

        /** tag / setTag / apiName */
        public Builder tag(String tag) {
            settings.setTag(tag);
            return this;
        }

        public Builder setTag(String tag) {
            return tag(tag);
        }

        public Builder apiName(String apiName) {
            return tag(apiName);
        }

        /** callback / listener: the result callback */
        public Builder callback(ApiCallback callback) {
            settings.setCallback(callback);
            return this;
        }

        public Builder listener(ApiCallback callback) {
            return callback(callback);
        }

        /** listener / setListener: a callback that also hears progress */
        public Builder listener(DownloadProgressListener listener) {
            settings.setListener(listener);
            return this;
        }

        public Builder setListener(DownloadProgressListener listener) {
            return listener(listener);
        }

        /** showLoading / setShowLoading: no loading view is shown here (see README). */
        public Builder showLoading(boolean showLoading) {
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            return showLoading(showLoading);
        }

        /** cancelable / setCancelable, cancelWithTag: every request can be cancelled by cancel(). */
        public Builder cancelable(boolean cancelable) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder cancelWithTag(boolean cancelWithTag) {
            return this;
        }

        /** cache / setCache */
        public Builder cache(boolean cache) {
            settings.setCache(cache);
            return this;
        }

        public Builder setCache(boolean cache) {
            return cache(cache);
        }

        /** retryCount / maxRetries: attempts after the first */
        public Builder retryCount(int retryCount) {
            settings.setRetryCount(retryCount);
            return this;
        }

        public Builder maxRetries(int retryCount) {
            return retryCount(retryCount);
        }

        /** retryCondition / retryPolicy / retryStrategy */
        public Builder retryCondition(RetryInterceptor retryInterceptor) {
            settings.setRetryInterceptor(retryInterceptor);
            return this;
        }

        public Builder retryPolicy(RetryInterceptor retryInterceptor) {
            return retryCondition(retryInterceptor);
        }

        public Builder retryStrategy(RetryInterceptor retryInterceptor) {
            return retryCondition(retryInterceptor);
        }

        /** requestMode / setMode */
        public Builder requestMode(RequestMode mode) {
            settings.setRequestType(mode);
            return this;
        }

        public Builder setMode(RequestMode mode) {
            return requestMode(mode);
        }

        /** The file to upload. */
        public Builder file(File file) {
            settings.setUploadFile(file);
            return this;
        }

        /** The form field of the uploaded file. */
        public Builder fileKey(String fileKey) {
            settings.setFileKey(fileKey);
            return this;
        }

        public Builder mimeType(String mimeType) {
            settings.setContentType(mimeType);
            return this;
        }

        /** Where a download is written. */
        public Builder setSaveFile(File file) {
            settings.setDownloadFile(file);
            return this;
        }

        /** A download continues an existing partial file. */
        public Builder setResumable(boolean resumable) {
            settings.setResumeEnabled(resumable);
            return this;
        }

        public Builder header(String name, String value) {
            settings.getExtraHeaders().put(name, value);
            return this;
        }

        /** addCommonHeaders, needToken: no header is added here (see README); use header(). */
        public Builder addCommonHeaders(boolean addCommonHeaders) {
            return this;
        }

        public Builder needToken(boolean needToken) {
            return this;
        }

        /** param / addParam */
        public Builder param(String key, Object value) {
            settings.getParams().put(key, value);
            return this;
        }

        public Builder addParam(String key, Object value) {
            return param(key, value);
        }

        public Builder extra(Object extra) {
            settings.setExtra(extra);
            return this;
        }

        /** enableLog / logEnabled: failures are always logged by NetRequest. */
        public Builder enableLog(boolean logEnabled) {
            return this;
        }

        public Builder logEnabled(boolean logEnabled) {
            return enableLog(logEnabled);
        }

        /** Requests always run on the network pool. */
        public Builder async(boolean async) {
            return this;
        }

        /** Results always arrive on the main thread. */
        public Builder callbackOnMainThread(boolean callbackOnMainThread) {
            return this;
        }

        public RequestConfig build() {
            return new NetRequest(settings);
        }
    }
}

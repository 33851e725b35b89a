/*
 * Mutable holder for one request's settings. RequestConfig.Builder writes into a fresh instance
 * through the setters and the live params and header maps, then hands it to NetRequest on build.
 * The static appContext and netConfig are shared by every instance, so changes to them reach all
 * requests; the other fields belong to one request.
 */
package cn.talrolor.lib.network.net;

import android.content.Context;

import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetConfig;
import cn.talrolor.lib.network.net.model.Priority;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.network.net.request.ApiCallback;
import cn.talrolor.lib.network.net.request.RequestInterceptor;
import cn.talrolor.lib.network.net.request.ResponseValidator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * What RequestConfig.Builder collects for one NetRequest.
 */
public class Settings {

    /**
     * The app context every request uses (set by NetworkNode).
     */
    public static Context appContext;

    /**
     * Shared by all requests.
     */
    private static final NetConfig netConfig = new NetConfig();

    private String url;
    /**
     * Defaults when the builder sets nothing: a GET over HTTP, String mode (the JSON handler), and
     * normal priority.
     */
    private HttpMethod method = HttpMethod.HttpGet;
    private RequestMode requestType = RequestMode.String;
    private Priority priority = Priority.NORMAL;
    private BodyHolder body;
    private String tag;
    /**
     * LinkedHashMap keeps params in insertion order; a repeated key replaces the value but keeps
     * its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * A repeated header name keeps only the last value given.
     */
    private final Map<String, String> extraHeaders = new HashMap<>();
    private ApiCallback callback;
    private DownloadProgressListener listener;
    private RequestInterceptor interceptor;
    private ResponseValidator validator;
    /**
     * Zero by default: one attempt, no retries.
     */
    private int retryCount;
    private RetryInterceptor retryInterceptor;
    private File uploadFile;
    private String fileKey;
    private String contentType;
    private File downloadFile;
    private File cacheFile;
    private boolean resumeEnabled;
    private boolean cache;
    /**
     * forceNetwork and fromCache have no setters here, so they stay false for every request.
     */
    private boolean forceNetwork;
    private boolean fromCache;
    private Object extra;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public HttpMethod getMethod() { return method; }
    public void setMethod(HttpMethod method) { this.method = method; }

    /**
     * Returns the enum constant's name, not an HTTP verb: HttpsPost gives "HttpsPost". It is null
     * only after setMethod(null).
     */
    public String getMethodName() { return method != null ? method.name() : null; }

    public RequestMode getRequestType() { return requestType; }
    public void setRequestType(RequestMode requestType) { this.requestType = requestType; }

    /**
     * Nothing here changes priority, so every request reports NORMAL.
     */
    public Priority getPriority() { return priority; }

    /**
     * The POST body.
     */
    public BodyHolder getCacheStrategy() { return body; }
    public void setBody(BodyHolder body) { this.body = body; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public Map<String, Object> getParams() { return params; }

    public Map<String, String> getExtraHeaders() { return extraHeaders; }

    /**
     * Wraps the callback in a new WeakReference on each call, and returns null when none was set.
     * Because this object keeps a strong reference, the referent stays reachable as long as the
     * Settings does.
     */
    public WeakReference<ApiCallback> getWeakCallback() {
        return callback != null ? new WeakReference<>(callback) : null;
    }
    public void setCallback(ApiCallback callback) { this.callback = callback; }

    public WeakReference<DownloadProgressListener> getWeakListener() {
        return listener != null ? new WeakReference<>(listener) : null;
    }
    public void setListener(DownloadProgressListener listener) { this.listener = listener; }

    public RequestInterceptor getInterceptor() { return interceptor; }
    public void setInterceptor(RequestInterceptor interceptor) { this.interceptor = interceptor; }

    public ResponseValidator getValidator() { return validator; }
    public void setValidator(ResponseValidator validator) { this.validator = validator; }

    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    public RetryInterceptor getRetryInterceptor() { return retryInterceptor; }
    public void setRetryInterceptor(RetryInterceptor retryInterceptor) { this.retryInterceptor = retryInterceptor; }

    public File getUploadFile() { return uploadFile; }
    public void setUploadFile(File uploadFile) { this.uploadFile = uploadFile; }

    public String getFileKey() { return fileKey; }
    public void setFileKey(String fileKey) { this.fileKey = fileKey; }

    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }

    public File getDownloadFile() { return downloadFile; }
    public void setDownloadFile(File downloadFile) { this.downloadFile = downloadFile; }

    public File getCacheFile() { return cacheFile; }
    public void setCacheFile(File cacheFile) { this.cacheFile = cacheFile; }

    public boolean isResumeEnabled() { return resumeEnabled; }
    public void setResumeEnabled(boolean resumeEnabled) { this.resumeEnabled = resumeEnabled; }

    public boolean shouldCache() { return cache; }
    public void setCache(boolean cache) { this.cache = cache; }

    public boolean isForceNetwork() { return forceNetwork; }

    public boolean isFromCache() { return fromCache; }

    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }

    /**
     * Returns the one static NetConfig, so setting its validator through any request changes it
     * for all of them.
     */
    public NetConfig getNetConfig() { return netConfig; }

    /**
     * HttpUrl.parse returns null for a URL it cannot read, including any scheme other than http or
     * https. Such URLs, like a null url, give null.
     */
    public String getHostName() {
        HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
        return httpUrl != null ? httpUrl.host() : null;
    }
}

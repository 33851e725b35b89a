/*
 * Runs one HTTP request, described by a Settings object, through NetworkClient's OkHttp client.
 * start checks params with the ApiCallback's paramsForApi and then each ResponseValidator, calls
 * onWillStart, and queues runRequest on the shared pool or on the executor given to startOn.
 * runRequest builds a handler for the request type, sends, and repeats while the RetryInterceptor
 * asks, within the retry count. onFinished then reports to the RequestInterceptor and the
 * callback. cancel may come from another thread, so the canceled flag and the current Call are
 * handled under the instance lock.
 */
package cn.talrolor.lib.network.net;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import cn.talrolor.lib.network.R;
import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.request.ApiCallback;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.RequestInterceptor;
import cn.talrolor.lib.network.net.request.RequestProcessor;
import cn.talrolor.lib.network.net.request.ResponseValidator;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.NetConfig;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.Priority;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.network.net.client.NetworkClient;
import cn.talrolor.lib.network.net.handler.BaseRequestHandler;
import cn.talrolor.lib.network.net.handler.DownloadHandler;
import cn.talrolor.lib.network.net.handler.JsonHandler;
import cn.talrolor.lib.network.net.handler.UploadHandler;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.async.SimpleAsyncTask;
import cn.talrolor.lib.util.async.WorkThreadPool;
import cn.talrolor.lib.util.text.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class NetRequest implements RequestConfig {

    /**
     * Filled from the Settings at construction, so paramsForApi and validators can change this map
     * without touching the Settings map; recycle clears it.
     */
    protected final Map<String, Object> params = new HashMap<>();
    @NonNull
    protected Settings config;
    /**
     * Volatile because cancel can set it on another thread while the worker reads it in
     * isNotCanceled; it is only written under the instance lock.
     */
    private volatile boolean canceled = false;
    private boolean recycled;
    /**
     * The Call of the current send, stored by performRequest under the lock so cancel can reach
     * it; null before the first send and after recycle.
     */
    @Nullable
    private Call call = null;
    /**
     * Set by startOn; when null, runAsync uses the shared threadPool.
     */
    private Executor customExecutor;
    /**
     * True when start was reached from an onResume or onStart frame outside framework classes; see
     * checkResumed.
     */
    private boolean resumed;
    /**
     * Shared by every NetRequest and built once in the static block.
     */
    private static final Executor threadPool;

    public NetRequest(Settings pSettings) {
        config = pSettings;
        params.putAll(pSettings.getParams());
    }

    @Override
    public Settings getConfig() {
        return config;
    }

    static {
        // 创建线程池
        int cpuNumCount = DevicesUtils.getCpuCount();
        // At least 8 threads: a 2-core device gets max(4, 8) = 8, an 8-core one gets 16.
        int poolSize = Math.max(cpuNumCount * 2, 8);
        Logger.info(LogModule.NETWORK, "根据CPU数量计算网络线程池大小, poolSize: [%s]", poolSize);
        threadPool = new WorkThreadPool(poolSize);
    }

    /**
     * Only the first call clears state; later calls log a warning and return.
     */
    @Override
    public void recycle() {
        if (recycled) {
            Logger.warn(LogModule.NETWORK, "Can not repeat recycle, url: [%s]", getUrl());
            return;
        }
        recycled = true;
        config.setListener((DownloadProgressListener) null);
        config.setCallback((RequestCallback)null);
        config.setInterceptor((RequestInterceptor) null);
        config.setValidator((ResponseValidator) null);
        config.setDownloadFile((File) null);
        config.setCacheFile((File) null);
        if (params != null) {
            params.clear();
        }
        // 去除变量
        call = null;
    }

    /**
     * On a failed check the result still reaches onDidCompleted before false is returned, so the
     * caller gets one completion either way. True means the request was queued, not that it
     * succeeded.
     */
    @Override
    public boolean start() {
        // Must run on the caller's thread before runAsync, because it reads the current thread's
        // stack.
        checkResumed();
        // 检查参数是否合法
        NetworkResult result = checkParams();
        if (result.resultCode != ResultCode.Success) {
            ApiCallback callback = getCallback();
            // 还是回调一次
            if (callback != null) {
                callback.onDidCompleted(this, result);
            }
            return false;
        }
        // 回调在这里可以截取参数
        ApiCallback callback = getCallback();
        // onWillStart runs on the calling thread after every check has passed and before the task
        // is queued.
        if (callback != null) {
            callback.onWillStart(this);
        }
        runAsync();
        return true;
    }

    /**
     * The executor stays on this object, so a later plain start call also uses it.
     */
    @Override
    public boolean startOn(Executor executor) {
        this.customExecutor = executor;
        return start();
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    // 调用栈中业务代码的onResume/onStart发起的请求，标记为resumed
    private void checkResumed() {
        // Walks every frame, skipping classes that start with android., com.android., java. or
        // dalvik. Any remaining frame named onResume or onStart sets resumed. The flag is never
        // set back to false here.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                String clazzName = element.getClassName();
                if (clazzName != null && !clazzName.startsWith(ANDROID_PREFIX) && !clazzName.startsWith(ANDROID_VENDOR_PREFIX)
                        && !clazzName.startsWith(JAVA_PREFIX) && !clazzName.startsWith(DALVIK_PREFIX)) {
                    String methodName = element.getMethodName();
                    if (ON_RESUME_METHOD.equals(methodName) || ON_START_METHOD.equals(methodName)) {
                        resumed = true;
                    }
                }
            }
        }
    }

    /**
     * The listener's referent must also implement ApiCallback, or the cast throws
     * ClassCastException.
     */
    private ApiCallback getCallback() {

        // A set weak callback wins even when its referent is gone. Only without one is the
        // download listener used, as an ApiCallback.
        return getWeakCallback() != null ? getWeakCallback().get() : (getWeakListener()!=null?(ApiCallback) getWeakListener().get():null);
    }

    /**
     * 检查参数
     * @return NetworkResult，校验参数的结果
     */
    private NetworkResult checkParams() {
        // 检查参数是否合法
        ApiCallback callback = getCallback();

        // 如果自定义了校验机制，先走自定义的
        // 参数不合法，结束请求
        if (callback != null && !callback.paramsForApi(this, params)) {
            // The callback's check runs first; a false return ends with ParamsError before any
            // validator is tried.
            NetworkResult result = new NetworkResult();
            result.resultCode = ResultCode.ParamsError;
            Logger.warn(LogModule.NETWORK,
                    "The parameter does not meet the requirements, the request is terminated, url: [%s], params: [%s]",
                    getUrl(), this.params);
            return result;
        }

        NetworkResult result = null;
        // 检查全局的校验器是否验证通过
        for (ResponseValidator intercepter : getInterceptors()) {
            // Validators run in getInterceptors order: the request's own validator, then the
            // global ones. The first non-Success result is returned as it is.
            result = intercepter.validate(this, params);
            if (result.resultCode != ResultCode.Success) { // 不通过，中断请求
                Logger.warn(LogModule.NETWORK,
                        "The parameter does not meet the requirements, the request is terminated, url: [%s], params: [%s]",
                        getUrl(), this.params);
                return result;
            }
        }
        // With no validators, result stays null and a new Success result is returned; otherwise
        // the last validator's result is returned.
        return result != null ? result : new NetworkResult(ResultCode.Success);
    }

    private boolean checkNetwork() {
        Context context = getContext();
        boolean hasNetwork = NetworkClient.isNetworkAvailable(context);
        // 无网络，回调一次
        if (!hasNetwork) {
            ApiCallback callback = getCallback();
            if (callback != null) {
                NetworkResult result = new NetworkResult();
                result.resultCode = ResultCode.NoNetWork;
                result.infoMsg = context.getString(R.string.lib_network_net_msg5);
                callback.onDidCompleted(this, result);
            }
        }
        return hasNetwork;
    }

    // 在线程池中执行请求，结果回到主线程处理
    private void runAsync() {
        // runRequest runs in doInBackground on the chosen executor, and onPostExecute passes its
        // result to onFinished, which is marked to run on the main thread.
        SimpleAsyncTask<Void, Void, NetworkResult> task = new SimpleAsyncTask<Void, Void, NetworkResult>() {
            @Override
            protected NetworkResult doInBackground(Void... voids) {
                return runRequest();
            }

            @Override
            protected void onPostExecute(@NonNull NetworkResult result) {
                super.onPostExecute(result);
                onFinished(result);
            }
        };
        // The executor given to startOn takes precedence over the shared pool.
        if (customExecutor != null) {
            task.executeOnExecutor(customExecutor, new Void[0]);
        } else {
            task.executeOnExecutor(threadPool, new Void[0]);
        }
    }

    /**
     * Fills result in place and returns whether it ended as Success; runRequest reads result
     * rather than the return value. Each call makes a new handler and Call, so a retry starts from
     * scratch.
     */
    private boolean performRequest(@NonNull final NetworkResult result) {
        // 根据不同类型创建处理器
        RequestProcessor processor = createHandler();
        Response res = null;
        try {
            // 创建请求
            Call newCall = NetworkClient.getClient().newCall(buildRequest(processor));
            // Pairs with cancel. If cancel ran before the Call was stored, canceled is already
            // true and the new Call is canceled before execute. If cancel runs later, it finds
            // call and cancels it.
            synchronized (this) {
                call = newCall;
                if (canceled) {
                    newCall.cancel();
                }
            }
            // 发送请求
            res = newCall.execute();
            // 处理结果
            processor.handleResponse(res, result);
        } catch (Exception e) {
            // Any exception, including one from a canceled Call, is classed as NoNetWork when no
            // network is available now and as Timeout otherwise.
            e.printStackTrace();
            // 如果本地没有网络异常
            if (!NetworkClient.isNetworkAvailable(getContext())) {
                result.resultCode = ResultCode.NoNetWork;
            } else {
                result.resultCode = ResultCode.Timeout;
            }
            Context context = getContext();
            // With a null context, infoMsg keeps whatever value it had.
            if (context != null) {
                result.infoMsg = context.getString(R.string.lib_network_net_msg10);
            }
            // 连接端超时/读取超时
        } finally {
            // Closed even when handleResponse throws, so the response body is released on every
            // path.
            if (res != null) {
                res.close();
            }
        }
        // 返回结果
        return result.resultCode == ResultCode.Success;
    }

    private Request buildRequest(@NonNull RequestProcessor processor) {
        Request.Builder builder = new Request.Builder();
        // 设置请求
        processor.buildRequest(builder);
        return builder.build();
    }

    @NonNull
    private RequestProcessor createHandler() {
        BaseRequestHandler handler = null;
        // 根据不同类型创建处理器
        switch (getRequestType()) {
            case String:
                handler = new JsonHandler(this);
                break;
            case UploadFile:
                handler = new UploadHandler(this);
                break;
            case DownloadFile:
                handler = new DownloadHandler(this);
                break;
        }
        return handler;
    }

    /**
     * Cancel is checked before the listener, before each send and after the loop. A cancel at any
     * point ends with Canceled and skips onAfterRequest.
     */
    @WorkerThread
    private NetworkResult runRequest() {
        NetworkResult result = new NetworkResult();

        if (!isNotCanceled(result)) {
            return result;
        }
        // 开始回调，如果需要禁止后续的流程，可以通过该方法实现
        if (getProgressListener() != null && getProgressListener().onBeforeRequest(this)) {
            // onBeforeRequest returning true stops with Interrupt before any network call.
            result.resultCode = ResultCode.Interrupt;
            return result;
        }

        // 遍历发送请求
        for (int i = 0; isNotCanceled(result) && getRetryCount() >= i; i++) {
            // 发送请求
            performRequest(result);
            // 是否需要重试，没有重试拦截器时不重试
            boolean didRetry = false;
            // The loop allows at most getRetryCount() + 1 sends: with a count of 2, passes i = 0,
            // 1 and 2 run only while shouldRetry keeps returning true. Without a RetryInterceptor
            // there is a single send, whatever the count.
            if (getRetryInterceptor() != null) {
                didRetry = getRetryInterceptor().shouldRetry(result);
            }
            // 不需要重试，则直接退出
            if (!didRetry) {
                break;
            }
        }

        // A cancel during the last send replaces that send's result code with Canceled.
        if (!isNotCanceled(result)) {
            return result;
        }

        if (getProgressListener() != null) {
            getProgressListener().onAfterRequest(this);
        }

        return result;
    }

    /**
     * 检查当前的请求是否已经取消
     * @param result 请求结果
     * @return 没有取消返回true，取消了返回false
     */
    private boolean isNotCanceled(@NonNull NetworkResult result) {
        // Besides answering, this writes Canceled into result, so a caller that gets false can
        // return result directly.
        if (canceled) {
            Logger.warn(LogModule.NETWORK, "Request cancelled, terminated execution, url: [%s]", getUrl());
            result.resultCode = ResultCode.Canceled;
            return false;
        }
        return true;
    }

    private static final String ON_START_METHOD = "onStart";
    private static final String ON_RESUME_METHOD = "onResume";
    /**
     * Used by checkResumed: frames from classes with these prefixes are skipped, and onStart and
     * onResume are the method names it looks for.
     */
    private static final String ANDROID_PREFIX = "android.";
    private static final String ANDROID_VENDOR_PREFIX = "com.android.";
    private static final String JAVA_PREFIX = "java.";
    private static final String DALVIK_PREFIX = "dalvik.";

    @MainThread
    private void onFinished(NetworkResult result) {
        // The RequestInterceptor's onResult runs before the ApiCallback's onDidCompleted. Canceled
        // and Interrupt results are delivered too; they are only logged as failures.
        ResultCode error = result.resultCode;
        if (error != ResultCode.Success) {
            Logger.warn(LogModule.NETWORK, "Request fail, url: [%s], errorType: [%s], errorMsg: [%s]",
                    getUrl(), error, result.infoMsg);
        }
        if (getProgressListener() != null) {
            getProgressListener().onResult(this, result);
        }
        ApiCallback callback = getCallback();
        // 回调一次
        if (callback != null) {
            callback.onDidCompleted(this, result);
        }
    }

    /**
     * 取消一个请求
     */
    @Override
    public void cancel() {
        // Only the first call acts. A stored Call is canceled at once; otherwise performRequest
        // sees the flag under this lock and cancels the new Call itself. A cancel before
        // runRequest starts makes it return Canceled without sending.
        synchronized (this) {
            if (canceled) {
                return;
            }
            canceled = true;

            if (call != null) {
                call.cancel();
            }
        }
    }

    @NonNull
    @Override
    public String getUrl() {
        return config.getUrl();
    }

    @NonNull
    @Override
    public Priority getPriority() {
        return config.getPriority();
    }

    @Override
    public RequestMode getRequestType() {
        return config.getRequestType();
    }

    @Override
    public String getMethodName() {
        return config.getMethodName();
    }

    @Override
    public String getTag() {
        return config.getTag();
    }

    @Override
    public int getRetryCount() {
        return config.getRetryCount();
    }

    @Nullable
    @Override
    public RetryInterceptor getRetryInterceptor() {
        return config.getRetryInterceptor();
    }

    @NonNull
    @Override
    public Map<String, Object> getParams() {
        // Returns the map itself, so changes made through it change what this request holds.
        return params;
    }

    @Override
    public BodyHolder getCacheStrategy() {
        return config.getCacheStrategy();
    }

    @Nullable
    @Override
    public RequestInterceptor getProgressListener() {
        return config.getInterceptor();
    }

    @Nullable
    @Override
    public List<ResponseValidator> getInterceptors() {
        // Builds a new list on each call: the request's own validator first, then the global ones
        // in the order they were added.
        List<ResponseValidator> result = new ArrayList<>();
        if (config.getValidator() != null) {
            result.add(config.getValidator());
        }
        result.addAll(GlobalInterceptors.getInterceptors());
        return result;
    }

    @Override
    public Context getContext() {
        // Every request returns the same static Settings.appContext.
        return Settings.appContext;
    }

    @Override
    public boolean shouldCache() {
        return config.shouldCache();
    }

    @Nullable
    @Override
    public File getDownloadFile() {
        return config.getDownloadFile();
    }

    @Nullable
    @Override
    public File getCacheFile() {
        return config.getCacheFile();
    }

    @Nullable
    @Override
    public WeakReference<ApiCallback> getWeakCallback() {
        return config.getWeakCallback();
    }

    @Nullable
    @Override
    public WeakReference<DownloadProgressListener> getWeakListener() {
        return config.getWeakListener();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Nullable
    @Override
    public Object getExtra() {
        return config.getExtra();
    }

    @Override
    public NetConfig getNetConfig() {
        return config.getNetConfig();
    }

    @Override
    public String getContentType() {
        return config.getContentType();
    }

    @Override
    public boolean isSameRequest(RequestConfig otherRequest) {
        if (otherRequest == null) {
            return false;
        }
        // Two requests count as the same only when this one has a non-empty host name equal to the
        // other's. URL, params and method are not compared.
        return StringUtils.isNotEmpty((CharSequence) getHostName()) && getHostName().equals(otherRequest.getHostName());
    }

    @Override
    public boolean isForceNetwork() {
        return config.isForceNetwork();
    }

    @Override
    public boolean isFromCache() {
        return config.isFromCache();
    }

    @Override
    public Map<String, String> getExtraHeaders() {
        return config.getExtraHeaders();
    }

    @Override
    public String getHostName() {
        return config.getHostName();
    }
}

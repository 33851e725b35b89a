package cn.talrolor.lib.network.net.model;

/**
 * Asked after each attempt; true runs the request again while retries are left.
 */
public interface RetryInterceptor {
    boolean shouldRetry(NetworkResult result);
}

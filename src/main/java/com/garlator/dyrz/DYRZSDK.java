package com.garlator.dyrz;

import com.garlator.dyrz.listener.ResultListener;
import com.garlator.dyrz.session.AuthSession;

/**
 * The SDK's settings: the merchant's app id and private key (appKey, PEM or base64 PKCS#8), the
 * build type that picks the test or the production service, and the listener that gets every
 * result (see utils.ResultCallBack).
 */
public class DYRZSDK {
    public static final int BUILD_RELEASE = 0;
    public static final int BUILD_DEBUG = 1;

    private static final DYRZSDK instance = new DYRZSDK();

    private String appID;
    private String appKey;
    private ResultListener resultListener;

    public static DYRZSDK getInstance() {
        return instance;
    }

    /** Sets up the SDK and starts a new session (a new transaction id). */
    public void init(String appID, String appKey, int buildType, ResultListener listener) {
        this.appID = appID;
        this.appKey = appKey;
        this.resultListener = listener;
        AuthSession.getInstance().start(buildType);
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public ResultListener getResultListener() {
        return resultListener;
    }
}

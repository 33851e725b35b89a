package com.gardevik.shhyz.request;

/** The one revoke helper of the app; release drops it when the main page closes. */
public class RevokeHelper {

    private static RevokeHelper instance;

    public static synchronized RevokeHelper getInstance() {
        if (instance == null) {
            instance = new RevokeHelper();
        }
        return instance;
    }

    public synchronized void release() {
        instance = null;
    }
}

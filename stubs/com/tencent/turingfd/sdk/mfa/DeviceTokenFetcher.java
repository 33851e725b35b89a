// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

import android.content.Context;

public class DeviceTokenFetcher {
    /** No engine, so no device token: the result carries the engine's error. */
    public static Object fetch(Context context) {
        DeviceTokenResult result = new DeviceTokenResult();
        result.errorCode = DeviceTokenResult.ENGINE_NOT_AVAILABLE;
        return result;
    }
}

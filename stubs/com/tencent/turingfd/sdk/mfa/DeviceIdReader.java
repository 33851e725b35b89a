// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

import android.content.Context;

public class DeviceIdReader {
    /** Read by the engine: none without it. */
    public static String read(Context context) {
        return null;
    }
}

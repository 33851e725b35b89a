// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

import android.content.Context;

public class DeviceProbe {
    public String value;

    public static class Reader {
        /** Probed by the engine: no value without it. */
        public static DeviceProbe read(Context context, boolean cached, int kind) {
            return new DeviceProbe();
        }
    }
}

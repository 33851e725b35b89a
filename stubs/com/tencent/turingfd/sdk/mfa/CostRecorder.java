// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

import android.content.Context;

public class CostRecorder {
    /** The engine keeps the cost records; without it nothing is recorded. */
    public static void record(Context context, String cost) {
    }
}

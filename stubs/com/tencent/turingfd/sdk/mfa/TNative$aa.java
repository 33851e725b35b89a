// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

import android.content.Context;
import android.util.SparseArray;

import java.util.Map;

public class TNative$aa {
    /** Device data collection runs in the native library, which is missing. */
    public static SparseArray<Object> g(SparseArray<Object> out, Context context, Map data, int flags) {
        throw new UnsatisfiedLinkError("Turing engine not available");
    }
}

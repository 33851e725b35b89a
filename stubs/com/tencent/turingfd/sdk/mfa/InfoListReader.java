// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

import android.content.Context;

import java.util.ArrayList;

public class InfoListReader {
    /** Read by the engine: an empty list without it. */
    public static ArrayList<InfoEntry> read(Context context) {
        return new ArrayList<>();
    }
}

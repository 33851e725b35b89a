// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

public class FeatureSwitches {
    public static final FeatureSwitches current = new FeatureSwitches();

    /** The engine's switches: none is on without it. */
    public boolean isEnabled(int feature) {
        return false;
    }
}

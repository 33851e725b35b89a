// Stand-in for the Turing native engine (com.tencent.turingfd.sdk.mfa), not in the build: engine not available.
package com.tencent.turingfd.sdk.mfa;

public class DeviceTokenResult {
    /** Error code of the engine: not available. */
    public static final int ENGINE_NOT_AVAILABLE = -1;

    public int errorCode;
    public String token;
}

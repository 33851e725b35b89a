package com.tencent.turingcam;

import android.hardware.Camera;

import com.tencent.turingfd.sdk.mfa.DeviceTokenResult;

/**
 * A camera check run on the preview frames of a session. The checks' work is done by the Turing
 * engine, which is not in the build: no checker gets ready, and none is ever done with a frame.
 */
public abstract class Checker {
    public final String name;

    protected Checker(String name) {
        this.name = name;
    }

    /** 0 when the checker is ready for the session, else its error: the engine's, here. */
    public long prepare(CheckParams.Config config) {
        return DeviceTokenResult.ENGINE_NOT_AVAILABLE;
    }

    /** True when the checker is done with the session (its result is in checkResult). */
    public boolean processFrame(Frame frame, Camera camera, CheckResult checkResult) {
        return false;
    }

    /** A preview frame. */
    public static class Frame {
    }
}

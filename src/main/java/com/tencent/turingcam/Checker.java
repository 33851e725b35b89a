package com.tencent.turingcam;

import android.hardware.Camera;

/** A camera check run on the preview frames of a session. */
public abstract class Checker {
    public final String name;

    protected Checker(String name) {
        this.name = name;
    }

    /** 0 when the checker is ready for the session, else its error. */
    public abstract long prepare(CheckParams.Config config);

    /** True when the checker is done with the session (its result is in checkResult). */
    public abstract boolean processFrame(Frame frame, Camera camera, CheckResult checkResult);

    /** A preview frame. */
    public static class Frame {
    }
}

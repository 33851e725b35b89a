package com.tencent.turingcam;

import android.hardware.Camera;

import com.tencent.turingfd.sdk.mfa.DeviceTokenResult;

/** Check type 3: its work is done by the Turing engine, which is not in the build. */
public class Type3Checker extends Checker {
    public Type3Checker() {
        super("3");
    }

    @Override
    public long prepare(CheckParams.Config config) {
        return DeviceTokenResult.ENGINE_NOT_AVAILABLE;
    }

    @Override
    public boolean processFrame(Frame frame, Camera camera, CheckResult checkResult) {
        return false;
    }
}

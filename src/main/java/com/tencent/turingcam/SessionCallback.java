package com.tencent.turingcam;

/** Receives a session's results: a code (0 success, else the error) and the response bytes. */
public interface SessionCallback extends CameraSession.Callback {
    void onInitResult(long code, byte[] response);

    void onCheckResult(long code, byte[] response);
}

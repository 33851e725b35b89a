/*
 * Connects a camera's preview output to a SurfaceView's holder when the surface is created; resize
 * and destroy events do nothing.
 */
package com.tencent.turingcam;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/** Shows the camera's preview on the surface view once its surface exists. */
public class SurfaceCallback implements SurfaceHolder.Callback {
    private final CameraSession session;
    private final Camera camera;

    public SurfaceCallback(CameraSession session, Camera camera) {
        this.session = session;
        this.camera = camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera there is nothing to connect; a failing setPreviewDisplay is ignored,
        // which leaves the preview unshown.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

/*
 * Connects a camera's preview to a TextureView's SurfaceTexture once it becomes available; the
 * other texture events do nothing.
 */
package com.tencent.turingcam;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

/** Shows the camera's preview on the texture view once its texture exists. */
public class TextureCallback implements TextureView.SurfaceTextureListener {
    private final CameraSession session;
    private final Camera camera;

    public TextureCallback(CameraSession session, Camera camera) {
        this.session = session;
        this.camera = camera;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // With no camera there is nothing to connect; an exception from setPreviewTexture is
        // dropped, so the view stays blank.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView to release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

/*
 * A TextureView that sets its own listener once, when constructed, and passes each texture event
 * on to the public listener field. Callers can set or replace that field at any time without
 * calling setSurfaceTextureListener again. Any event that arrives while the field is null is
 * dropped.
 */
package com.tencent.turingcam.view;

import android.content.Context;
import android.view.TextureView;

/** A texture view that hands its texture events to listener. */
public class PreviewTextureView extends TextureView {
    /**
     * Read on every event, so a new value takes effect from the next callback.
     */
    public TextureView.SurfaceTextureListener listener;

    public PreviewTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(android.graphics.SurfaceTexture surface, int width, int height) {
                if (listener != null) {
                    listener.onSurfaceTextureAvailable(surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture surface, int width, int height) {
                if (listener != null) {
                    listener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(android.graphics.SurfaceTexture surface) {
                // With no listener, returning true lets the view release the texture; otherwise
                // the listener decides.
                return listener == null || listener.onSurfaceTextureDestroyed(surface);
            }

            @Override
            public void onSurfaceTextureUpdated(android.graphics.SurfaceTexture surface) {
                if (listener != null) {
                    listener.onSurfaceTextureUpdated(surface);
                }
            }
        });
    }
}

/*
 * A SurfaceView subclass that adds nothing beyond the context constructor.
 */
package com.tencent.turingcam.view;

import android.content.Context;
import android.view.SurfaceView;

public class PreviewSurfaceView extends SurfaceView {
    public PreviewSurfaceView(Context context) {
        super(context);
    }
}

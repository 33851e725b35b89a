package com.tencent.turingcam.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the camera preview view. */
public class PreviewContainer extends FrameLayout {
    public PreviewContainer(Context context) {
        super(context);
    }
}

package com.tencent.turingcam;

import android.view.View;

import com.tencent.turingcam.view.PreviewContainer;

/** Adds the preview view to its container (on the container's thread). */
public class AttachViewTask implements Runnable {
    private final PreviewContainer container;
    private final View view;

    public AttachViewTask(PreviewContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public void run() {
        container.addView(view);
    }
}

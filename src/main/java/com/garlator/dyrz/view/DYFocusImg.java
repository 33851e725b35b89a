package com.garlator.dyrz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The area over the camera preview where the face is focused; sized by the photo screen. */
public class DYFocusImg extends View {

    public DYFocusImg(Context context) {
        super(context);
    }

    public DYFocusImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

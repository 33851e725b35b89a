/*
 * A white view that fills its area and shows one grey, centred line of text. setText changes the
 * message. setClickListener puts the listener on the frame itself.
 */
package cn.talrolor.lib.widget.errorview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A full-area error message; a tap anywhere on it runs the click listener (usually a retry).
 */
public class ErrorView extends FrameLayout {

    private TextView textView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        // The text only wraps its content and the frame gravity centres it. A TextView is not
        // clickable by default, so taps on the text go to the frame's listener.
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setClickListener(View.OnClickListener listener) {
        // Registering on the frame makes the whole white area the tap target, not just the text.
        setOnClickListener(listener);
    }
}

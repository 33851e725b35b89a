/*
 * A TextView that draws its text bold by setting the paint's fake-bold flag in each of its three
 * constructors, so no bold typeface is needed.
 */
package cn.talrolor.lib.util.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class BlodTextview extends TextView {


    public BlodTextview(Context context) {
        super(context);
        applyBoldStyle(context);
    }

    public BlodTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBoldStyle(context);
    }

    public BlodTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBoldStyle(context);
    }

    private void applyBoldStyle(Context context) {
        // Fake bold thickens the strokes as the text is drawn, with the current typeface left as
        // it is.
        this.getPaint().setFakeBoldText(true);
    }
}

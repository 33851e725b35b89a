/*
 * Keeps the stroke in progress as a Path while the finger is down and draws it over a backing
 * bitmap. On lift the path is committed into the bitmap and reset. The bitmap exists only after
 * onSizeChanged, so before layout, lifts commit nothing and getBase64 returns "".
 */
package cn.talrolor.lib.widget.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A pad for a hand-written signature. Strokes are drawn in black onto a transparent bitmap the
 * size of the view; getBase64 gives that bitmap as a PNG in Base64 (no line breaks), and
 * getSigstatus tells whether anything was drawn since the last clear.
 */
public class SignatureBitmapView extends View {

    /**
     * The stroke is 4dp wide, converted using the display density. Round caps and joins make
     * single points draw as dots.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;
    /**
     * Set by any ACTION_UP, even one that committed nothing.
     */
    private boolean sigstatus;

    public SignatureBitmapView(Context context) {
        this(context, null);
    }

    public SignatureBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // On a resize the old content is copied to the top-left, so shrinking crops the signature
        // and growing leaves transparent space.
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The committed bitmap is drawn first, with the live path on top of it.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting on DOWN also drops a stroke that never received an UP, such as one
                // that ended in a cancel.
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint of the last two points, using the previous point as the
                // control point, which smooths the stroke. The path trails half a step behind the
                // finger until ACTION_UP adds the final line.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // A tap without movement still leaves a dot.
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(path, paint);
                    // The position matches the last one only when no move changed lastX/lastY
                    // since DOWN, or when the final move was at the lift point.
                    if (x == lastX && y == lastY) {
                        bitmapCanvas.drawPoint(x, y, paint);
                    }
                }
                path.reset();
                sigstatus = true;
                break;
            default:
                // Other actions, such as ACTION_CANCEL, leave the path untouched and report the
                // event as not handled.
                return false;
        }
        invalidate();
        return true;
    }

    public void clear() {
        path.reset();
        if (bitmap != null) {
            // eraseColor keeps the bitmap and its size, so drawing can resume at once.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        sigstatus = false;
        invalidate();
    }

    public boolean getSigstatus() {
        return sigstatus;
    }

    /**
     * The drawn bitmap as a Base64 PNG, or "" before the view has a size.
     */
    public String getBase64() {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, and it keeps the transparent
        // background.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

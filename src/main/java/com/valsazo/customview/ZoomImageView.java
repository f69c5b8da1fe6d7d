/*
 * Shows a bitmap through an image matrix that is fitted once per bitmap in onLayout and then
 * changed by pinch (onScale) and drag (onTouchEvent). After each change, keepCovering shifts the
 * image so it still covers the centred square whose side is the width minus twice
 * horizontalPadding. minScale is set at fitting and bounds zoom between the fit and four times the
 * fit. clip() renders the view and crops that square, so it needs a laid-out view.
 */
package com.valsazo.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The avatar cropper's image: dragged with one finger and pinched with two, always covering the
 * square of ClipBorderView (same horizontalPadding), from which clip() cuts the avatar.
 */
public class ZoomImageView extends ImageView implements
        ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Limit relative to minScale, not an absolute scale: with minScale 0.5 the image can grow to
     * 2.0.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float minScale;
    /**
     * Cleared by every new bitmap so the next layout refits it; set after fitting so later layouts
     * keep the user's zoom and pan.
     */
    private boolean fitted;
    private float lastX, lastY;
    /**
     * Pointer count at the previous event; a different count means a finger was added or lifted
     * and the centre jumps, so no drag is applied for that event.
     */
    private int lastPointerCount;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitted = false;
        requestLayout();
    }

    /**
     * Side of the crop square: a width of 1080 with padding 40 gives 1000.
     */
    private int side() {
        return getWidth() - 2 * horizontalPadding;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (fitted || d == null || getWidth() == 0) {
            return;
        }
        // The smallest scale at which the image covers the square, centred in the view.
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        // Max rather than min so both sides reach the square. Example: side 1000 and a 2000x500
        // image give max(0.5, 2) = 2, making it 4000x1000; 0.5 would leave it only 250 tall.
        minScale = Math.max((float) side() / w, (float) side() / h);
        matrix.setScale(minScale, minScale);
        // Centres the scaled image in the whole view; since the square is centred both ways, this
        // also centres it on the square.
        matrix.postTranslate((getWidth() - w * minScale) / 2, (getHeight() - h * minScale) / 2);
        setImageMatrix(matrix);
        fitted = true;
    }

    /**
     * Moves the image back over any edge of the square it has left.
     */
    private void keepCovering() {
        Drawable d = getDrawable();
        // Maps the drawable's bounds through the current matrix to get where the image sits on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float left = horizontalPadding;
        float right = getWidth() - horizontalPadding;
        // The square is centred vertically: a height of 1600 with side 1000 puts top at 300 and
        // bottom at 1300.
        float top = (getHeight() - side()) / 2f;
        float bottom = top + side();
        // If the left edge has moved inside the square, pull the image left, else if the right
        // edge has, push it right. Scale never drops below minScale, so the image is at least as
        // wide as the square and only one case can apply.
        float dx = rect.left > left ? left - rect.left : rect.right < right ? right - rect.right : 0;
        float dy = rect.top > top ? top - rect.top : rect.bottom < bottom ? bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Scale is always uniform here, so the X entry stands for both axes.
        float scale = values[Matrix.MSCALE_X];
        // Clamps the new total scale to [minScale, 4 x minScale]; at a bound the ratio below
        // becomes 1, so pinching further has no effect.
        float target = Math.max(minScale, Math.min(scale * detector.getScaleFactor(), minScale * MAX_ZOOM));
        // Scales around the fingers' focus so the point under them stays put; keepCovering then
        // corrects any edge that moved inside the square.
        matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
        keepCovering();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // keepCovering maps the drawable's bounds, so without one the touch is not consumed.
        if (getDrawable() == null) {
            return false;
        }
        // Every event goes to the detector first, so a pinch is tracked while the two-finger
        // centre below also pans the image.
        scaleDetector.onTouchEvent(event);
        // The fingers' centre drags the image; it restarts whenever a finger goes down or up.
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Only moves with an unchanged finger count translate the image; a centre moving from
        // (100,200) to (110,190) shifts it by (10,-10).
        if (count == lastPointerCount && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepCovering();
        }
        lastX = x;
        lastY = y;
        lastPointerCount = count;
        return true;
    }

    /**
     * The part of the shown image inside the square.
     */
    public Bitmap clip() {
        // Draws the whole view, matrix included, into an ARGB bitmap of the view's size and crops
        // the square from it; a view of size zero makes createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shown));
        return Bitmap.createBitmap(shown, horizontalPadding, (getHeight() - side()) / 2, side(), side());
    }
}

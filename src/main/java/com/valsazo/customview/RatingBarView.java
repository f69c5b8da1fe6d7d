/*
 * Draws five stars from one shared Path and maps touches to a star count. onMeasure sizes the view
 * from a 20dp default height and a width of 6 star heights, which is five stars plus four quarter
 * gaps. onDraw rebuilds the star path for the current height and paints it five times at steps of
 * 1.25 heights, the first starCount in orange and the rest in grey.
 */
package com.valsazo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars, the first getStarCount() of them filled. Unless set read-only, a touch picks
 * the stars up to the touched one; 0 means none picked.
 */
public class RatingBarView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starCount;
    private boolean editable = true;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * editable false makes the bar display only.
     */
    public void setRating(int stars, boolean editable) {
        // Clamped to the range 0 to 5, so setRating(7, ...) shows five stars and -1 shows none.
        starCount = Math.max(0, Math.min(stars, STARS));
        this.editable = editable;
        invalidate();
    }

    public int getStarCount() {
        return starCount;
    }

    /**
     * Each star is a square as tall as the view, a quarter star apart.
     */
    private float starStep() {
        return getHeight() * 1.25f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact height from the layout and caps the 20dp default under an
        // AT_MOST limit.
        int size = resolveSize(Math.round(20 * getResources().getDisplayMetrics().density),
                heightMeasureSpec);
        // Example: a height of 40 gives a wanted width of round(40 * 6) = 240.
        setMeasuredDimension(resolveSize(Math.round(size * (STARS * 1.25f - 0.25f)),
                widthMeasureSpec), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        star.reset();
        // Ten points alternate between outer radius size/2 and inner radius size/5, 36 degrees
        // apart, starting straight up at -90 degrees, so the star is centred in a size by size
        // square.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * (i / 5.0 - 0.5);
            float radius = size / (i % 2 == 0 ? 2 : 5);
            float x = size / 2 + (float) (radius * Math.cos(angle));
            float y = size / 2 + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < starCount ? 0xFFFF9800 : 0xFFDDDDDD);
            canvas.save();
            canvas.translate(i * starStep(), 0);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while read-only or unmeasured leaves the touch to other views; a zero
        // height would also make starStep 0.
        if (!editable || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Each star owns a 1.25-height slot, gap included. With height 40 the step is 50, so x
            // 120 gives 120 / 50 = 2, plus 1, three stars. Touches left of the view or past the
            // last star clamp to 1 and 5, so touching never picks 0.
            starCount = Math.max(1, Math.min((int) (event.getX() / starStep()) + 1, STARS));
            invalidate();
        }
        // Consuming the down event keeps the following move events coming to this view.
        return true;
    }
}

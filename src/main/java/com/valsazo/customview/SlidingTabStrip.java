/*
 * Lays the tabs out as a LinearLayout and paints a bar of indicatorHeight along its bottom edge
 * under the tab at indicatorPosition. The position changes either directly through
 * setIndicatorPositionFromTabPosition or through animateIndicatorToPosition, whose ValueAnimator
 * feeds onAnimationUpdate here; both only store the float and schedule a redraw, and dispatchDraw
 * turns it into pixel edges. The running animator is shared with MyTabLayout through its
 * indicatorAnimator field.
 */
package com.valsazo.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

/**
 * Row of tab views with the selected-tab indicator drawn under them.
 */
class SlidingTabStrip extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {
    private final MyTabLayout parent;
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    /**
     * Tab index plus the offset toward the next tab; 1.5 is halfway between tabs 1 and 2.
     */
    private float indicatorPosition;

    SlidingTabStrip(MyTabLayout parent, Context context) {
        super(context);
        this.parent = parent;
    }

    void setSelectedIndicatorHeight(int height) {
        indicatorHeight = height;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    void setSelectedIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * True as soon as one tab has a pending layout request, meaning its edges may not yet be
     * final.
     */
    boolean childrenNeedLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isLayoutRequested()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The running animator is kept in parent.indicatorAnimator, where setScrollPosition sees it.
     */
    void animateIndicatorToPosition(int position, int duration) {
        // Cancelling the previous animator keeps two animators from writing indicatorPosition at
        // once.
        if (parent.indicatorAnimator != null) {
            parent.indicatorAnimator.cancel();
        }
        // Starting from the current float position lets an interrupted animation carry on from
        // where the bar is.
        ValueAnimator animator = ValueAnimator.ofFloat(indicatorPosition, position);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        parent.indicatorAnimator = animator;
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator is built from floats, so its animated value is a Float.
        indicatorPosition = (Float) animator.getAnimatedValue();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    float getIndicatorPosition() {
        return indicatorPosition;
    }

    void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        indicatorPosition = position + positionOffset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The integer part picks the tab and the fraction is how far toward the next one; an index
        // past the last tab draws nothing.
        int index = (int) indicatorPosition;
        View tab = getChildAt(index);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(index + 1);
        float offset = indicatorPosition - index;
        if (next != null && offset > 0) {
            // Both edges move linearly: tab 1 spanning 100 to 200 and tab 2 spanning 200 to 350 at
            // position 1.5 give a bar from 150 to 275.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The bar sits on the strip's bottom edge; with indicatorHeight 0 it has no height.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}

/*
 * Gesture listener over DragUpMoreLayout's dragEnabled flag. onScroll returns true only when
 * dragging is enabled and the step moves more vertically than horizontally, so a step of x 3 and y
 * 8 counts while x 8 and y 3 does not.
 */
package com.valsazo.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells DragUpMoreLayout whether a scroll is one it may take: mostly vertical, with drag enabled.
 */
class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    final DragUpMoreLayout layout;

    GestureCallback(DragUpMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return layout.dragEnabled && Math.abs(distanceY) > Math.abs(distanceX);
    }
}

/*
 * ViewDragHelper callback for DragUpMoreLayout, reading its dragEnabled flag and its topChild and
 * bottomChild fields. Dragging either child clamps it to its range and shifts the other child by
 * the same dy, so the pair moves as one; on release the child and its vertical velocity go to
 * layout.handleRelease.
 */
package com.valsazo.customview;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drags DragUpMoreLayout's two children up and down together, the top child between its own
 * height above the layout and 0, the bottom child between 0 and that height.
 */
class DragHelperCallback extends ViewDragHelper.Callback {
    final DragUpMoreLayout layout;

    DragHelperCallback(DragUpMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return layout.dragEnabled;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int height = layout.topChild.getHeight();
        if (child == layout.topChild) {
            // Example: a top child 1200 pixels tall may sit anywhere from -1200 to 0, and the
            // bottom child from 0 to 1200.
            return Math.max(-height, Math.min(top, 0));
        }
        return Math.max(0, Math.min(top, height));
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // Both children share the top child's height as their drag range.
        return layout.topChild.getHeight();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View other = changedView == layout.topChild ? layout.bottomChild : layout.topChild;
        // dy is the dragged child's clamped change, so the other child keeps its fixed distance of
        // one top-child height.
        other.offsetTopAndBottom(dy);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        layout.handleRelease(releasedChild, yvel);
    }
}

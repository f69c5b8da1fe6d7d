/*
 * Implements the swipe by scrolling the whole layout sideways rather than moving its children.
 * onLayout parks the actions child just past the right edge; handleTouch, shared by intercept and
 * touch handling, decides when a sideways drag starts, follows the finger with scrollTo clamped
 * between 0 and the actions' width, and on release calls settle, whose 200 ms animator snaps to
 * open or closed. The listener is called at every stage, so it must be set before the first swipe.
 */
package com.valsazo.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * List row that swipes left to show its actions. Child 0 is the content, as wide as the row;
 * child 1 holds the actions and is laid out to the right of it. Open means scrolled by the
 * actions' width.
 */
public class SwipeLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    public boolean swipeDisabled;
    private SwipeListener listener;
    private ValueAnimator settleAnimator;
    private final int touchSlop;
    private float downX, downY;
    private int downScrollX;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the platform's distance a finger must move before it counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragChangeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void close() {
        // A row already closed skips the animation, so no extra onClose is sent.
        if (getScrollX() != 0) {
            settle(0);
        }
    }

    private int actionsWidth() {
        // A second child is required; the open scroll distance equals its laid-out width.
        return getChildAt(1).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first stacks both children at the left; the actions child is then moved to
        // start at the row's width, keeping its own top, bottom and measured width.
        super.onLayout(changed, left, top, right, bottom);
        View actions = getChildAt(1);
        int width = right - left;
        actions.layout(width, actions.getTop(), width + actions.getMeasuredWidth(), actions.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Always consuming lets this view keep receiving the moves of a gesture it has taken over.
        return true;
    }

    /**
     * Returns true once the gesture is a sideways drag of this row.
     */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets the gesture and records the current scroll, so a drag starting on an
                // open row moves from the open offset.
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                if (settleAnimator != null) {
                    // A touch during settling stops the animation where it is.
                    settleAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only once the finger passes touch slop and moves more sideways
                // than up or down; swipeDisabled blocks new drags but not one already running.
                if (!dragging && !swipeDisabled && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // The parent list is told not to intercept, so it does not scroll vertically
                    // under the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The open callbacks fire only when starting from fully closed; any other
                    // offset counts as closing, including a part-way position left by a stopped
                    // settle.
                    if (getScrollX() == 0) {
                        listener.onStartOpen(this);
                        listener.trackOpenedLayout(this);
                    } else {
                        listener.onStartClose(this);
                    }
                }
                if (dragging) {
                    // Dragging left gives a negative dx and a larger scroll. Example: closed at 0
                    // with actions 300 wide, a finger moved -120 gives scroll 120; open at 300, a
                    // move of +400 clamps to 0.
                    int x = Math.round(downScrollX - dx);
                    scrollTo(Math.max(0, Math.min(x, actionsWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    listener.onHandRelease(this);
                    // Past half the actions' width the row opens fully, else it closes: with width
                    // 300, a release at 160 opens and one at 150 closes.
                    settle(getScrollX() > actionsWidth() / 2 ? actionsWidth() : 0);
                    return true;
                }
                break;
        }
        // Before a drag starts this returns false, so the intercept path leaves taps and vertical
        // scrolls to the children and the parent.
        return dragging;
    }

    private void settle(int x) {
        // Animates scrollX from where it stands to x.
        settleAnimator = ValueAnimator.ofInt(getScrollX(), x);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(this);
        settleAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        scrollTo((Integer) animator.getAnimatedValue(), 0);
        // Only the final frame reports the end state: scroll 0 means closed and any other value
        // open.
        if (animator.getAnimatedFraction() == 1f) {
            if (getScrollX() == 0) {
                listener.onClose(this);
            } else {
                listener.onOpen(this);
            }
        }
    }
}

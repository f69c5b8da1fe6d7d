/*
 * Moves a header and its content by the distance kept in PtrIndicator.currentPos, driven by
 * touches in dispatchTouchEvent and then by a ValueAnimator in settle. status goes from INIT to
 * PREPARE on the first move, to LOADING if released past the header's height, to COMPLETE when the
 * completion task runs, and back to INIT in reset once the header is hidden again. Listeners hear
 * every move and transition, and the PtrHandler decides whether a pull may start and does the
 * loading.
 */
package com.valsazo.customview.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container around one content child from XML; the header comes from a subclass.
 * Letting go past the header's height starts a refresh, which stays open until refreshComplete().
 */
public class PtrFrame extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {
    static final byte STATUS_INIT = 1;
    static final byte STATUS_PREPARE = 2;
    static final byte STATUS_LOADING = 3;
    static final byte STATUS_COMPLETE = 4;

    /**
     * Changed only in moveTo, release, finishRefresh and reset.
     */
    byte status = STATUS_INIT;
    /**
     * Set by a subclass constructor before onFinishInflate adds it; while it is null, touches go
     * straight to the children.
     */
    View header;
    private View content;
    final ListenerChain listeners = ListenerChain.create();
    private final PtrIndicator indicator = new PtrIndicator();
    private final OneShotRunnable completeTask = new RefreshCompleteTask(this);
    private PtrHandler handler;
    private ValueAnimator settleAnimator;
    /**
     * Affects only the content's offset; the header always moves.
     */
    private boolean pinContent;
    private boolean skipHorizontalMove;
    private final int touchSlop;
    private float downX, downY, lastY;
    /**
     * underTouch holds back the settle after a refresh ends while a finger is down; pulling marks
     * a gesture the frame took over; horizontalMove leaves a gesture to the content once it went
     * sideways.
     */
    private boolean underTouch, pulling, horizontalMove;

    public PtrFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /**
     * True keeps the content in place while the header slides over it.
     */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
    }

    /**
     * True leaves a gesture that starts sideways (e.g. on a banner) to the content.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        skipHorizontalMove = disable;
    }

    /**
     * Ignored unless a refresh is loading, so calls made after completion do nothing.
     */
    public void refreshComplete() {
        if (status == STATUS_LOADING) {
            completeTask.start();
        }
    }

    /**
     * If a finger is down the header stays where it is; the settle then comes from release when
     * the finger lifts, which with status COMPLETE targets 0.
     */
    void finishRefresh() {
        status = STATUS_COMPLETE;
        listeners.onRefreshEnd(this);
        if (!underTouch) {
            settle(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from XML is the content.
        content = getChildAt(0);
        // Added last so that a pinned content does not hide it.
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure sets the frame's own size, then every child is measured against the
        // frame's specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            // Read after measuring so isOverHeader compares against the header's real height.
            indicator.headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int pos = indicator.currentPos;
        if (header != null) {
            // The header sits just above the top edge, shifted down by pos: at 0 it is fully
            // hidden, and at its own height it is fully shown.
            header.layout(left, top + pos - header.getMeasuredHeight(),
                    left + header.getMeasuredWidth(), top + pos);
        }
        if (content != null) {
            // With pinContent the content stays at the top and the header overlays it; otherwise
            // both shift down by pos.
            int contentTop = pinContent ? top : top + pos;
            content.layout(left, contentTop, left + content.getMeasuredWidth(),
                    contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null || header == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // lastY gives per-event deltas for moveTo, while downX and downY stay fixed to
                // measure the whole gesture against the touch slop.
                downY = lastY = ev.getY();
                underTouch = true;
                pulling = horizontalMove = false;
                if (settleAnimator != null) {
                    // A touch during settling stops the animation so the finger takes over from
                    // the current position.
                    settleAnimator.cancel();
                }
                // The content still gets the down for its own taps and scrolls; returning true
                // keeps the rest of the gesture coming here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Per-event distance: a 40px downward move opens the header by 20px through moveTo
                // below.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!pulling) {
                    float moveX = Math.abs(ev.getX() - downX);
                    float moveY = ev.getY() - downY;
                    // Example with slop 16: moveX 30 and moveY 10 lock the gesture to the content,
                    // and later moves never start a pull.
                    if (skipHorizontalMove && moveX > touchSlop && moveX > Math.abs(moveY)) {
                        horizontalMove = true;
                    }
                    if (horizontalMove || Math.abs(moveY) <= touchSlop) {
                        break;
                    }
                    // With the header hidden, an upward move or a refusing handler leaves the
                    // gesture to the content; once the header is partly open, any vertical move
                    // past the slop is taken, even upward.
                    if (indicator.currentPos == 0 && (moveY < 0 || handler == null
                            || !handler.checkCanDoRefresh(this, content, header))) {
                        break;
                    }
                    // From here the frame owns the gesture, so the content stops tracking it.
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // The header follows the finger at half its speed.
                moveTo(indicator.currentPos + Math.round(dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                // release runs on every lift, even a plain tap; with nothing moved it ends in
                // reset and the handler's onRefreshFinished.
                release();
                // A pulled gesture's up is consumed because the content already got a cancel;
                // otherwise the up reaches the content to finish its tap or scroll.
                if (pulling) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Only a pull in progress is decided here; a lift while loading or complete just settles
        // to that status's target.
        if (status == STATUS_PREPARE) {
            if (indicator.isOverHeader()) {
                status = STATUS_LOADING;
                completeTask.reset();
                listeners.onRefreshStart(this);
                if (handler != null) {
                    handler.onRefreshBegin(this);
                }
            } else {
                listeners.onRefreshCancel(this);
            }
        }
        // LOADING keeps the header fully open at its height; every other status closes it.
        settle(status == STATUS_LOADING ? indicator.headerHeight : 0);
    }

    private void moveTo(int pos) {
        // Clamped at 0 so the header never goes above its hidden position.
        pos = Math.max(pos, 0);
        int dy = pos - indicator.currentPos;
        if (dy == 0) {
            return;
        }
        // The first real move of a resting frame starts a pull; later statuses are kept, so moving
        // during loading does not start a new pull.
        if (status == STATUS_INIT) {
            status = STATUS_PREPARE;
        }
        indicator.currentPos = pos;
        // Offsets the views directly rather than requesting a layout; onLayout places them from
        // currentPos the same way, so both agree.
        header.offsetTopAndBottom(dy);
        if (!pinContent) {
            content.offsetTopAndBottom(dy);
        }
        invalidate();
        // Called on every step, from touch and from animation, with the status at that moment.
        listeners.onRefreshStateChanged(this, underTouch, status, indicator);
    }

    private void settle(int pos) {
        // Already at the target: no animation, but reaching 0 still needs the reset that the
        // animation would have triggered.
        if (indicator.currentPos == pos) {
            if (pos == 0) {
                reset();
            }
            return;
        }
        // Starts from the current position, so only the remaining distance is animated; the
        // animator is kept so the next touch down can cancel it.
        settleAnimator = ValueAnimator.ofInt(indicator.currentPos, pos);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(this);
        settleAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        moveTo((Integer) animator.getAnimatedValue());
        // Resets only when the animation has finished with the header hidden; a settle to the
        // header's height stays in LOADING.
        if (animator.getAnimatedFraction() == 1f && indicator.currentPos == 0) {
            reset();
        }
    }

    private void reset() {
        // Back to INIT so the next move starts a new pull.
        status = STATUS_INIT;
        listeners.onRefreshReset(this);
        if (handler != null) {
            handler.onRefreshFinished();
        }
    }
}

/*
 * Stacks two children at the same size, with the second placed one top-child height below the
 * first. A ViewDragHelper lets the user drag them vertically, so the top child slides fully up or
 * back down. onInterceptTouchEvent decides whether to take a gesture, onTouchEvent feeds it to the
 * helper, handleRelease picks a settle target for a released child, and computeScroll drives the
 * settle frame by frame. The static state field records which position was last chosen and is
 * shared by every instance. onFinishInflate must run before layout or touch handling, since those
 * read the two children it stores.
 */
package com.valsazo.customview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.util.LogUtil;

/**
 * 主要是处理拖拽的view
 */
public class DragUpMoreLayout extends ViewGroup {
    /**
     * Static, so one value is shared across all instances; 1 means the top child is in place, 0
     * means it has been slid up.
     */
    public static int state = 1;//1，初始状态，0，topview已滑上去
    boolean dragEnabled = true;
    private DragStateListener stateListener;
    /**
     * 原点，刚开始的位置
     */
    private int downTop;
    /**
     * Cached in onLayout only while the top child sits at 0; handleRelease and the bottom child's
     * offset rely on it.
     */
    private int topChildHeight;
    View topChild;
    View bottomChild;
    private ViewDragHelper.Callback dragHelperCallback = new DragHelperCallback(this);
    /**
     * 用于判断手势方向，决定是处理item的拖拽还是scroll的滚动
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * 灵敏度为10
     */
    private ViewDragHelper dragHelper = ViewDragHelper
            .create(this, 10f, dragHelperCallback);

    public DragUpMoreLayout(Context context) {
        this(context, null);
    }

    public DragUpMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragUpMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetectorCompat(context,new GestureCallback(this));
    }

    /**
     * 1.处理松手之后动画该到达的最终位置
     */
    final void handleRelease(View releasedView, float yvel) {
        // Stays 0 unless a threshold below is met, so a short, slow drag settles the child back at
        // top 0. Example: a release at top -150 with yvel -100 from downTop 0 meets neither -100 <
        // -200 nor -150 < -200, so the child returns to 0.
        int finalTop = 0;
        if (releasedView == topChild) {
            LogUtil.error(topChild.getTop() + " -- " + getHeight());
            //手指向上滑动，并且速度大于200，标志位置直接滑上去
            //DOWN ->UP
            if (yvel < -200 || (downTop == 0 && topChild.getTop() < -200)) {
                finalTop = -topChildHeight;
                state = 0;
                LogUtil.error("state = 0");
            }
        } else {
            // Mirror of the rule above for the other child: a downward fling over 200, or a drag
            // past 200 px when the gesture began with the top child fully hidden.
            if (yvel > 200 || (downTop == -topChildHeight && releasedView.getTop() > 200)) {
                //下拉
                finalTop = topChildHeight;
                LogUtil.error("state = 1");
                state = 1;
            }
        }

        // The listener hears the current state even when no threshold was met and the state did
        // not change.
        if (stateListener != null)
            stateListener.onStateChanged(state);

        LogUtil.error("finalTop = " + finalTop + " --  downTop1 = " + downTop);
        // smoothSlideViewTo returns true when motion is still needed; the invalidate makes
        // computeScroll run and carry the settle on.
        if (dragHelper.smoothSlideViewTo(releasedView, 0, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(DragUpMoreLayout.this);
        }
    }

    /**
     * 把topview滑回原位，展开topview
     */
    public void expand() {
        // Only acts when collapsed; state is set to 1 at once, before the slide finishes.
        if (state == 0) {
            if (dragHelper.smoothSlideViewTo(getChildAt(0), 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(DragUpMoreLayout.this);
            }
            state = 1;
        }
    }

    @Override
    public void computeScroll() {
        //当前对应的滚动没有完成则返回true，else返回false;
        if (dragHelper.continueSettling(true)) {
            // Re-posting on every frame while settling keeps the animation going; once
            // continueSettling returns false, the frames stop.
            ViewCompat.postInvalidateOnAnimation(DragUpMoreLayout.this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topChild = getChildAt(0);
        bottomChild = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean xscrollIntercept = false;

        if (topChild.getBottom() > 0 && topChild.getTop() < 0) {
            //当topview的bottom大于0，并且top小于0，topview只显示了部分，此时不拦截
            return xscrollIntercept;
        }
        //判断手势方向，如果不是想拖拽的方向则不交给DragHelper处理！
        xscrollIntercept = gestureDetector.onTouchEvent(ev);
        LogUtil.error("mDragHelper =----- " + dragHelper);
        boolean yscrollerIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        //在按下的时候记录top
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The helper is given the DOWN directly so it records the starting touch point even
            // when this layout does not intercept the DOWN.
            dragHelper.processTouchEvent(ev);
            //记录下原点的位置
            downTop = topChild.getTop();
        }
        // The gesture is taken only when the gesture detector result and the drag helper both
        // agree.
        xscrollIntercept = xscrollIntercept && yscrollerIntercept;
        return xscrollIntercept;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A top of 0 is the rest position: both children are laid out at full size and the bottom
        // one is pushed down by the top child's measured height. Otherwise the current offsets are
        // kept, so a relayout mid-drag or after collapse does not snap the views back.
        if (topChild.getTop() == 0) {
            topChild.layout(l, 0, r, b - t);
            bottomChild.layout(l, 0, r, b - t);
            topChildHeight = topChild.getMeasuredHeight();
            LogUtil.error(topChildHeight + "   top");
            bottomChild.offsetTopAndBottom(topChildHeight);
        } else {
            topChild.layout(l, topChild.getTop(), r, topChild.getBottom());
            bottomChild.layout(l, bottomChild.getTop(), r, bottomChild.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children must be measured here, because onLayout reads topChild.getMeasuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);//这个必须要调用！否则伤不起呀。
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the helper are printed and swallowed, and every event is reported as
        // consumed.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setIsDrag(boolean state) {
        this.dragEnabled = state;
    }

    public void setStateListener(DragStateListener mStateListener) {
        this.stateListener = mStateListener;
    }

}

/*
 * A ScrollView that keeps a vertical gesture for itself until it is scrolled to the bottom and the
 * finger moves up. At that point it lets the parent intercept the rest of that gesture.
 * dispatchTouchEvent resets ownership on each DOWN and records whether the content is at the
 * bottom, and MOVE events then decide whether to give the gesture away. onInterceptTouchEvent
 * separately leaves mostly horizontal moves to the children, and scroll changes go to an optional
 * listener.
 */
package com.valsazo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valsazo.util.LogUtil;

/**
 * DragUpMoreLayout中顶部的ScrollView，滚动到底部后继续上滑时把事件交给父控件
 */

public class DragUpMoreTopScrollView extends ScrollView {
    /**
     * Optional; while null, scroll changes are not reported.
     */
    private ScrollChangeListener scrollListener;
    /**
     * 水平初始坐标
     */
    float interceptStartX = 0;
    /**
     * 竖直初始坐标
     */
    float interceptStartY = 0;
    boolean atBottom = true;
    float touchStartY = 0;
    boolean ownsGesture = true;

    public DragUpMoreTopScrollView(Context context) {
        this(context, null);
    }

    public DragUpMoreTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DragUpMoreTopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getRawY();
                // ownsGesture resets on every DOWN, so each gesture starts owned by this view.
                ownsGesture = true;
                //判断是否已滚动到底部
                LogUtil.error(getScrollY() + " -- " + computeVerticalScrollRange());
                // Counts as the bottom when the visible bottom edge reaches the content range.
                // Example: scrollY 800 plus height 600 is 1400, which meets a range of 1400.
                if (getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange()) {
                    //如果后续检测到手势是从下向上再决定是否占用事件
                    atBottom = true;
                } else {
                    atBottom = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!ownsGesture) {
                    // Once the gesture has been given away, every later MOVE in it returns false
                    // without reaching the ScrollView.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                //滚动到底部且手势从下向上时，交给父控件处理
                if (atBottom && (touchStartY - ev.getRawY()) > 2) {
                    ownsGesture = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        // While ownsGesture is true the parent is asked not to intercept, so this view keeps
        // the gesture.
        getParent().requestDisallowInterceptTouchEvent(ownsGesture);
        return super.dispatchTouchEvent(ev);

    }


    /**
     * 判断竖直滑动方向，如果是水平方向的方法的话发给子控件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptStartX = ev.getRawX();
                interceptStartY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取 当前坐标
                float interceptCurrentX = ev.getRawX();
                float interceptCurrentY = ev.getRawY();

                // Compares distances from the DOWN point; a tie counts as vertical and falls
                // through to the ScrollView's own check.
                if (Math.abs(interceptCurrentX - interceptStartX) > Math.abs(interceptCurrentY - interceptStartY)) {
                    // 横向移动大于竖直方向，判断为 水平滑动 ,将事件传给子控件，自己不拦截
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }


    public void setOnScrollListener(ScrollChangeListener scrlLietener) {
        this.scrollListener = scrlLietener;
    }

}

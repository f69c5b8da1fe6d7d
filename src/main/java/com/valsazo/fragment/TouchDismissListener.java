/*
 * On any touch, closes the target fragment's popup and returns false, so the touched view still
 * handles the event.
 */
package com.valsazo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时关闭弹出框, 不消费触摸事件
 */
class TouchDismissListener implements View.OnTouchListener {

    final CourseListFragment target;

    TouchDismissListener(CourseListFragment fragment) {
        this.target = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.target.dismissPopup();
        return false;
    }
}

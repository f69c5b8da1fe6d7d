/*
 * Decides for each gesture whether the web view or its parent gets the touch. A gesture that
 * starts with the page at its top and moves down more than 2 pixels is given up to the parent for
 * the rest of that gesture; every other event asks the parent not to intercept and lets the page
 * scroll.
 */
package com.valsazo.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Goods details below DragUpMoreLayout's top view. Scrolled to its top, a downward pull is handed
 * back to the parent, which slides the top view down again.
 */
public class DetailWebView extends WebView {
    private float touchStartY;
    private boolean atTop;
    private boolean parentIntercept;

    public DetailWebView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getRawY();
                // atTop is fixed at the down event, so a page that reaches its top during a
                // gesture keeps that gesture.
                atTop = getScrollY() == 0;
                parentIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is used so the view's own movement during the drag does not change the
                // measured distance; once parentIntercept is set, later moves skip the distance
                // check.
                if (parentIntercept || atTop && ev.getRawY() - touchStartY > 2) {
                    parentIntercept = true;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}

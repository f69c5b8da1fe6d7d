package com.valsazo.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls dismissPopup on every touch and returns false, so the touched view still handles the event
 * itself.
 */
class TouchHideListener implements View.OnTouchListener {
    final StudentSwitchFragment fragment;

    TouchHideListener(StudentSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.fragment.dismissPopup();
        return false;
    }
}

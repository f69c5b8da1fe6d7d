/*
 * Popup dismiss listener that holds a window together with its layout params and, on dismiss,
 * writes alpha 1 back.
 */
package com.valsazo.fragment;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores full window opacity when the spec popup closes, undoing the 0.6 alpha set by
 * PopupDimRunnable.
 */
class SpecPopupDismissListener implements PopupWindow.OnDismissListener {

    private final WindowManager.LayoutParams params;
    private final Window window;

    public SpecPopupDismissListener(WindowManager.LayoutParams params, Window window) {
        this.params = params;
        this.window = window;
    }

    @Override
    public void onDismiss() {
        params.alpha = 1f;
        // Changing params alone has no visible effect; setAttributes pushes the new alpha to the
        // window.
        window.setAttributes(params);
    }
}

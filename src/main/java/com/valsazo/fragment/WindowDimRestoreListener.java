/*
 * Restores the window's full opacity when a popup is dismissed, by setting the window alpha of the
 * StudentSwitchFragment's activity back to 1; the fragment must still be attached, since
 * getActivity() is dereferenced.
 */
package com.valsazo.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowDimRestoreListener implements PopupWindow.OnDismissListener {
    final StudentSwitchFragment fragment;

    WindowDimRestoreListener(StudentSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // 当PopupWindow消失时,恢复其为原来的颜色
        WindowManager.LayoutParams wl =  this.fragment.getActivity().getWindow().getAttributes();
        wl.alpha = 1f;
        this.fragment.getActivity().getWindow().setAttributes(wl);
    }
}

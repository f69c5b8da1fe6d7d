/*
 * Dismiss listener for the sex popup; it sets the host activity's window opacity back to 1,
 * undoing the 0.7 dimming applied in AccountSettingFragment.showSexPopup.
 */
package com.valsazo.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * reset alpha listener
 */
class AlphaResetListener implements PopupWindow.OnDismissListener {

    AccountSettingFragment fragment;

    AlphaResetListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams attributes = fragment.getActivity().getWindow().getAttributes();
        attributes.alpha = 1f;
        fragment.getActivity().getWindow().setAttributes(attributes);
    }
}

/*
 * Closes the sex popup without changing the sex, through dismissSexPopup, which also restores
 * window opacity.
 */
package com.valsazo.fragment;

import android.view.View;

/**
 * on sex popup cancel listener
 */
class PopupCancelListener implements View.OnClickListener {
    AccountSettingFragment fragment;

    PopupCancelListener(AccountSettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissSexPopup();
    }
}

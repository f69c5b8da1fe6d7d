/*
 * Handles the male option in the sex popup: it shows 男 at once, closes the popup, and then sends
 * "1" to the server through updateSex.
 */
package com.valsazo.fragment;

import android.view.View;

/**
 * on male select click listener
 */
class MaleSelectListener implements View.OnClickListener {

    AccountSettingFragment fragment;

    MaleSelectListener(AccountSettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.sexText.setText("男");
        fragment.dismissSexPopup();
        fragment.updateSex("1");
    }
}

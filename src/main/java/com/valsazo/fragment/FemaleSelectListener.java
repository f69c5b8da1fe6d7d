/*
 * Handles the female option in the sex popup: it shows 女 at once, closes the popup, and then sends
 * "0" to the server through updateSex.
 */
package com.valsazo.fragment;

import android.view.View;

/**
 * on female select click listener
 */
class FemaleSelectListener implements View.OnClickListener {

    AccountSettingFragment fragment;

    FemaleSelectListener(AccountSettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.sexText.setText("女");
        fragment.dismissSexPopup();
        fragment.updateSex("0");
    }
}

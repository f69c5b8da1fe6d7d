/*
 * Shows the clear-code button only while the verification code field has focus. The code text
 * watcher also writes this button's visibility, so the latest event decides it.
 */
package com.valsazo.activity;

import android.view.View;

class RegisterCodeFocusListener
        implements View.OnFocusChangeListener {

    final RegisterOrForgetPasswordActivity activity;

    RegisterCodeFocusListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity) {
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.ivClearPhoneCode.setVisibility(View.VISIBLE);
        } else {
            activity.ivClearPhoneCode.setVisibility(View.GONE);
        }
    }
}

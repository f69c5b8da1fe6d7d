/*
 * Shows the clear-password button only while the password field has focus and hides it otherwise.
 * The password text watcher writes the same visibility, so the latest event wins.
 */
package com.valsazo.activity;

import android.view.View;

class RegisterPasswordFocusListener
        implements View.OnFocusChangeListener {

    final RegisterOrForgetPasswordActivity activity;
    RegisterPasswordFocusListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.ivClearPassword.setVisibility(View.VISIBLE);
        } else {
            activity.ivClearPassword.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the clear-password button only while the password field has focus and hides it when focus
 * is lost. The password text watcher also sets this button's visibility.
 */
package com.valsazo.activity;

import android.view.View;

/**
 * 密码 焦点改变监听
 */

class LoginPasswordFocusListener
        implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Re-evaluates the login form after each password edit. The clear button follows whether the field
 * is non-empty, and login is enabled only when the phone field has text and the password has at
 * least six characters.
 */
package com.valsazo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入监听
 */

class LoginPasswordTextWatcher
        implements TextWatcher {

    final LoginActivity activity;

    LoginPasswordTextWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both this watcher and the focus listener write this button's visibility, so whichever
        // runs last decides it.
        if (editable.length() > 0) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
        //修改登录按钮的可用性
        if (!TextUtils.isEmpty(activity.phoneInput.getText().toString()) && editable.length() >= 6) {
            //可用
            activity.loginButton.setEnabled(true);
        } else {
            //不可用
            activity.loginButton.setEnabled(false);
        }
    }
}

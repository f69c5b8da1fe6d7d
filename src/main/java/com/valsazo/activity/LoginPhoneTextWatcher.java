/*
 * Re-evaluates the login form after each phone edit. It tracks the clear button, moves focus to
 * the password once 11 characters are entered, and enables login only for exactly 11 characters
 * plus a non-empty password.
 */
package com.valsazo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LoginPhoneTextWatcher
        implements TextWatcher {

    final LoginActivity activity;

    LoginPhoneTextWatcher(LoginActivity loginActivity) {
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
        if (editable.length() > 0) {
            activity.clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhoneButton.setVisibility(View.GONE);
        }
        // Focus moves only at exactly 11 characters; a deletion leaves focus where it is. The
        // clear button is hidden right after the check above has shown it.
        if (editable.length() == 11) {
            if (activity.phoneInput.isFocusable()) {
                activity.phoneInput.clearFocus();       // 取消 手机号 输入框 焦点
                activity.passwordInput.requestFocus();  // 设置密码输入框获取 焦点
                activity.clearPhoneButton.setVisibility(View.GONE); // 清除手机号按钮隐藏
            }
        }
        //修改登录按钮的可用性
        if (!TextUtils.isEmpty(activity.passwordInput.getText().toString()) && editable.length() == 11) {
            //可用
            activity.loginButton.setEnabled(true);
        } else {
            //不可用
            activity.loginButton.setEnabled(false);
        }
    }
}

/*
 * Re-evaluates the register form after each code edit. It tracks the clear button, jumps to the
 * password field at exactly six characters, and enables submit only for a six-character code, an
 * 11-character account and a password of at least six.
 */
package com.valsazo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码 输入监听
 */

class RegisterCodeTextWatcher
        implements TextWatcher {

    final RegisterOrForgetPasswordActivity activity;
    RegisterCodeTextWatcher(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
        this.activity = registerOrForgetPasswordActivity;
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
            activity.ivClearPhoneCode.setVisibility(View.VISIBLE);
        } else {
            activity.ivClearPhoneCode.setVisibility(View.GONE);
        }
        // Typing the sixth digit moves focus to the password field; deleting back to five leaves
        // focus in place and disables submit.
        if (editable.length() == 6 && activity.etPhoneCode.isFocusable()) {
            activity.etPhoneCode.clearFocus();

            activity.etPassword.requestFocus();
        }
        //修改提交按钮的可用性
        if (editable.length() == 6 && activity.etAccount.getText().toString().length() == 11 && activity.etPassword.getText().toString().length() >= 6) {
            //可用
            activity.btnSubmit.setEnabled(true);
        } else {
            //不可用
            activity.btnSubmit.setEnabled(false);
        }
    }
}

/*
 * Re-evaluates the register form after each password edit. The clear button follows whether the
 * field has text, and submit is enabled only for a password of six or more characters with an
 * 11-character account and a six-character code. Submit is recomputed here without reading the
 * agreement checkbox, so an edit can enable it while the box is unchecked.
 */
package com.valsazo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入框监听
 */

class RegisterPasswordTextWatcher
        implements TextWatcher {

    final RegisterOrForgetPasswordActivity activity;
    RegisterPasswordTextWatcher(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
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
        // RegisterPasswordFocusListener also toggles this button on focus changes.
        if (editable.length() > 0) {
            activity.ivClearPassword.setVisibility(View.VISIBLE);
        } else {
            activity.ivClearPassword.setVisibility(View.GONE);
        }
        //修改提交按钮的可用性
        if (editable.length() >= 6 && activity.etAccount.getText().toString().length() == 11 && activity.etPhoneCode.getText().toString().length() == 6) {
            //可用
            activity.btnSubmit.setEnabled(true);
        } else {
            //不可用
            activity.btnSubmit.setEnabled(false);
        }
    }
}

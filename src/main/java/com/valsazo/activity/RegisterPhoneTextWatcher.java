/*
 * Re-evaluates the register form after each account edit. It tracks the clear button, hands focus
 * to the code field at exactly 11 characters, and enables submit only when the code and password
 * are also complete. It also controls whether a new code may be requested.
 */
package com.valsazo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号输入监听
 */
class RegisterPhoneTextWatcher
        implements TextWatcher {

    final RegisterOrForgetPasswordActivity activity;
    RegisterPhoneTextWatcher(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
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
            activity.ivClearAccount.setVisibility(View.VISIBLE);
        } else {
            activity.ivClearAccount.setVisibility(View.GONE);
        }
        // At 11 characters the clear button is hidden right after the first check showed it,
        // because focus is leaving this field.
        if (editable.length() == 11 && activity.etAccount.isFocusable()) {
            activity.etAccount.clearFocus();
            activity.ivClearAccount.setVisibility(View.GONE);

            activity.etPhoneCode.requestFocus();
        }
        //修改提交按钮的可用性
        if (editable.length() == 11 && activity.etPhoneCode.getText().toString().length() == 6 && activity.etPassword.getText().toString().length() >= 6) {
            //可用
            activity.btnSubmit.setEnabled(true);
        } else {
            //不可用
            activity.btnSubmit.setEnabled(false);
        }
        // Send-code needs exactly 11 characters and no running countdown.
        if (editable.length() == 11 && activity.countdownSeconds == 120) {
            //可用
            activity.tvSendCode.setEnabled(true);
        } else {
            // While the countdown shows 95 seconds, editing the account keeps the button disabled;
            // CountdownRunnable re-enables it at zero for an 11-character account.
            activity.tvSendCode.setEnabled(false);
        }
    }
}

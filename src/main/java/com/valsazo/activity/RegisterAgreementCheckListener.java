/*
 * Ties the submit button to the agreement checkbox: checking enables it and unchecking disables
 * it. It does not look at the input fields, and the text watchers set the same button later
 * without reading this box.
 */
package com.valsazo.activity;

import android.widget.CompoundButton;

class RegisterAgreementCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    final RegisterOrForgetPasswordActivity activity;
    RegisterAgreementCheckListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.btnSubmit.setEnabled(true);
        } else {
            activity.btnSubmit.setEnabled(false);
        }
    }
}

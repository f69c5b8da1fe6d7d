/*
 * Toggles ivClearRecommendCode of the given RegisterOrForgetPasswordActivity as the view this
 * listener is attached to gains and loses focus. The button is read straight from the activity the
 * listener was built with.
 */
package com.valsazo.activity;

import android.view.View;

class RegisterRecommendCodeFocusListener
        implements View.OnFocusChangeListener {

    /**
     * Held so that onFocusChange can reach the activity's ivClearRecommendCode, which must be set
     * before focus first changes.
     */
    final RegisterOrForgetPasswordActivity activity;
    RegisterRecommendCodeFocusListener(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity){
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Shows ivClearRecommendCode only while this listener's field has focus and hides it when
        // focus leaves.
        if (hasFocus) {
            activity.ivClearRecommendCode.setVisibility(View.VISIBLE);
        } else {
            activity.ivClearRecommendCode.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the confirm-password clear icon while the confirmation field has focus and hides it as
 * soon as focus leaves, by toggling the shared confirmClear view on PasswordFragment.
 */
package com.valsazo.fragment;

import android.view.View;

class ConfirmFieldFocusListener implements View.OnFocusChangeListener {
    final PasswordFragment fragment;

    ConfirmFieldFocusListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.confirmClear.setVisibility(View.VISIBLE);
        } else {
            this.fragment.confirmClear.setVisibility(View.GONE);
        }
    }
}

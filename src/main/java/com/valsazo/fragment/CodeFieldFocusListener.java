/*
 * Shows PasswordFragment's codeClear icon while the field this listener is attached to has focus
 * and hides it otherwise. It reaches the icon through the package-private fragment reference, so
 * codeClear must exist before any focus change.
 */
package com.valsazo.fragment;

import android.view.View;

class CodeFieldFocusListener implements View.OnFocusChangeListener {
    final PasswordFragment fragment;

    CodeFieldFocusListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The verification-code clear icon shows only while the code field has focus. onClick also
        // hides it when a code is requested.
        if (hasFocus) {
            this.fragment.codeClear.setVisibility(View.VISIBLE);
        } else {
            this.fragment.codeClear.setVisibility(View.GONE);
        }
    }
}

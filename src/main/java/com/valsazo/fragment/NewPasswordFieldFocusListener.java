/*
 * Shows or hides PasswordFragment's newPasswordClear icon as the field this listener is attached
 * to gains or loses focus, writing to the fragment's view field directly, so that field must
 * already be bound before the first focus event arrives.
 */
package com.valsazo.fragment;

import android.view.View;

class NewPasswordFieldFocusListener implements View.OnFocusChangeListener {
    final PasswordFragment fragment;

    NewPasswordFieldFocusListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The new-password clear icon shows only while focused. NewPasswordFieldWatcher also toggles it
        // by text length, so the latest event decides.
        if (hasFocus) {
            this.fragment.newPasswordClear.setVisibility(View.VISIBLE);
        } else {
            this.fragment.newPasswordClear.setVisibility(View.GONE);
        }
    }
}

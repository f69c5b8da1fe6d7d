/*
 * Text watcher wired to NicknameFragment's nickname input, keeping the fragment's clearIcon and
 * submitButton in step with whether the field is empty.
 */
package com.valsazo.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * While the nickname holds text, shows the clear icon and enables submit; otherwise hides and
 * disables them.
 */
class NicknameWatcher implements TextWatcher {
    final NicknameFragment fragment;

    NicknameWatcher(NicknameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is not trimmed, so a single space already makes hasText true and enables
        // submit.
        boolean hasText = s.length() > 0;
        fragment.clearIcon.setVisibility(hasText ? View.VISIBLE : View.GONE);
        fragment.submitButton.setEnabled(hasText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

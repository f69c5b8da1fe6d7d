/*
 * Text watcher on PasswordFragment's new-password field that, after every edit, sets the shared
 * clear icon from this field's length and recomputes whether submit is enabled from this field
 * plus the fragment's confirmPassword and codeInput, read live at that moment.
 */
package com.valsazo.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NewPasswordFieldWatcher implements TextWatcher {
    final PasswordFragment fragment;

    NewPasswordFieldWatcher(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable v) {
        // The clear icon follows this field's text: shown when it holds text, hidden when it is
        // empty.
        if (v.length() > 0) {
            this.fragment.newPasswordClear.setVisibility(View.VISIBLE);
        } else {
            this.fragment.newPasswordClear.setVisibility(View.GONE);
        }

        // Submit is enabled while the new password, its confirmation and the code all hold text,
        // checked after each edit of this field.
        if (v.length() > 0 && this.fragment.confirmPassword.getText().length() > 0
                && this.fragment.codeInput.getText().length() > 0) {
            // Example: new password "a", confirmation empty and code "1" leave submit disabled;
            // this check runs only on edits of this field, so a later change in the other two
            // fields is not seen by this watcher.
            this.fragment.submitButton.setEnabled(true);
        } else {
            this.fragment.submitButton.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

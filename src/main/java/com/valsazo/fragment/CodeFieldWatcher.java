/*
 * Updates PasswordFragment's codeClear icon and submit button after every edit of the verification
 * code field. It reads the new and confirm fields' current text straight from the fragment.
 */
package com.valsazo.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the verification code field. The clear icon shows while this field has text, and submit
 * is enabled only when this field, the new field and the confirm field all have text.
 */
class CodeFieldWatcher implements TextWatcher {
    final PasswordFragment owner;
    CodeFieldWatcher(PasswordFragment owner){
        this.owner = owner;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable r) {
        // Focus is not checked here. Typing shows the icon even though the focus listener hides it
        // on blur, so whichever event came last decides.
        if(r.length()>0){
            owner.codeClear.setVisibility(View.VISIBLE);
        }else{
            owner.codeClear.setVisibility(View.GONE);
        }
        // Only edits to this field run this check. Example: with a code typed and the new field
        // filled, an empty confirm field disables submit, and typing into confirm later does not
        // reach this watcher.
        if(r.length()>0&&owner.newPassword.getText().length()>0&&owner.confirmPassword.getText().length()>0){
            owner.submitButton.setEnabled(true);
        }else{
            owner.submitButton.setEnabled(false);
        }

    }
}

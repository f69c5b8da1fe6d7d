package com.valsazo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the address input. It runs the same four checks as NameFieldWatcher, taking the
 * typed text as the address and reading the name from its field.
 */
class AddressFieldWatcher implements TextWatcher {
    final StudentEditFragment owner;
    AddressFieldWatcher(StudentEditFragment owner){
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
        if(r.toString().trim().length()>0&&StudentEditFragment.nameInput.getText().toString().trim().length()>0&&!StudentEditFragment.birthText.getText().toString().trim().equals("出生年月")&&StudentEditFragment.genderGroup.getCheckedRadioButtonId()!=-1){
            StudentEditFragment.saveButton.setEnabled(true);
        }else{
            StudentEditFragment.saveButton.setEnabled(false);
        }

    }
}

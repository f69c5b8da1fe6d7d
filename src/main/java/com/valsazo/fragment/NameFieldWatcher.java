/*
 * After each edit of the name input, enables the save button only when four checks pass: the typed
 * name is non-blank after trimming, the shared address input is non-blank, the birth label no
 * longer shows "出生年月", and a gender is checked (id not -1). Otherwise it disables the button.
 */
package com.valsazo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class NameFieldWatcher implements TextWatcher {
    final StudentEditFragment owner;
    NameFieldWatcher(StudentEditFragment owner){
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
        if(r.toString().trim().length()>0&&StudentEditFragment.addressInput.getText().toString().trim().length()>0&&!StudentEditFragment.birthText.getText().toString().trim().equals("出生年月")&&StudentEditFragment.genderGroup.getCheckedRadioButtonId()!=-1){
            StudentEditFragment.saveButton.setEnabled(true);
        }else{
            StudentEditFragment.saveButton.setEnabled(false);
        }

    }
}

/*
 * Whenever the gender choice changes, enables the edit fragment's save button if the shared name
 * and address inputs both hold non-blank text, and disables it otherwise; the birth label is not
 * consulted here.
 */
package com.valsazo.fragment;

import android.widget.RadioGroup;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final StudentEditFragment owner;
    GenderChangeListener(StudentEditFragment owner){
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if(StudentEditFragment.nameInput.getText().toString().trim().length()>0&&StudentEditFragment.addressInput.getText().toString().trim().length()>0){
            StudentEditFragment.saveButton.setEnabled(true);
        }else{
            StudentEditFragment.saveButton.setEnabled(false);
        }
    }
}

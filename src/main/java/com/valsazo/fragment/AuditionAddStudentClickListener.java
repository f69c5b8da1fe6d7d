/*
 * Click handler that leaves both steps to StudentSwitchFragment. It builds an explicit intent for
 * MineAccountSettingEditStuActivity, with an action extra that selects the add-audition mode, and
 * has the fragment launch it and then close the popup.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;

import com.valsazo.activity.MineAccountSettingEditStuActivity;

/**
 * Opens the student editor in add-audition mode, then closes the popup that holds this button.
 */
class AuditionAddStudentClickListener implements View.OnClickListener {

    final StudentSwitchFragment fragment;

    AuditionAddStudentClickListener(StudentSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), MineAccountSettingEditStuActivity.class);
        intent.putExtra("action", "actionAccountSettingStuEditAddAudition");
        // The editor is launched before the popup is dismissed, and both happen on every click.
        fragment.launchEditor(intent);
        fragment.dismissPopup();
    }
}

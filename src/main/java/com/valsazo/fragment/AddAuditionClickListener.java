/*
 * Handles the add button in the student popup. It opens the student edit screen with the
 * "actionAccountSettingStuEditAddAudition" action extra, then closes the popup through the
 * fragment, which also undims the window.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;

import com.valsazo.activity.MineAccountSettingEditStuActivity;

class AddAuditionClickListener implements View.OnClickListener
{
    final CourseListFragment fragment;

    AddAuditionClickListener(CourseListFragment courseListFragment)
    {
        fragment = courseListFragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), MineAccountSettingEditStuActivity.class);
        intent.putExtra("action", "actionAccountSettingStuEditAddAudition");
        fragment.startActivity(intent);
        fragment.dismissPopup();
    }
}

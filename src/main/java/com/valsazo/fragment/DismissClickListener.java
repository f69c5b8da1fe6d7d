package com.valsazo.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog it was created with when the OK view is clicked.
 */
class DismissClickListener implements View.OnClickListener {
	final CourseNoticeFragment fragment;
    final AlertDialog dialog;

    DismissClickListener(CourseNoticeFragment coursenoticefragment, AlertDialog alertdialog)
    {
        fragment = coursenoticefragment;
        dialog = alertdialog;
    }

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

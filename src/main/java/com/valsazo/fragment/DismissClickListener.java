/*
 * Click listener for the OK button of CourseNoticeFragment's message dialog. A click dismisses the
 * dialog it was built with and does nothing else.
 */
package com.valsazo.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CourseNoticeFragment fragment;
    final AlertDialog dialog;

    DismissClickListener(CourseNoticeFragment courseNoticeFragment, AlertDialog alertDialog)
    {
        fragment = courseNoticeFragment;
        dialog = alertDialog;
    }

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

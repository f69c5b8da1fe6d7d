/*
 * Runs whenever the student popup closes, by any means, and sets the activity window's alpha back
 * to 1, undoing the dimming from showStudentPopup.
 */
package com.valsazo.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final CourseListFragment fragment;

    PopupDismissListener(CourseListFragment courseListFragment)
    {
        fragment = courseListFragment;
    }

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams layoutParams = fragment.getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1.0F;
        fragment.getActivity().getWindow().setAttributes(layoutParams);
    }
}

/*
 * Handles taps on the empty-course text by asking the host activity, through the fragment's
 * listener, to switch to tab 1.
 */
package com.valsazo.fragment;

import android.view.View;

class EmptyCourseClickListener implements View.OnClickListener
{
    final CourseListFragment fragment;

    EmptyCourseClickListener(CourseListFragment courseListFragment)
    {
        fragment = courseListFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.listener.onTabChanged(1);
    }
}

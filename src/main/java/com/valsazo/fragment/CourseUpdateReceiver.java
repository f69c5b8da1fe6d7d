/*
 * Receiver that CourseListFragment registers for the "courseStuExchange" action; every matching
 * broadcast reloads the course list, and the intent's extras are not read.
 */
package com.valsazo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CourseUpdateReceiver extends BroadcastReceiver {
    final CourseListFragment fragment;

    CourseUpdateReceiver(CourseListFragment courseListFragment) {
        fragment = courseListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadCourses();
    }
}

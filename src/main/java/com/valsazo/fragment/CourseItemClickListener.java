/*
 * Handles taps on course rows. It reads the tapped course from the fragment's courses list by
 * position and passes its userCourseId and name to the host activity's listener. Courses whose
 * frozenStatus is not "0" are ignored. vcode "A001" takes the one-to-one path, "B001" takes the
 * one-to-many path and also passes the user name, and any other code does nothing.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.CourseListBean;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListFragment fragment;

    CourseItemClickListener(CourseListFragment courseListFragment) {
        fragment = courseListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseListBean.CourseInfo course = fragment.courses.get(position);
        String vcode = course.vcode;
        String vid = course.userCourseId;
        String courseName = course.vname;
        String frozenStatus = course.frozenStatus;
        if (!"0".equals(frozenStatus)) {
            return;
        }
        if ("A001".equals(vcode)) {
            if (fragment.listener != null) {
                fragment.listener.onOneToOneCourseSelected(vid, courseName);
            }
        } else if ("B001".equals(vcode)) {
            if (fragment.listener != null) {
                fragment.listener.onOneToManyCourseSelected(vid, courseName, fragment.userName);
            }
        }
    }
}

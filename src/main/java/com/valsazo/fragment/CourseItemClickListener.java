package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.CourseListBean;

/**
 * The tapped position indexes the fragment's courses directly, since the list has no header rows.
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListFragment fragment;

    CourseItemClickListener(CourseListFragment courselistfragment) {
        fragment = courselistfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        CourseListBean.CourseInfo courseinfo = fragment.courses.get(i);
        String vcode = courseinfo.vcode;
        String vid = courseinfo.userCourseId;
        String courseName = courseinfo.vname;
        String frozenStatus = fragment.courses.get(i).frozenStatus;
        // Only courses with frozenStatus "0" react to taps.
        if (!"0".equals(frozenStatus)) {
            return;
        }
        // vcode "A001" and "B001" go to different listener calls, and any other code does nothing.
        // The listener is null after onDestroy.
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

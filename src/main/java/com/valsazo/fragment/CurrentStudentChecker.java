/*
 * Posted to the student popup's list. It checks the first student whose currentUserId is "1", and
 * if that student's vid differs from the fragment's currentVid it shows their name, records the
 * vid and reloads the courses. If no student is marked, no row is checked.
 */
package com.valsazo.fragment;

import android.widget.ListView;

import com.valsazo.bean.StuListBean;

import java.util.List;

class CurrentStudentChecker implements Runnable {
    final CourseListFragment fragment;
    final ListView lv;
    final List stuList;

    CurrentStudentChecker(CourseListFragment courseListFragment, List list, ListView listView) {
        fragment = courseListFragment;
        stuList = list;
        lv = listView;
    }

    @Override
    public void run() {
        for (int i = 0; i < stuList.size(); i++) {
            StuListBean.StuListData student = (StuListBean.StuListData) stuList.get(i);
            if (student.currentUserId.equals("1")) {
                lv.setItemChecked(i, true);
                if (!fragment.currentVid.equals(student.vid)) {
                    fragment.nameView.setText(student.vname);
                    fragment.currentVid = student.vid;
                    fragment.loadCourses();
                }
                break;
            }
        }
    }
}

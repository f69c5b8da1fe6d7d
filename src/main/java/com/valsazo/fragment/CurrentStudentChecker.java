package com.valsazo.fragment;

import android.widget.ListView;

import com.valsazo.bean.StuListBean;

import java.util.List;

/**
 * Checks the first student the server marks with currentUserId "1". If it differs from currentVid,
 * the name and vid are synced and the courses reload.
 */
class CurrentStudentChecker implements Runnable {
    final CourseListFragment fragment;
    final ListView lv;
    final List stuList;

    CurrentStudentChecker(CourseListFragment courselistfragment, List list, ListView listview) {
        fragment = courselistfragment;
        stuList = list;
        lv = listview;
    }

    @Override
    public void run() {
        for (int i = 0; i < stuList.size(); i++) {
            StuListBean.StuListData stulistdata = (StuListBean.StuListData) stuList.get(i);
            if (stulistdata.currentUserId.equals("1")) {
                lv.setItemChecked(i, true);
                if (!fragment.currentVid.equals(stulistdata.vid)) {
                    fragment.nameView.setText(stulistdata.vname);
                    fragment.currentVid = stulistdata.vid;
                    fragment.loadCourses();
                }
                break;
            }
        }
    }
}

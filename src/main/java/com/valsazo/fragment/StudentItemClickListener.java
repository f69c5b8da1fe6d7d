/*
 * Handles a tap on a student in the popup. It records the name to show after the switch, closes
 * the popup, and asks the server to switch only when the vid differs from currentVid. currentVid
 * is updated before the server confirms.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.StuListBean;

import java.util.List;

class StudentItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListFragment fragment;
    final List stuList;

    StudentItemClickListener(CourseListFragment courseListFragment, List list) {
        fragment = courseListFragment;
        stuList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StuListBean.StuListData student = (StuListBean.StuListData)stuList.get(position);
        fragment.selectedStuName = student.vname;
        fragment.dismissPopup();
        if (!fragment.currentVid.equals(student.vid))
        {
            fragment.switchUser(student.vid);
        }
        fragment.currentVid = student.vid;
    }
}

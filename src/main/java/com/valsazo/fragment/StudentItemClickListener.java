package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.StuListBean;

import java.util.List;

class StudentItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListFragment fragment;
    final List stuList;

    StudentItemClickListener(CourseListFragment courselistfragment, List list) {
        fragment = courselistfragment;
        stuList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        StuListBean.StuListData stulistdata = (StuListBean.StuListData)stuList.get(i);
        // Stored before switchUser so the success reply can display it.
        fragment.selectedStuName = stulistdata.vname;
        fragment.dismissPopup();
        // Picking the student who is already current skips the server call. currentVid is updated
        // either way.
        if (!fragment.currentVid.equals(stulistdata.vid))
        {
            fragment.switchUser(stulistdata.vid);
        }
        fragment.currentVid = stulistdata.vid;
    }
}

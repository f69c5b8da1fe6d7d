package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.StuListBean;

import java.util.List;

/**
 * Rows of the student-switch popup, each showing a student's vname. The checked state comes from
 * the list's single-choice mode.
 */
class StudentAdapter extends BaseListAdapter<StuListBean.StuListData> {
    final CourseListFragment fragment;

    StudentAdapter(CourseListFragment courselistfragment, Context context, List list, int i) {
        super(context, list, i);
        fragment = courselistfragment;
    }

    @Override
    public void convert(CommonViewHolder commonviewholder, StuListBean.StuListData stulistdata, int i) {
        ((TextView) commonviewholder.getView(R.id.student_list_item_name)).setText(stulistdata.vname);
    }
}

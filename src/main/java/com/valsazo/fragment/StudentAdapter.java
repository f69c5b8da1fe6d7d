/*
 * Binds each student in the switch popup to a row that shows only the name. Marking the current
 * row is left to the list's single-choice mode and CurrentStudentChecker.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.StuListBean;

import java.util.List;

class StudentAdapter extends BaseListAdapter<StuListBean.StuListData> {
    final CourseListFragment fragment;

    StudentAdapter(CourseListFragment courseListFragment, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        fragment = courseListFragment;
    }

    @Override
    public void convert(CommonViewHolder holder, StuListBean.StuListData student, int position) {
        ((TextView) holder.getView(R.id.student_list_item_name)).setText(student.vname);
    }
}

package com.valsazo.fragment;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CourseOneToOneEvaluateBean;
import com.valsazo.customview.RatingBarView;

import java.util.List;

/**
 * Row binding for evaluation records. itype decides where the time is shown.
 */
class EvaluateAdapter extends BaseListAdapter<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> {
    final CourseEvaluateFragment fragment;

    EvaluateAdapter(CourseEvaluateFragment courseevaluatefragment, Context context, List list, int i) {
        super(context, list, i);
        fragment = courseevaluatefragment;
    }

    /**
     * teacherScore is parsed with Integer.valueOf, so it must be a whole number such as "4". "4.5"
     * or an empty string throws NumberFormatException.
     */
    @Override
    public void convert(CommonViewHolder commonviewholder, CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData courseonetoneevaluatedata, int i) {
        ((TextView)commonviewholder.getView(R.id.course_evaluate_list_item_user_name)).setText(courseonetoneevaluatedata.userFullName);
        ((RatingBarView)commonviewholder.getView(R.id.course_evaluate_rating_bar)).setRating(Integer.valueOf(courseonetoneevaluatedata.teacherScore), false);
        ((TextView)commonviewholder.getView(R.id.course_evaluate_star_num)).setText(courseonetoneevaluatedata.teacherScore);
        ((TextView)commonviewholder.getView(R.id.course_evaluate_star_content)).setText(courseonetoneevaluatedata.vdemo);
        String itype = courseonetoneevaluatedata.itype;
        TextView textview = (TextView)commonviewholder.getView(R.id.course_evaluate_list_item_time);
        TextView textview1 = (TextView)commonviewholder.getView(R.id.course_evaluate_star_time);
        RelativeLayout relativelayout = (RelativeLayout)commonviewholder.getView(R.id.course_evaluate_star_bottom_view);
        // itype "0" hides the top time (8 is GONE) and shows the bottom bar (0 is VISIBLE) with
        // the time in it. "1" does the reverse.
        if ("0".equals(itype))
        {
            textview.setVisibility(8);
            relativelayout.setVisibility(0);
            textview1.setText(courseonetoneevaluatedata.createTime);
            return;
        }
        if ("1".equals(itype))
        {
            textview.setVisibility(0);
            relativelayout.setVisibility(8);
            textview.setText(courseonetoneevaluatedata.createTime);
        }
    }
}

/*
 * Binds one evaluation record to a row for CourseEvaluateFragment: the author name, a star bar and
 * number from teacherScore, the content text, and the creation time placed according to itype.
 * Entries with itype "2" never reach it, because the fragment uses them for the header. The stars
 * pass the whole teacherScore to Integer.valueOf, so "4" gives 4 stars while "4.5" would throw.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CourseOneToOneEvaluateBean;
import com.valsazo.customview.RatingBarView;

import java.util.List;

class EvaluateAdapter extends BaseListAdapter<CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData> {
    final CourseEvaluateFragment fragment;

    EvaluateAdapter(CourseEvaluateFragment courseEvaluateFragment, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        fragment = courseEvaluateFragment;
    }

    @Override
    public void convert(CommonViewHolder holder, CourseOneToOneEvaluateBean.CourseOneToOneEvaluateData evaluateData, int position) {
        ((TextView)holder.getView(R.id.course_evaluate_list_item_user_name)).setText(evaluateData.userFullName);
        ((RatingBarView)holder.getView(R.id.course_evaluate_rating_bar)).setRating(Integer.valueOf(evaluateData.teacherScore), false);
        ((TextView)holder.getView(R.id.course_evaluate_star_num)).setText(evaluateData.teacherScore);
        ((TextView)holder.getView(R.id.course_evaluate_star_content)).setText(evaluateData.vdemo);
        String itype = evaluateData.itype;
        TextView itemTimeView = holder.getView(R.id.course_evaluate_list_item_time);
        TextView starTimeView = holder.getView(R.id.course_evaluate_star_time);
        RelativeLayout starBottomView = holder.getView(R.id.course_evaluate_star_bottom_view);
        // itype "0" hides the top time and shows the bottom bar with the time in it. "1" does the
        // reverse.
        if ("0".equals(itype))
        {
            itemTimeView.setVisibility(View.GONE);
            starBottomView.setVisibility(View.VISIBLE);
            starTimeView.setText(evaluateData.createTime);
            return;
        }
        // Any other itype leaves both time views as they were.
        if ("1".equals(itype))
        {
            itemTimeView.setVisibility(View.VISIBLE);
            starBottomView.setVisibility(View.GONE);
            itemTimeView.setText(evaluateData.createTime);
        }
    }
}

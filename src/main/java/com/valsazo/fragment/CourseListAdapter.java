/*
 * Binds each course to a list row: the icon, the name, a progress bar of studied lessons out of
 * the total, the studied count with its number coloured, the total count, and a notice for frozen
 * courses. CourseListFragment builds a new adapter for each course reply.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CourseListBean;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

class CourseListAdapter extends BaseListAdapter<CourseListBean.CourseInfo> {
    final CourseListFragment fragment;

    CourseListAdapter(CourseListFragment courseListFragment, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        fragment = courseListFragment;
    }

    @Override
    public void convert(CommonViewHolder holder, CourseListBean.CourseInfo course, int position) {
        ImageLoaderHelper.displayImage(holder.getView(R.id.course_icon), course.imgUrls, R.mipmap.course_icon, R.mipmap.course_icon, R.mipmap.course_icon);
        SeekBar seekBar = holder.getView(R.id.course_progress);
        String count = course.count;
        String studyCount = course.studyCount;
        // Progress is a percent: studyCount "3" of count "12" gives 25. Both must parse as floats,
        // or Float.parseFloat throws.
        seekBar.setProgress((int)(100F * (Float.parseFloat(studyCount) / Float.parseFloat(count))));
        String countText = "共" + count + "节";
        String studiedText = studyCount + "节";
        SpannableStringBuilder builder = new SpannableStringBuilder(studiedText);
        // Colours only the number and leaves the trailing "节": for "3节" the span covers 0..1.
        builder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.themeColor_f2)), 0, studiedText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The holder's setText returns the holder, so the three texts can be set in one chain.
        holder.setText(R.id.course_name, course.vname).setText(R.id.course_studied, builder).setText(R.id.course_count, countText);
        TextView frozenView = holder.getView(R.id.course_frozen_status);
        String frozenStatus = course.frozenStatus;
        // frozenStatus "0" hides the notice, and "1" shows it.
        if ("0".equals(frozenStatus))
        {
            frozenView.setVisibility(View.GONE);
            return;
        }
        // A status other than "0" or "1" leaves the notice view as it was.
        if ("1".equals(frozenStatus))
        {
            frozenView.setVisibility(View.VISIBLE);
            frozenView.setText("暂停上课，您可致电星语课堂开通课程");
        }
    }
}

/*
 * Builds each one-to-many lesson row from three status strings on the lesson. recordButtonStatus
 * sets whether the record entry is shown, buttonStatus picks the action button's look, and istatus
 * picks the status icon. Each bind attaches new click listeners holding that row's lesson, and
 * they call back into the owning CourseOneToManyFragment.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CourseOneToManyBean;
import com.valsazo.util.ContextUtils;

import java.util.List;

/**
 * 实现一对多的的预约课程的列表适配器
 */
class LessonListAdapter extends BaseListAdapter<CourseOneToManyBean.UserCourseLessonInfo> {

    /**
     * Every row listener reaches the fragment through this field.
     */
    final CourseOneToManyFragment fragment;

    /**
     * Takes a raw List, so the element type is not checked when the adapter is built.
     */
    LessonListAdapter(CourseOneToManyFragment fragment, Context context, List datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder,
                        CourseOneToManyBean.UserCourseLessonInfo lesson, int position) {

        //课节代码和描述
        TextView vcodeVdescView = holder.getView(R.id.tv_lesson_code_name2);

        String istatus = lesson.istatus; //课节状态 0 | 1 | 2 | 3 | 4
        String buttonStatus = lesson.buttonStatus; //-1 | 0 | 1 | 2
        String recordButtonStatus = lesson.recordButtonStatus; //-1 | 0
        RelativeLayout recordStatusLayout = holder.getView(R.id.rl_lesson_record); //课节记录入口

        // "-1" uses INVISIBLE, which keeps the entry's space in the layout; any value other than
        // "-1" or "0" leaves the current visibility unchanged.
        if ("-1".equals(recordButtonStatus)) {
            recordStatusLayout.setVisibility(View.INVISIBLE);
        } else if("0".equals(recordButtonStatus)) {
            recordStatusLayout.setVisibility(View.VISIBLE);
        }

        Button btn = holder.getView(R.id.btn_lesson_ops);
        // Both "-1" and "1" hide the button; a value outside -1 to 2 leaves the button exactly as
        // it was.
        if ("-1".equals(buttonStatus)) {  //-1 不显示按钮
            btn.setVisibility(View.GONE);
        } else if("0".equals(buttonStatus)) { //0 预约
            btn.setVisibility(View.VISIBLE);
            btn.setText("预约");
            btn.setEnabled(true);
            btn.setBackgroundResource(R.drawable.button_bg_orange);
            btn.setTextColor(ContextUtils.getColorStateList(R.color.orange));
        } else if("1".equals(buttonStatus)) { //1 不显示按钮
            btn.setVisibility(View.GONE);
        } else if("2".equals(buttonStatus)) { //2 取消预约
            btn.setVisibility(View.VISIBLE);
            btn.setText("取消预约");
            btn.setEnabled(true);
            btn.setBackgroundResource(R.drawable.button_bg_very_light_gray);
            btn.setTextColor(ContextUtils.getColorStateList(R.color.text_dark_gray2));
        }

        //判断图片
        ImageView icon = holder.getView(R.id.iv_lesson_status);
        // An istatus outside 0 to 4 leaves the icon unchanged.
        if ("0".equals(istatus)) {
            icon.setImageResource(R.drawable.status_booking);
        } else if ("1".equals(istatus)) {
            icon.setImageResource(R.drawable.status_finished);
        } else if ("2".equals(istatus)) {
            icon.setImageResource(R.drawable.status_leave);
        } else if ("3".equals(istatus)) {
            icon.setImageResource(R.drawable.status_absent);
        } else if ("4".equals(istatus)) {
            icon.setImageResource(R.drawable.status_out_of_date);
        }

        // The code and description are joined with no separator, for example "A1" and "Intro" give
        // "A1Intro".
        vcodeVdescView.setText(lesson.vcode + lesson.vdesc);
        // New listeners are created on each bind so that every click acts on the lesson currently
        // shown in this row.
        recordStatusLayout.setOnClickListener(new LessonItemClickListener(this, lesson));  //课节记录
        btn.setOnClickListener(new LessonButtonClickListener(this, buttonStatus, lesson)); //预约和取消预约
    }
}

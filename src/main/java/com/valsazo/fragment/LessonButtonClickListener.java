/*
 * Handles the action button of one lesson row, using the buttonStatus captured when the row was
 * bound. Status "2" opens a confirm dialog, and its CancelConfirmListener then calls the
 * fragment's cancelAudition. Status "0" sends the lesson's ids to selectLessonTime.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.CourseOneToManyBean;

/**
 * 点击课程按钮：取消(先弹出确认框)和预约
 */
class LessonButtonClickListener implements View.OnClickListener {

    final LessonListAdapter adapter;
    /**
     * A copy taken at bind time, so clicks follow the status the row showed, not any later change.
     */
    final String buttonStatus;
    final CourseOneToManyBean.UserCourseLessonInfo lesson;

    LessonButtonClickListener(LessonListAdapter courseLessonListAdapter, String buttonStatus, CourseOneToManyBean.UserCourseLessonInfo lesson) {
        this.adapter = courseLessonListAdapter;
        this.buttonStatus = buttonStatus;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View view) {  // 取消 | 预约
        if ("2".equals(this.buttonStatus)) {
            // The confirm dialog is built with the question text and an empty second string.
            ConfirmDialogFragment dialog =
                    ConfirmDialogFragment.newInstance(false, "您是否确认取消此课程", "");
            dialog.setCallback(new CancelConfirmListener(this));
            // Shown with the list fragment's FragmentManager under a fixed tag.
            dialog.show(adapter.fragment.getFragmentManager(), "dialogNormalFragment");
        } else if ("0".equals(this.buttonStatus)) {
            // Status "0" opens the time choice. Other statuses do nothing on click.
            this.adapter.fragment.selectLessonTime(this.lesson.userCourseLessonId,
                    this.lesson.type, this.lesson.courseLessonId);
        }
    }
}

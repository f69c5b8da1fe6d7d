/*
 * Sends the clicked row's lesson id, type and vcode to showLessonRecord, which adds the course and
 * student names before calling the host.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.CourseOneToManyBean;

/**
 * 预约课程列表中每一项的课节记录入口的点击
 */
class LessonItemClickListener implements View.OnClickListener {
    final LessonListAdapter adapter;
    final CourseOneToManyBean.UserCourseLessonInfo lesson;

    LessonItemClickListener(LessonListAdapter courseLessonListAdapter, CourseOneToManyBean.UserCourseLessonInfo lesson) {
        this.adapter = courseLessonListAdapter;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.
                showLessonRecord(this.lesson.userCourseLessonId, this.lesson.type, this.lesson.vcode);
    }
}

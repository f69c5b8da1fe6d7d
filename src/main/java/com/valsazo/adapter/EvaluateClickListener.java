package com.valsazo.adapter;

import android.view.View;

import com.valsazo.bean.OneCourseInfo;

/**
 * Reports a click on a row's evaluate button as onEvaluate with the course vid, doing nothing
 * while the adapter has no listener.
 */
class EvaluateClickListener implements View.OnClickListener {
	final OneCourseInfo course;
	final CourseListAdapter adapter;
	
	EvaluateClickListener(CourseListAdapter adapter, OneCourseInfo course){
		this.adapter = adapter;
		this.course = course;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onEvaluate(course.vid);
		}
	}
}

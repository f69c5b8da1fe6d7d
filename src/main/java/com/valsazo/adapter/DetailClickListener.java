/*
 * Reports a click on a row's detail button as onViewDetail with the course vid, doing nothing
 * while the adapter has no listener.
 */
package com.valsazo.adapter;

import android.view.View;

import com.valsazo.bean.OneCourseInfo;

class DetailClickListener implements View.OnClickListener {
	final OneCourseInfo course;
	final CourseListAdapter adapter;
	
	DetailClickListener(CourseListAdapter adapter, OneCourseInfo course){
		this.adapter = adapter;
		this.course = course;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onViewDetail(course.vid);
		}
	}
}

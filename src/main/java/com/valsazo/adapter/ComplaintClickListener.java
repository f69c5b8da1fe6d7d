/*
 * Reports a click as onComplaint with the course vid, reading the adapter's listener at click time
 * and doing nothing while none is set.
 */
package com.valsazo.adapter;

import android.view.View;

import com.valsazo.bean.OneCourseInfo;

class ComplaintClickListener implements View.OnClickListener {
	final OneCourseInfo course;
	final CourseListAdapter adapter;
	
	ComplaintClickListener(CourseListAdapter adapter, OneCourseInfo course){
		this.adapter = adapter;
		this.course = course;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onComplaint(course.vid);
		}
	}
}

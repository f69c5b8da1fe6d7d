/*
 * Serves the complaint button in the adapter's "1" mode; a click calls onComplaint with the course
 * vid, or does nothing when no listener is set.
 */
package com.valsazo.adapter;

import android.view.View;

import com.valsazo.bean.OneCourseInfo;

class ComplaintStatusClickListener implements View.OnClickListener {
	final OneCourseInfo course;
	final CourseListAdapter adapter;
	
	ComplaintStatusClickListener(CourseListAdapter adapter, OneCourseInfo course){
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

/*
 * Sends a click on a course row's action button to the adapter's listener: isCancel "2" calls
 * onFinish, "1" calls onCancel, and any other value or no listener does nothing.
 */
package com.valsazo.adapter;

import android.view.View;

import com.valsazo.bean.OneCourseInfo;

class CancelOrFinishClickListener implements View.OnClickListener {
	final String status;
	final CourseListAdapter adapter;
	final OneCourseInfo course;
	
	CancelOrFinishClickListener(CourseListAdapter adapter, String status, OneCourseInfo course){
		this.adapter = adapter;
		this.status = status;
		this.course = course;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			if ("2".equals(status)) {
				adapter.listener.onFinish(course.vid);
			}else if ("1".equals(status)) {
				adapter.listener.onCancel(course.vid);
			}
		}
	}
}

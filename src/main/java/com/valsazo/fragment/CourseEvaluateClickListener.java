/*
 * Opens the course evaluation screen for one booked course. The click builds an intent carrying
 * the course's study process id as "vid", its classroom name and a "courseEvaluate" action marker,
 * then launches it for a result.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;

import com.valsazo.activity.CourseEvaluateActivity;
import com.valsazo.bean.AuditionHaveBookingCourseListBean.AuditionHaveBookingCourseListData;

class CourseEvaluateClickListener implements View.OnClickListener {
	final BookedAuditionAdapter adapter;
	final AuditionHaveBookingCourseListData course;

	CourseEvaluateClickListener(BookedAuditionAdapter adapter,
			AuditionHaveBookingCourseListData course) {
		this.adapter = adapter;
		this.course = course;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(),
				CourseEvaluateActivity.class);
		intent.putExtra("vid", course.studyProcessId);
		intent.putExtra("courseName", course.classRoomName);
		intent.putExtra("action", "courseEvaluate");
		// Launched through the fragment, not its activity, so the result for request code 2 comes
		// back to the fragment's own onActivityResult.
		adapter.fragment
				.startActivityForResult(intent, 2);
	}
}

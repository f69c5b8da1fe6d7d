/*
 * Turns each booked audition course into a list row. The row has four text fields and one status
 * button. The button's visibility, label, enabled and selected state, and click listener depend on
 * studyStatus, cancelStatus and evaluationStatus. Rows are recycled, so each branch sets the
 * visibility of both the button and the cancel label. Clicks go to CancelBookingClickListener or
 * CourseEvaluateClickListener, which are built with this adapter.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionHaveBookingCourseListBean.AuditionHaveBookingCourseListData;

import java.util.List;

/**
 * Binds one booked audition course per row. It holds the fragment so row buttons can open its
 * dialog and start activities for a result.
 */
class BookedAuditionAdapter extends
		BaseListAdapter<AuditionHaveBookingCourseListData> {

	final BookedAuditionFragment fragment;

	BookedAuditionAdapter(BookedAuditionFragment fragment, Context context,
			List<AuditionHaveBookingCourseListData> list, int layoutId) {
		super(context, list, layoutId);
		this.fragment = fragment;
	}

	@Override
	public void convert(CommonViewHolder viewHolder,
			AuditionHaveBookingCourseListData item, int position) {

		// All four text views are filled on every bind, so a recycled row never keeps the previous
		// item's text.
		TextView courseName = viewHolder
				.getView(R.id.fragment_audition_course_name_tv);
		TextView couseTime = viewHolder
				.getView(R.id.fragment_audition_course_time_tv);
		TextView couseClassroom = viewHolder
				.getView(R.id.fragment_audition_course_classroom_tv);
		TextView couseCampus = viewHolder
				.getView(R.id.fragment_audition_course_campus_tv);

		courseName.setText(item.courseName);
		// The time line reads as strDays, start, " - ", end, then weekName, separated by spaces.
		couseTime.setText(item.strDays + " " + item.studyStartTime + " - "
				+ item.studyEndTime + " " + item.weekName);
		couseClassroom.setText(item.classRoomName);
		couseCampus.setText(item.vaddress);

		TextView courseCancel = viewHolder
				.getView(R.id.fragment_audition_course_cancel_tv);
		// Copied out at bind time, so the cancel listener keeps this item's id even after the row
		// is rebound to another item.
		final String studyProcessId = item.studyProcessId;
		String cancelStatus = item.cancelStatus;
		Button button = viewHolder.getView(R.id.fragment_audition_course_status_btn);
		// With studyStatus "0" the row offers cancelling, unless cancelStatus is "1". Then the
		// cancel label replaces the button.
		if ("0".equals(item.studyStatus)) {
			// Comparing against the literal means a null cancelStatus counts as not cancelled and
			// shows the cancel button.
			if ("1".equals(cancelStatus)) {
				button.setVisibility(View.GONE);
				courseCancel.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.VISIBLE);
				courseCancel.setVisibility(View.GONE);
				// A recycled row may have shown the evaluate or evaluated state.
				button.setEnabled(true);
				button.setSelected(false);
				button.setText("取消预约");
				// Position is captured at bind time and becomes the index the fragment removes
				// from auditionList.
				button.setOnClickListener(new CancelBookingClickListener(this,
						position, studyProcessId));
			}
		} else {
			// With any other studyStatus, evaluationStatus "0" gives an evaluate button. Anything
			// else gives a disabled "evaluated" button. A recycled row may have hidden it.
			button.setVisibility(View.VISIBLE);
			courseCancel.setVisibility(View.GONE);
			// Example: studyStatus "1" with evaluationStatus "0" gives an enabled, selected
			// evaluate button. A null evaluationStatus takes the else branch, since
			// "0".equals(null) is false.
			if ("0".equals(item.evaluationStatus)) {
				button.setEnabled(true);
				button.setText("评价");
				button.setSelected(true);
				button.setOnClickListener(new CourseEvaluateClickListener(this,
						item));
			} else {
				// No listener is replaced in this branch, so the disabled state is what stops
				// clicks on this button.
				button.setEnabled(false);
				button.setSelected(false);
				button.setText("已评价");
			}
		}
	}

}

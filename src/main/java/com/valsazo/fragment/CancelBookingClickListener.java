/*
 * Handles a tap on a booked course's cancel control by opening a confirmation dialog whose
 * CancelConfirmCallback later cancels this listener's study process at its captured list position.
 */
package com.valsazo.fragment;

import android.view.View;

class CancelBookingClickListener implements View.OnClickListener {
	final BookedAuditionAdapter adapter;
	final int position;
	final String studyProcessId;

	CancelBookingClickListener(BookedAuditionAdapter adapter, int position,
			String studyProcessId) {
		this.adapter = adapter;
		this.position = position;
		this.studyProcessId = studyProcessId;
	}

	@Override
	public void onClick(View v) {
		// The dialog is stored on the adapter's fragment, so each tap replaces the reference held
		// there by a new dialog.
		adapter.fragment.dialog = ConfirmDialogFragment.newInstance(false,
				"您确认要取消这节课吗？", "");
		adapter.fragment.dialog.setCallback(new CancelConfirmCallback(this));
		adapter.fragment.dialog.show(adapter.fragment.getFragmentManager(),
				"取消预约课程");
	}
}

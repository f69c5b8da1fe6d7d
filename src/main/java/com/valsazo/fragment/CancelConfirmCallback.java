/*
 * Runs once the user confirms, recording the row position on the fragment and then asking it to
 * cancel the stored study process.
 */
package com.valsazo.fragment;

class CancelConfirmCallback implements OnConfirmListener {
	final CancelBookingClickListener parentClick;

	CancelConfirmCallback(CancelBookingClickListener parentClick) {
		this.parentClick = parentClick;
	}

	@Override
	public void onConfirm() {
		// Set before the cancel call, so the fragment already holds the row position when
		// cancellation starts.
		parentClick.adapter.fragment.pendingPosition = parentClick.position;
		parentClick.adapter.fragment.cancelStudyProcess(parentClick.studyProcessId);
	}
}

/*
 * Opens the booking screen for a tapped trial-lesson type. The tapped position selects an entry of
 * the fragment's auditionTypes, and that entry's vcode goes into the intent with the action
 * "actionAudition".
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valsazo.activity.AuditionBookingActivity;

class AuditionTypeClickListener implements OnItemClickListener {

	final AuditionTypeFragment owner;

	AuditionTypeClickListener(AuditionTypeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map straight onto auditionTypes because the fragment adds no header or footer
		// and builds the adapter from this same list.
		String vcode = owner.auditionTypes.get(position).vcode;
		Intent intent = new Intent(owner.getActivity(), AuditionBookingActivity.class);
		intent.putExtra("vcode", vcode);
		intent.putExtra("action", "actionAudition");
		owner.startActivity(intent);
	}
}

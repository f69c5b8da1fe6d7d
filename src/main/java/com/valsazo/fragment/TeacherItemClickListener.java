/*
 * Toggles a teacher's selection on tap. It flips the item's checked flag, adds or removes the
 * teacher's id in the fragment's selectedTeacherIds, and enables the submit button only while at
 * least one id is held.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valsazo.R;
import com.valsazo.bean.AuditionCourseTeacherBean.AuditionCourseTeacherData;

class TeacherItemClickListener implements OnItemClickListener {

	final AuditionTeacherFragment owner;

	TeacherItemClickListener(AuditionTeacherFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AuditionCourseTeacherData item = owner.teachers
				.get(position);
		if (item.isChecked()) {
			// remove(Object) drops the first equal id, so an id added once leaves once. For
			// example, [3, 8] without 3 becomes [8].
			owner.selectedTeacherIds.remove(item.teacherId);
			item.setChecked(false);
		} else {
			owner.selectedTeacherIds.add(item.teacherId);
			item.setChecked(true);
		}
		// The button state is recomputed from the list size after every tap, so the last
		// deselection disables it again.
		if(owner.selectedTeacherIds.size() > 0){
			owner.submitButton.setEnabled(true);
			owner.submitButton.setBackgroundResource(R.drawable.btn_select);
		}else{
			owner.submitButton.setEnabled(false);
			owner.submitButton.setBackgroundResource(R.drawable.btn_unusable);
		}
	}
	
}

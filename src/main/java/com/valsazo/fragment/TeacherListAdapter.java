/*
 * Fills each teacher row with four text values from the item: the name with a "老师" suffix, then
 * sex, vschool and strTeachAge. The checked state is held on the item and changed by
 * TeacherItemClickListener, not drawn here.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionCourseTeacherBean.AuditionCourseTeacherData;

import java.util.List;

class TeacherListAdapter extends
		BaseListAdapter<AuditionCourseTeacherData> {

	final AuditionTeacherFragment owner;

	TeacherListAdapter(AuditionTeacherFragment owner,
			Context context, List<AuditionCourseTeacherData> datas,
			int itemLayoutResId) {
		super(context, datas, itemLayoutResId);
		this.owner = owner;
	}

	@Override
	public void convert(CommonViewHolder helper, AuditionCourseTeacherData item,
			int position) {
		// The suffix is joined with no space in between, and a null shortFullName turns into the
		// text "null" through string concatenation.
		String name = item.shortFullName + "老师";
		((TextView) helper.getView(R.id.tv_teacher_item_name)).setText(name);
		((TextView) helper.getView(R.id.tv_teacher_item_cert_level)).setText(item.sex);
		((TextView) helper.getView(R.id.tv_teacher_item_since)).setText(item.vschool);
		((TextView) helper.getView(R.id.tv_teacher_item_teach_age)).setText(item.strTeachAge);
	}
	
}

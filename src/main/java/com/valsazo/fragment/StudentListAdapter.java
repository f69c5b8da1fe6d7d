/*
 * Binds student entries to list rows for a StudentSwitchFragment. For each item, convert fetches
 * the row's name TextView from the CommonViewHolder and shows the student's vname; the list,
 * context and row layout go to BaseListAdapter.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.StuListBean.StuListData;

import java.util.List;

class StudentListAdapter extends BaseListAdapter<StuListData> {

	final StudentSwitchFragment owner;

	StudentListAdapter(StudentSwitchFragment owner, Context context,
			List<StuListData> list, int layoutId) {
		super(context, list, layoutId);
		this.owner = owner;
	}

	@Override
	public void convert(CommonViewHolder viewHolder, StuListData item,
			int position) {
		TextView stuName = viewHolder
				.getView(R.id.stu_list_item_stu_name_tv);
		stuName.setText(item.vname);
	}

}

/*
 * Passes a tapped message-type row to the host. The row's position picks the entry in the
 * fragment's types list, and that entry's itype and itypeName go to
 * MineNewsListener.onTypeSelected.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.MineNewsTypeListBean.MineNewsTypeListData;

/**
 * 消息列表项点击监听
 * 
 */
class MineNewsTypeClickListener implements AdapterView.OnItemClickListener {
	final MineNewsTypeListFragment fragment;

	MineNewsTypeClickListener(MineNewsTypeListFragment typeListFragment) {
		fragment = typeListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Clicks are ignored once onDestroy has cleared the listener. position indexes types, the
		// list the adapter was built from.
		if (fragment.listener != null) {
			MineNewsTypeListData type = fragment.types.get(position);
			fragment.listener.onTypeSelected(type.itype, type.itypeName);
		}
	}
}

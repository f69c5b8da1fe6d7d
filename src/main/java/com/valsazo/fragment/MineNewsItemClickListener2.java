package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.bean.MineNewsTypeListBean.MineNewsTypeListData;

/**
 * 消息列表项点击监听
 * 
 */
class MineNewsItemClickListener2 implements AdapterView.OnItemClickListener {
	final MineNewsFragment2 fragment;

	MineNewsItemClickListener2(MineNewsFragment2 mineNewsFragment2) {
		fragment = mineNewsFragment2;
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

/*
 * Fills each message-type row. convert picks an icon from the fragment's typeIcons according to
 * the entry's itype, then sets the name, content and time texts on the holder.
 */
package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.bean.MineNewsTypeListBean;

import java.util.List;

/**
 * 消息类型的适配器
 * 
 */
class MineNewsTypeListAdapter extends BaseListAdapter<MineNewsTypeListBean.MineNewsTypeListData> {
	/**
	 * Holds the fragment only to reach its typeIcons array.
	 */
	final MineNewsTypeListFragment fragment;

	MineNewsTypeListAdapter(MineNewsTypeListFragment typeListFragment, Context context, List<MineNewsTypeListBean.MineNewsTypeListData> list, int layoutId) {
		super(context, list, layoutId);
		fragment = typeListFragment;
	}

	@Override
	public void convert(com.valsazo.adapter.CommonViewHolder holder, MineNewsTypeListBean.MineNewsTypeListData type, int position) {
		String typeId = type.itype;

		// itype "1" takes the first icon and "2" the second. Any other type shows no icon.
		if ("1".equals(typeId)) {
			holder.setImageResource(fragment.typeIcons[0], R.id.mine_news_type_icon);
		} else if ("2".equals(typeId)) {
			holder.setImageResource(fragment.typeIcons[1], R.id.mine_news_type_icon);
		} else {
			holder.setImageResource(0, R.id.mine_news_type_icon);
		}

		// The three setText calls are chained on the holder; the time shown is vtime, not the
		// messageTime that the coupon rows use.
		holder.setText(R.id.mine_news_type_name, type.itypeName).setText(R.id.mine_news_type_details, type.content).setText(R.id.mine_news_type_time, type.vtime);
	}
}

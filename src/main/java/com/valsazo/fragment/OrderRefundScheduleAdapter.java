/*
 * Binds each refund step to a timeline row with a status dot, its name, its time and connector
 * lines above and below. The connector lines are hidden at the ends of the list so that the
 * timeline starts at the first dot and stops at the last. The step's status chooses the dot and
 * the text colour.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.bean.OrderRefundInfoBean.OrderRefundScheduleData;
import com.valsazo.util.ContextUtils;

import java.util.List;

/**
 * 退款进度的适配器
 * 
 */
class OrderRefundScheduleAdapter extends BaseListAdapter<OrderRefundScheduleData> {
	final OrderRefundFragment fragment;

	OrderRefundScheduleAdapter(OrderRefundFragment fragment, Context context, List<OrderRefundScheduleData> list, int layoutId) {
		super(context, list, layoutId);
		this.fragment = fragment;
	}

	@Override
	public void convert(com.valsazo.adapter.CommonViewHolder holder, OrderRefundScheduleData schedule, int position) {
		View lineTopView = holder.getView(R.id.line_top);
		View lineBottomView = holder.getView(R.id.line_bottom);
		final ImageView statusIcon = holder.getView(R.id.iv_status_icon);
		TextView statusView = holder.getView(R.id.tv_status);
		TextView timeView = holder.getView(R.id.tv_time);
		// Both branches set the visibility, so each row depends only on its position. With one
		// step, position 0 is also the last, so both lines are hidden.
		if (position == getCount() - 1) {
			lineBottomView.setVisibility(View.INVISIBLE);
		} else {
			lineBottomView.setVisibility(View.VISIBLE);
		}
		if (position == 0) {
			lineTopView.setVisibility(View.INVISIBLE);
		} else {
			lineTopView.setVisibility(View.VISIBLE);
		}
		String time = schedule.optTime;
		statusView.setText(schedule.vname);
		// Only istatus "1" gives black text and a green dot; any other value, including null,
		// gives the other colour and an orange dot.
		if ("1".equals(schedule.istatus)) {
			statusView.setTextColor(ContextUtils.getColor(R.color.black));
			statusIcon.setImageResource(R.drawable.dot_green);
		} else {
			statusView.setTextColor(ContextUtils.getColor(R.color.mine_news_color_tittle3));
			statusIcon.setImageResource(R.drawable.dot_orange);
		}
		timeView.setText(time);
	}
}

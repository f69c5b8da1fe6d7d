/*
 * Fills the time grid with one text cell per time slot. Each cell shows a slot's time and is
 * selected only at the fragment's selectedIndex. Cells for other slots are enabled unless
 * canReserve is "0". The adapter reads selectedIndex live, so the item click listener only has to
 * call notifyDataSetChanged.
 */
package com.valsazo.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.bean.AuditionCourseDayTimeBean.TimeInfos;

import java.util.List;

class AuditionTimeAdapter extends BaseAdapter {
	List<TimeInfos> items;
	final AuditionTimeFragment owner;
	
	public AuditionTimeAdapter(AuditionTimeFragment ownerFragment, List items) {
		this.owner = ownerFragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeViewHolder itemViewHolder = null;
		// New cells get a TimeViewHolder in their tag; recycled cells reuse it, so findViewById
		// runs once per cell.
		if (convertView == null) {
			itemViewHolder = new TimeViewHolder(this.owner);
            convertView = View.inflate(this.owner.getActivity(), R.layout.item_audition_time_cell, null);

            itemViewHolder.timeText = (TextView) convertView.findViewById(R.id.audition_course_time);
            convertView.setTag(itemViewHolder);
		}
		else {
			itemViewHolder = (TimeViewHolder) convertView.getTag();
		}
		
		itemViewHolder.timeText.setText(items.get(position).strTime);
		String canReserve = items.get(position).canReserve;
		// Only a reservable cell can be selected, so it is enabled; a recycled cell may not be.
		if (this.owner.selectedIndex == position) {
			itemViewHolder.timeText.setSelected(true);
			itemViewHolder.timeText.setEnabled(true);
		} 
		else {
			itemViewHolder.timeText.setSelected(false);
			
			if (canReserve.equals("0")) {
				itemViewHolder.timeText.setEnabled(false);
			}
			else {
				itemViewHolder.timeText.setEnabled(true);
			}
		}		
		return convertView;
	}
}

/*
 * Caches one ListView row's views between binds: a header row fills only dateView and an item row
 * fills the rest, so which fields are null depends on the row type.
 */
package com.valsazo.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsazo.customview.SwipeLayout;

class CourseViewHolder {
	final CourseListAdapter adapter;
	CourseViewHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView dateView;
	TextView timeRangeView;
	TextView dayView;
	TextView actionButton;
	TextView codeView;
	TextView complaintButton;
	TextView statusView;
	TextView detailButton;
	RelativeLayout contentLayout;
	SwipeLayout swipeLayout;
	View dividerView;
}

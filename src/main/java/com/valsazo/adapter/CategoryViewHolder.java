/*
 * Holds a category grid cell's container, title and image views, each found once by id when the
 * holder is built so later binds reuse them.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.R;

class CategoryViewHolder extends RecyclerView.ViewHolder {

	LinearLayout container;
	TextView titleView;
	ImageView imageView;

	public CategoryViewHolder(View v) {
		super(v);
		imageView = (ImageView)v.findViewById(R.id.category_image);
		titleView = (TextView)v.findViewById(R.id.category_title);
		container = (LinearLayout)v.findViewById(R.id.category_container);
	}
}

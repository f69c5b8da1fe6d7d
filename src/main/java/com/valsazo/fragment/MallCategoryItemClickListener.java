/*
 * Turns a grid tap into a category selection, passing the tapped category's vid to the fragment's
 * listener once categories have loaded.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;

class MallCategoryItemClickListener implements ItemClickListener {
	final MallCategoryFragment fragment;

	MallCategoryItemClickListener(MallCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (fragment.categories != null) {
			// A position equal to the list size is skipped, as is a cleared listener.
			if (position != fragment.categories.size() && fragment.listener != null) {
				fragment.listener.onCategorySelected(fragment.categories.get(position).vid);
			}
		}
	}
}

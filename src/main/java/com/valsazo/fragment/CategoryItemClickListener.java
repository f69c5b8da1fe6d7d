package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;

/**
 * Turns a tap in the category grid into onCategorySelected with that category's vid, ignoring taps
 * before categories load and a tap at position categories.size(), one past the last category.
 */
class CategoryItemClickListener implements ItemClickListener {

    final SearchCategoryFragment owner;

    CategoryItemClickListener(SearchCategoryFragment owner) {
        this.owner = owner;
    }



    @Override
    public void onItemClick(View view, int position) {

        if (owner.categories != null) {
            if (position != owner.categories.size()) {
                if (owner.listener != null) {
                    owner.listener.onCategorySelected(owner.categories.get(position).vid);
                }
            }
        }
    }


}

/*
 * Item click listener for MallSubjectFragment's goods list, forwarding the vid of the goods at the
 * tapped position to fragment.listener.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;

/**
 * Opens the goods item the user taps, identified by its vid.
 */
class SubjectGoodsItemListener implements ItemClickListener {
    final MallSubjectFragment fragment;

    SubjectGoodsItemListener(MallSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position goodsList.size() has no goods entry. Clicks made before any data arrives are
        // ignored as well.
        if (fragment.goodsList == null || position == fragment.goodsList.size())
            return;
        // With no listener set, the click is dropped after the bounds check.
        if (fragment.listener != null) {
            fragment.listener.onGoodsSelected(fragment.goodsList.get(position).vid);
        }
    }
}

/*
 * Maps SearchResultFragment's sort tabs to the fragment's type and orderBy fields, always setting
 * both before calling loadResults.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

class ResultOrderTabListener implements OnTabSelectedListener {

    final SearchResultFragment owner;

    ResultOrderTabListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(Tab tab) {
        // The loading view is shown before each reload. Positions 0 to 2 map to fixed type/orderBy
        // pairs. Reselecting a tab does nothing, so tapping the current tab never reloads.
        owner.loadingView.setVisibility(View.VISIBLE);
        int position = tab.getPosition();
        // Example: tab 1 sets type "1" and orderBy "1", while tab 2 gives "2" and "0". A position
        // past 2 shows the loading view but starts no load.
        if (position == 2) {
            owner.type = "2";
            owner.orderBy = "0";
            owner.loadResults();
        } else if (position == 1) {
            owner.type = "1";
            owner.orderBy = "1";
            owner.loadResults();
        } else if (position == 0) {
            owner.type = "0";
            owner.orderBy = "0";
            owner.loadResults();
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }

}

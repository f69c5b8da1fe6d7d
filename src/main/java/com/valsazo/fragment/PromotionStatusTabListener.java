/*
 * Reacts to MinePromotionFragment's status tabs: it shows the loading view, sets statusFilter and
 * defaultStatus together to "0" or "1" for tab index 0 or 1, then requests the list again with
 * page strings "0" and "0".
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

class PromotionStatusTabListener implements OnTabSelectedListener {
    final MinePromotionFragment fragment;

    PromotionStatusTabListener(MinePromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(Tab tab) {
        int position = tab.getPosition();
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        // Any other index leaves both fields as they were but still reloads.
        if (position == 0) {
            this.fragment.statusFilter = "0";
            this.fragment.defaultStatus = "0";
        } else if (position == 1) {
            this.fragment.statusFilter = "1";
            this.fragment.defaultStatus = "1";
        }
        MinePromotionFragment.requestActivities(this.fragment, "0", "0");
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}

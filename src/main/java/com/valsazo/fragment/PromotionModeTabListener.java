/*
 * Switches MinePromotionFragment between two list modes when a tab is selected: position 0 shows
 * the status tabs and restores defaultStatus with "actionPromotion", position 1 hides them and
 * pins statusFilter to "2" with "actionRadio". Either way it shows the loading view and reloads
 * from "0", "0".
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

class PromotionModeTabListener implements OnTabSelectedListener {
    final MinePromotionFragment fragment;

    PromotionModeTabListener(MinePromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(Tab tab) {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        int position = tab.getPosition();
        if (position == 0) {
            this.fragment.statusTabs.setVisibility(View.VISIBLE);
            this.fragment.radioMode = false;
            this.fragment.statusFilter = this.fragment.defaultStatus;
            this.fragment.actionType = "actionPromotion";
        } else if (position == 1) {
            this.fragment.statusTabs.setVisibility(View.GONE);
            this.fragment.statusFilter = "2";
            this.fragment.radioMode = true;
            this.fragment.actionType = "actionRadio";
        }
        // Runs for every position, including any matched by neither branch, which keeps the fields
        // from the previous mode and reloads with them.
        MinePromotionFragment.requestActivities(this.fragment, "0", "0");
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}

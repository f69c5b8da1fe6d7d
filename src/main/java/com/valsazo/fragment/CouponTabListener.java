/*
 * Turns a tab selection on CouponFragment's status row into a reload: it shows the loading view,
 * writes statusFilter and usedOrExpired for tab indexes 0 to 2, then requests a fresh list through
 * requestCoupons.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

class CouponTabListener implements OnTabSelectedListener {
    final CouponFragment fragment;

    CouponTabListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(Tab tab) {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        int position = tab.getPosition();
        // Any other index keeps the previous filter but still triggers a request.
        if (position == 2) {
            this.fragment.statusFilter = "2";
            this.fragment.usedOrExpired = true;
        } else if (position == 1) {
            this.fragment.statusFilter = "1";
            this.fragment.usedOrExpired = true;
        } else if (position == 0) {
            this.fragment.statusFilter = "0";
            this.fragment.usedOrExpired = false;
        }
        CouponFragment.requestCoupons(this.fragment, "0", "0");
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}

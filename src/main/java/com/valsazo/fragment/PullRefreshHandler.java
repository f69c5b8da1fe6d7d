/*
 * Connects the pull-to-refresh frame to MallHomeFragment. A pull reloads the mall home for the
 * saved city and pauses the banner; when the refresh finishes, the top bar and banner scrolling
 * come back.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.refresh.PtrDefaultHandler;
import com.valsazo.customview.refresh.PtrFrame;
import com.valsazo.customview.refresh.PtrHandler;
import com.valsazo.util.PreferenceUtils;

class PullRefreshHandler implements PtrHandler {
    final MallHomeFragment fragment;

    PullRefreshHandler(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshFinished() {
        this.fragment.topBar.setVisibility(View.VISIBLE);
        this.fragment.bannerView.startAutoScroll();
    }

    @Override
    public void onRefreshBegin(PtrFrame frame) {
        String cityId = PreferenceUtils.getString("currentCityId", "0");
        this.fragment.requestMallHome(cityId);
        this.fragment.bannerView.stopAutoScroll();
        // handleResponse reads this flag, calls refreshComplete once, and clears it.
        this.fragment.refreshing = true;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
        // The top bar is hidden every time the frame asks whether a pull may start, whatever the
        // answer; onRefreshFinished shows it again.
        this.fragment.topBar.setVisibility(View.INVISIBLE);
        return PtrDefaultHandler.canPullDown(frame, content, header);
    }
}

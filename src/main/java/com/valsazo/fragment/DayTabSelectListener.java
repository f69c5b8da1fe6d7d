/*
 * Reacts to a day tab being chosen by showing the loading view and asking the owner to load that
 * day's classrooms; unselect and reselect do nothing.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;
import com.valsazo.util.LogUtil;

/**
 *
 * 展示时间段列表的tab监听器
 */
class DayTabSelectListener implements OnTabSelectedListener {
    final CourseOneToManySelectTimeFragment owner;

    DayTabSelectListener(CourseOneToManySelectTimeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Wraps the tab index onto dayInfos, e.g. tab 9 with 7 days gives day 2; an empty dayInfos
        // makes the modulo throw ArithmeticException.
        final int position = tab.getPosition() % owner.dayInfos.size();
        LogUtil.error(position+"   -- position ");
        owner. loadingView.setVisibility(View.VISIBLE);
        // Trail ids like "12, 15,18" become "12-15-18": spaces are stripped here, then commas are
        // turned into hyphens.
        String trailIds=owner.dayInfos.get(position).trailIds.replaceAll(" ", "");
        owner.loadClassRoomsOneDay(trailIds.replaceAll(",", "-"));
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}

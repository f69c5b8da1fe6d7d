/*
 * Supplies the day pages and two-line tab titles for the booking screen's ViewPager from two
 * parallel lists that must share indexes.
 */
package com.valsazo.fragment;

import com.valsazo.bean.AuditionCourseDayBean.DayInfos;
import com.valsazo.util.DateUtils;

import java.util.List;

class DayPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final AuditionBookingFragment fragment;
	private List<android.support.v4.app.Fragment> fragments;
	private List<DayInfos> dayInfos;
	public DayPagerAdapter(AuditionBookingFragment bookingFragment, android.support.v4.app.FragmentManager fragmentManager, List pageList, List dayInfoList) {
		super(fragmentManager);
		fragment = bookingFragment;
		fragments = pageList;
		dayInfos = dayInfoList;
	}

	// page fragment at the given position
	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		return fragments.get(position);
	}

	// page title: today / tomorrow / weekday, followed by the date
	@Override
	public CharSequence getPageTitle(int position) {
		// Example: if getDaysUntil returns 3 for a day, the title is 周 plus that day's weekName,
		// then a line break, then the day string. Results of 0 and 1 get fixed prefixes instead.
		int days = DateUtils.getDaysUntil(dayInfos.get(position).day);
		String day;
		if (days == 0) {
			day = "今天\n" +dayInfos.get(position).day;
		} else if (days == 1) {
			day = "明天\n"+dayInfos.get(position).day;
		} else {
			day = "周" + dayInfos.get(position).weekName + "\n"+dayInfos.get(position).day;
		}
		return day;
	}

	// page count
	@Override
	public int getCount() {
		return fragments.size();
	}
}

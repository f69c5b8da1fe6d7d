/*
 * Feeds the image pager from ShowImageActivity's fragments list, reading it on each call for both
 * item and count.
 */
package com.valsazo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ShowImagePagerAdapter extends FragmentPagerAdapter {
    final ShowImageActivity activity;

    ShowImagePagerAdapter(ShowImageActivity activity,FragmentManager fragmentManager){
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}

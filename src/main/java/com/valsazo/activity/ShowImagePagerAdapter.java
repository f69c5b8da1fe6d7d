package com.valsazo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ao;

/**
 * Page count and content come straight from ShowImageActivity.fragments, indexed by position.
 */
class ShowImagePagerAdapter extends ao {
    final ShowImageActivity activity;

    ShowImagePagerAdapter(ShowImageActivity activity,FragmentManager fragmentManager){
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment a(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int b() {
        return activity.fragments.size();
    }
}

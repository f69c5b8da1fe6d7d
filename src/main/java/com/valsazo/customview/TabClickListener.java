/*
 * Sends a tap to MyTabLayout.selectTab; the cast requires this listener to be set only on TabView
 * instances.
 */
package com.valsazo.customview;

import android.view.View;

/**
 * Selects the tab whose view was tapped.
 */
class TabClickListener implements View.OnClickListener {
    final MyTabLayout layout;

    TabClickListener(MyTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.selectTab(((TabView) v).tab);
    }
}

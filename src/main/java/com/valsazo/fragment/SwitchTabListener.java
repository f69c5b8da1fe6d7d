/*
 * Shows the owner's page for the selected tab, passing its vcode; position 0 gives page 0 and any
 * other position gives page 1.
 */
package com.valsazo.fragment;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

/**
 * 切换tab时显示对应的页面
 */
class SwitchTabListener implements OnTabSelectedListener {
    final StudentSwitchFragment owner;

    SwitchTabListener(StudentSwitchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (tab.getPosition() == 0) {
            owner.showTabFragment(0,owner.vcode);
            // currentTab is updated only after showTabFragment returns, so during that call it
            // still holds the previous tab.
            owner.currentTab = 0;
        } else {
            owner.showTabFragment(1,owner.vcode);
            owner.currentTab = 1;
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }
}

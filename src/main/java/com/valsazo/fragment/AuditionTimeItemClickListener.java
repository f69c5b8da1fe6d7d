/*
 * Selects a tapped time slot only when its canReserve is "1", then redraws the grid so the adapter
 * marks the new selection. Taps on other slots leave the current selection in place. The index is
 * logged in either case.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsazo.util.LogUtil;

class AuditionTimeItemClickListener implements AdapterView.OnItemClickListener {
    final AuditionTimeFragment owner;

    AuditionTimeItemClickListener(AuditionTimeFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String canReserve = owner.timeInfos.get(position).canReserve;
        if ("1".equals(canReserve)) {
            owner.selectedIndex = position;
            owner.adapter.notifyDataSetChanged();
        }
        LogUtil.info("mIndex:" + owner.selectedIndex);
    }

}

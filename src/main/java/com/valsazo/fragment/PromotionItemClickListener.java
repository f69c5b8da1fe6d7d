package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

class PromotionItemClickListener implements AdapterView.OnItemClickListener {
    final MinePromotionFragment promotionFragment;

    PromotionItemClickListener(MinePromotionFragment promotionFragment) {
        this.promotionFragment = promotionFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes promotions, the list last shown. actionType tells the host which mode
        // tab was active.
        if (promotionFragment.listener != null) {
            promotionFragment.listener.onPromotionSelected(promotionFragment.promotions.get(position).vid, promotionFragment.actionType);
        }
    }
}

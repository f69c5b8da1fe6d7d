/*
 * Sends the vid of a tapped goods row in CategoryGoodsFragment to that fragment's listener.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;

class GoodsItemListener implements ItemClickListener {
    final CategoryGoodsFragment owner;

    GoodsItemListener(CategoryGoodsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        if(this.owner.goods != null) {
            // A position equal to goods.size() is the row after the last goods item and is
            // ignored.
            if(position != this.owner.goods.size()) {
                if(this.owner.listener != null) {
                    this.owner.listener.onGoodsSelected(this.owner.goods.get(position).vid);
                }
            }
        }
    }
}

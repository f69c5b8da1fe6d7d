/*
 * Forwards a tap on a search result row to the host as onGoodsSelected with that goods entry's
 * vid.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;

class ResultItemClickListener implements ItemClickListener {

    final SearchResultFragment owner;

    ResultItemClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(View view, int position) {
        if (owner.results != null) {


            // A tap at position results.size(), one past the last goods entry, is ignored, as are
            // taps before results arrive.
            if (position != owner.results.size()) {
                if (owner.listener != null) {
                    owner.listener.onGoodsSelected(owner.results.get(position).vid);
                }
            }
        }
    }
}

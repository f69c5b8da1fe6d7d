/*
 * Handles a whole-row click on a product row: it passes the row view and the data index captured
 * at bind time to the adapter's listener.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MallHomeItemClickListener implements View.OnClickListener {
    final MallHomeAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    MallHomeItemClickListener(MallHomeAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is not null-checked here; MallHomeAdapter only attaches this listener while
        // its listener is set.
        adapter.listener.onItemClick(holder.itemView, position);
    }
}

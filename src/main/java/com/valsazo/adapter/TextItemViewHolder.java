/*
 * Holds the title and clickable action view of a text-only row in the mall home list.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsazo.R;

class TextItemViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView actionView;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title_mall_home_text);
        // MallHomeAdapter attaches the vid click listener to this view.
        actionView = (TextView) itemView.findViewById(R.id.tv_cacheall);
    }
}

/*
 * Holds the image and title views of one banner row, found by id in item_mall_banner.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;

class BannerViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    TextView title;

    public BannerViewHolder(View itemView) {
        super(itemView);
        // BannerAdapter only binds the image, so this title view is never set by the adapter.
        title = (TextView) itemView.findViewById(R.id.tvTitle_mall_banner);
        image = (ImageView) itemView.findViewById(R.id.imageView_mall_banner);
    }
}

/*
 * Holds the image, title, sell price and market price views of a product row. MallHomeAdapter also
 * wraps its header and footer views in this class.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;

class ProductViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    TextView title;
    TextView sellPrice;
    TextView marketPrice;

    /**
     * For header and footer views these lookups find nothing unless those layouts have the ids,
     * but the adapter never binds those holders.
     */
    public ProductViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.imageView);
        title = (TextView) itemView.findViewById(R.id.tvTitle_mall_home);
        sellPrice = (TextView) itemView.findViewById(R.id.tv_sellPrice);
        marketPrice = (TextView) itemView.findViewById(R.id.tv_marketPrice);
    }
}

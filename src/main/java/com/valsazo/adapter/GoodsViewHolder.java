/*
 * Caches a goods cell's image, name, price and market price views, each found by id once. A holder
 * wrapping the footer view runs the same lookups on the footer, and bindGoods never touches its
 * fields.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;

class GoodsViewHolder extends RecyclerView.ViewHolder {

	TextView nameView;
	TextView priceView;
	TextView marketPriceView;
	ImageView imageView;

	public GoodsViewHolder(View v) {
		super(v);
		imageView = (ImageView)v.findViewById(R.id.goods_image);
		nameView = (TextView)v.findViewById(R.id.goods_name);
		priceView = (TextView)v.findViewById(R.id.goods_price);
		marketPriceView = (TextView)v.findViewById(R.id.goods_price2);
	}
}

/*
 * Caches the comment grid cell's image view, found once by id when the holder is built, so each
 * bind reuses it.
 */
package com.valsazo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valsazo.R;

class AttachViewHolder extends RecyclerView.ViewHolder {

	ImageView imageView;

	public AttachViewHolder(View v) {
		super(v);
		imageView = (ImageView)v.findViewById(R.id.comment_image);
	}
}

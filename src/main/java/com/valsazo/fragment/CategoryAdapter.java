/*
 * Fills each cell of the header's category grid from one category item: its image with a
 * placeholder, its name, and a CategoryClickListener on the cell layout. The click listener
 * reaches the host listener through the fragment kept here.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MallHomeBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

class CategoryAdapter extends BaseListAdapter<MallHomeBean.MallHomeDetailInfo> {
    final MallHomeFragment fragment;

    CategoryAdapter(MallHomeFragment fragment, Context context, List items, int layoutId) {
        super(context, items, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder, MallHomeBean.MallHomeDetailInfo item, int position) {
        ImageView categoryImage = holder.getView(R.id.category_image);
        ImageLoaderHelper.displayImage(categoryImage, item.imgUrls, R.drawable.icon_rgba, R.drawable.icon_rgba, R.drawable.icon_rgba);
        holder.setText(R.id.category_text, item.vname);
        // A new listener is made on every bind, so a recycled cell always points at the item it
        // now shows.
        holder.getView(R.id.category_layout).setOnClickListener(new CategoryClickListener(this, item));
    }
}

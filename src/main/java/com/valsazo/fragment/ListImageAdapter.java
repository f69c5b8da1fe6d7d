/*
 * Fills each cell of the header's promotion grid with the item's image, passing the same default
 * promotion drawable for all three placeholder arguments. Each cell also gets a
 * PromoteClickListener bound to its item.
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

class ListImageAdapter extends BaseListAdapter<MallHomeBean.MallHomeDetailInfo> {
    final MallHomeFragment fragment;

    ListImageAdapter(MallHomeFragment fragment, Context context, List items, int layoutId) {
        super(context, items, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder, MallHomeBean.MallHomeDetailInfo item, int position) {
        ImageView icon = holder.getView(R.id.grid_icon);
        ImageLoaderHelper.displayImage(icon, item.imgUrls, R.drawable.icon_default_promote, R.drawable.icon_default_promote, R.drawable.icon_default_promote);
        // The listener is set on the icon rather than the whole cell, so only taps on the image
        // reach it.
        icon.setOnClickListener(new PromoteClickListener(this, item));
    }
}

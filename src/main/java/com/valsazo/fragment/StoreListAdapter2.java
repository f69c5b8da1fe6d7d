package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionStoresBean.AutidionStores;
import com.valsazo.util.ImageLoaderHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Binds each store row's name, address and rounded cover image. The same square default drawable
 * is passed for all three fallback images.
 */
class StoreListAdapter2 extends BaseListAdapter<AutidionStores> {

    final AuditionStoreFragment fragment;

    StoreListAdapter2(AuditionStoreFragment storeFragment, Context context, List list, int i) {
        super(context, list, i);
        fragment = storeFragment;
    }

    @Override
    public void convert(CommonViewHolder holder, AutidionStores stores, int i)
    {
        ((TextView)holder.getView(R.id.store_name)).setText(stores.storeName);
        ((TextView)holder.getView(R.id.store_address)).setText(stores.storeAddress);
        ImageLoaderHelper.displayImage((RoundedImageView)holder.getView(R.id.store_cover), stores.imgUrls, R.drawable.default_cover_square, R.drawable.default_cover_square, R.drawable.default_cover_square);
    }
}

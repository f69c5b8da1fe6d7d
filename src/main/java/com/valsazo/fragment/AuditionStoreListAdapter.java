/*
 * Feeds a list of audition stores to a list view: BaseListAdapter hands each row's holder and
 * store to convert, which fills that row's two text views and its cover image.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.AuditionStoresBean.AutidionStores;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

/**
 * Binds each store row's name, address and rounded cover image. The same square default drawable
 * is passed for all three fallback images.
 */
class AuditionStoreListAdapter extends BaseListAdapter<AutidionStores> {

    final AuditionStoreFragment fragment;

    /**
     * The list is raw-typed, so the compiler does not check that its elements are AutidionStores.
     */
    AuditionStoreListAdapter(AuditionStoreFragment storeFragment, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        fragment = storeFragment;
    }

    @Override
    public void convert(CommonViewHolder holder, AutidionStores store, int position)
    {
        ((TextView)holder.getView(R.id.store_name)).setText(store.storeName);
        ((TextView)holder.getView(R.id.store_address)).setText(store.storeAddress);
        // imgUrls is handed to the loader as one string, exactly as the store holds it.
        ImageLoaderHelper.displayImage(holder.getView(R.id.store_cover), store.imgUrls, R.drawable.default_cover_square, R.drawable.default_cover_square, R.drawable.default_cover_square);
    }
}

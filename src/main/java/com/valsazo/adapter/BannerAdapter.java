/*
 * Feeds a RecyclerView with banner rows, one for each MallHomeDetailInfo. onCreateViewHolder
 * inflates item_mall_banner into a BannerViewHolder, and onBindViewHolder loads each item's
 * imgUrls into that holder's image. Only the image is bound; the holder's title view is left as
 * the layout has it.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.R;
import com.valsazo.bean.MallHomeBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The list is kept by reference, so changes made to it elsewhere show up once the adapter is
     * notified.
     */
    private final List<MallHomeBean.MallHomeDetailInfo> items;

    public BannerAdapter(Context context, List<MallHomeBean.MallHomeDetailInfo> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is not typed, so the holder is cast here. The cast always holds, because
        // createBannerItem only makes BannerViewHolder.
        bindBannerItem((BannerViewHolder) holder, position);
    }

    public void bindBannerItem(BannerViewHolder holder, int position) {
        MallHomeBean.MallHomeDetailInfo info = items.get(position);

        // The same banner drawable fills all three placeholder slots of the image loader.
        ImageLoaderHelper.displayImage(holder.image, info.imgUrls, R.drawable.mall_banner_default,
                R.drawable.mall_banner_default, R.drawable.mall_banner_default);

    }

    public BannerViewHolder createBannerItem(ViewGroup parent, int viewType) {
        // inflate layout
        View view = LayoutInflater.from(context).inflate(R.layout.item_mall_banner, parent, false);
        return new BannerViewHolder(view);
    }
}

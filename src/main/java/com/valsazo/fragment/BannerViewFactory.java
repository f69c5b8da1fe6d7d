/*
 * Builds the view for each banner position in the fragment's AdBanner. Each view loads the item's
 * image, crops it to fill, and gets a BannerClickListener bound to that item.
 * MallHomeFragment.bindBanners passes this factory the same list it gives the banner.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.bean.MallHomeBean;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

class BannerViewFactory implements com.valsazo.customview.adbanner.BannerViewCreator {
    final MallHomeFragment fragment;
    final List banners;

    BannerViewFactory(MallHomeFragment fragment, List banners) {
        this.fragment = fragment;
        this.banners = banners;
    }

    @Override
    public View createView(Context context, int position) {
        ImageView imageView = new ImageView(this.fragment.getContext());
        // With an empty list, no item is read and a bare ImageView with no image or click handler
        // is returned.
        if(this.banners.size() > 0) {
            // position indexes banners directly, so it must be below banners.size().
            MallHomeBean.MallHomeDetailInfo info = (MallHomeBean.MallHomeDetailInfo) this.banners.get(position);
            ImageLoaderHelper.displayImage(imageView, info.imgUrls, R.drawable.icon_banner, R.drawable.icon_banner, R.drawable.icon_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new BannerClickListener(this, info));
        }

        return imageView;
    }
}

/*
 * Handles a tap on one banner image by passing the banner item it was built with to the fragment's
 * MallHomeFragmentListener. BannerViewFactory creates one of these for each banner view.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MallHomeBean;

class BannerClickListener implements View.OnClickListener {
    final BannerViewFactory factory;
    final MallHomeBean.MallHomeDetailInfo item;

    BannerClickListener(BannerViewFactory factory, MallHomeBean.MallHomeDetailInfo item) {
        this.factory = factory;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The host listener is cleared in onDestroyView, so a tap that arrives after the view is
        // gone is dropped.
        if(this.factory.fragment.listener != null) {
            // Style "0" opens goods detail by vid, "1" opens vurl, and anything else does nothing.
            switch(this.item.style) {
                case "0":
                    this.factory.fragment.listener.openGoodsDetail(this.item.vid);
                    break;
                case "1":
                    this.factory.fragment.listener.openWebPage(this.item.vurl);
            }
        }

    }
}

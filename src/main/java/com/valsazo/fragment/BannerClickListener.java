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
        if(this.factory.fragment.listener != null) {
            byte style = -1;
            // 48 and 49 are the hash codes of "0" and "1"; equals guards against collisions. Style
            // "0" opens goods detail by vid, "1" opens vurl, and anything else does nothing.
            switch(this.item.style.hashCode()) {
                case 48:
                    if(this.item.style.equals("0")) {
                        style = 0;
                    }
                    break;
                case 49:
                    if(this.item.style.equals("1")) {
                        style = 1;
                    }
            }

            switch(style) {
                case 0:
                    this.factory.fragment.listener.openGoodsDetail(this.item.vid);
                    break;
                case 1:
                    this.factory.fragment.listener.openWebPage(this.item.vurl);
            }
        }

    }
}

/*
 * Dials one shop's phone number when the phone icon in that shop's row is tapped, using the
 * context of the fragment that owns the adapter.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MallGoodsAllShopBean;
import com.valsazo.util.CommonUtils;

class PhoneCallListener implements View.OnClickListener{
    final ShopListAdapter adapter;
    final MallGoodsAllShopBean.AllShopData shopData;
    PhoneCallListener(ShopListAdapter adapter,MallGoodsAllShopBean.AllShopData shopData){
        this.adapter = adapter;
        this.shopData=shopData;
    }
    @Override
    public void onClick(View v) {
        CommonUtils.dial(adapter.fragment.getContext(),shopData.phone);
    }
}

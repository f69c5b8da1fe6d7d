/*
 * List adapter for the shop list. Each row shows a shop's name and address, and the row's phone
 * icon dials that shop through a PhoneCallListener.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MallGoodsAllShopBean;

import java.util.List;

class ShopListAdapter extends BaseListAdapter<MallGoodsAllShopBean.AllShopData> {
    /**
     * The owning fragment, which PhoneCallListener reads to get the context to dial from.
     */
    final ShopListFragment fragment;
    ShopListAdapter(ShopListFragment fragment, Context context, List<MallGoodsAllShopBean.AllShopData> datas, int itemRes) {
        super(context, datas, itemRes);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, MallGoodsAllShopBean.AllShopData shop, int position) {

        viewHolder.setText(R.id.tv_store_name_link, shop.vname).setText(R.id.shop_address, shop.address);
        // The listener is set on every bind, so the icon always dials the shop bound in that call.
        ImageView phoneIcon = viewHolder.getView(R.id.phone_icon);
        phoneIcon.setOnClickListener(new PhoneCallListener(ShopListAdapter.this,shop));
    }



}

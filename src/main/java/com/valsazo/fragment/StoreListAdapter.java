/*
 * Lists the stores in the order detail's store popup: each row shows a store name and dials that
 * store's phone from its call icon.
 */
package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MyOrderDetailBean;

import java.util.List;

class StoreListAdapter extends BaseListAdapter<MyOrderDetailBean.StoreList> {
    final MyOrderDetailFragment fragment;

    StoreListAdapter(MyOrderDetailFragment fragment, Context context, List<MyOrderDetailBean.StoreList> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder, MyOrderDetailBean.StoreList item, int position) {
        // A new listener per bind captures this item, so a reused row dials the store it shows
        // now.
        holder.getView(R.id.iv_order_store_dial).setOnClickListener(new StorePhoneClickListener(this, item));
        holder.setText(R.id.tv_company_name, item.storeName);
    }
}

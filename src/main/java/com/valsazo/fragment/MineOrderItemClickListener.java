/*
 * Opens the tapped order's detail through the host activity, using the vid and the first goods
 * image path from orderList at the tapped position; it does nothing once the host is dropped.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

class MineOrderItemClickListener implements AdapterView.OnItemClickListener{
	final MineOrderListFragment fragment;
	
	MineOrderItemClickListener(MineOrderListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(this.fragment.listener != null){
			this.fragment.listener.openOrderDetail(this.fragment.orderList.get(position).vid,this.fragment.orderList.get(position).goodsList.get(0).goodsPath);
		}
	}
}

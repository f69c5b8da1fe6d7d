/*
 * Base for ListView adapters over a list of T with one row layout. getView gets a CommonViewHolder
 * for the row through CommonViewHolder.get, hands it to the subclass's convert together with the
 * item at that position, and returns the holder's convert view.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter
 * @param <T> 对应的实体类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * The list is held by reference, and its size is what getCount reports.
	 */
	protected List<T> items;
	protected int layoutId;
	
	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.context=context;
		this.items=items;
		this.layoutId=layoutId;
	}
	
	/**
	 * 转换视图，抽象类，必须实现该方法
	 * @param helper 通用办法
	 * @param data 对应实体类
	 * @param position 位置
	 */
	public abstract void convert(CommonViewHolder helper,T data,int position);
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// CommonViewHolder.get receives the recycled convertView, and the position and layout id,
		// each time a row is shown.
		CommonViewHolder viewHolder=CommonViewHolder.get(context, convertView, 
				parent, layoutId, position);

		// convert runs on every getView, including for recycled rows, so it has to reset every
		// view it sets.
		convert(viewHolder, getItem(position), position);

		return viewHolder.getConvertView();
	}

}

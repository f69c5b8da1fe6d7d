package com.valsazo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.valsazo.bean.MallHomeBean;

import java.util.List;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MallHomeFragment fragment;
    final com.valsazo.adapter.MallHomeAdapter adapter;
    final GridLayoutManager layoutManager;
    final List list;

    GridSpanSizeLookup(MallHomeFragment fragment, com.valsazo.adapter.MallHomeAdapter adapter, GridLayoutManager layoutManager, List list) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.list = list;
    }

    @Override
    public int getSpanSize(int position) {
        return this.adapter.isHeaderPosition(position)?this.layoutManager.getSpanCount():(this.adapter.isFooterPosition(position)?this.layoutManager.getSpanCount():(TextUtils.isEmpty(((MallHomeBean.MallHomeDetailInfo)this.list.get(position - 1)).listImages)?this.layoutManager.getSpanCount():1));
    }
}

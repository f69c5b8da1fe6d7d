package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MineInvoiceRecordBean.MineInvoiceRecordData;

import java.util.List;

/**
 * Binds one invoice record to each row built from invoice_record_item.
 */
class InvoiceRecordAdapter extends BaseListAdapter<MineInvoiceRecordData> {
    final MineInvoiceRecordFragment fragment;

    InvoiceRecordAdapter(MineInvoiceRecordFragment fragment, Context context, List items, int layoutId) {
        super(context, items, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder holder, MineInvoiceRecordData item, int position) {
        // Fills five text views, in this order, from sumPrice, invoiceSize, creatTime, address and
        // userName. Each setText2 returns the holder so the calls chain.
        holder.setText2(2131493282, item.sumPrice)
                .setText2(2131493504, item.invoiceSize)
                .setText2(2131493505, item.creatTime)
                .setText2(2131493506, item.address)
                .setText2(2131493507, item.userName);
    }
}

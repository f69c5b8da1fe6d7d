package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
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
        // userName. Each setText returns the holder so the calls chain.
        holder.setText(R.id.tv_invoice_sum_price, item.sumPrice)
                .setText(R.id.tv_invoice_size, item.invoiceSize)
                .setText(R.id.tv_invoice_create_time, item.creatTime)
                .setText(R.id.tv_invoice_address, item.address)
                .setText(R.id.tv_invoice_user_name, item.userName);
    }
}

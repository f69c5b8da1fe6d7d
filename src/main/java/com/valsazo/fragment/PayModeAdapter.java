/*
 * Shows each payment option row with its name and icon, and hides the separator line under the
 * last row only.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.PayModeBean;

import java.util.List;

class PayModeAdapter extends BaseListAdapter<PayModeBean> {

    final PaymentFragment owner;

    PayModeAdapter(PaymentFragment owner, Context context,
                            List<PayModeBean> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
        this.owner = owner;
    }

    @Override
    public void convert(CommonViewHolder helper, PayModeBean item,
                        int position) {
        View line = helper.getView(R.id.bt_pay_mode_sep_line);
        // Rows are recycled, so non-last rows set the line back to visible. With two modes,
        // position 1 hides the line and position 0 shows it.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_pay_mode, item.payMode).setImageResource(
                item.payIcon, R.id.img_select_icon);
    }

}

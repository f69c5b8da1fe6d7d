/*
 * Binds coupon-type message entries to rows. convert fills each row's title, name and time views
 * from the entry's itypeName, content and messageTime. The layout id res is handed to
 * BaseListAdapter, and the row views are looked up in that layout.
 */
package com.valsazo.fragment;

import android.content.Context;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MineNewsTypeListBean;

import java.util.List;

/**
 * Row binder for the coupon-type list shown when type is "2".
 */
class MineNewsCouponAdapter extends BaseListAdapter<MineNewsTypeListBean.MineNewsTypeListData> {
    final MineNewsFragment fragment;

    MineNewsCouponAdapter(MineNewsFragment fragment, Context context, List<MineNewsTypeListBean.MineNewsTypeListData> list, int res) {
        super(context, list, res);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, MineNewsTypeListBean.MineNewsTypeListData data, int pos) {
        // Every row uses the same launcher icon; only the text fields change with the data.
        viewHolder.setImageResource(R.mipmap.ic_launcher, R.id.iv_news_icon);
        // Coupon rows show messageTime as their time, while the type list's rows show vtime.
        viewHolder.setText(R.id.tv_message_title, data.itypeName)
                .setText(R.id.tv_message_name, data.content)
                .setText(R.id.tv_message_time, data.messageTime);
    }
}

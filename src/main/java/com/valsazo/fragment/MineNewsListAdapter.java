/*
 * Binds one message per list row. Every row gets its time, type name, goods name, goods time,
 * number and address. The row's dataMessageType then picks which action section is visible, and
 * join and dislike buttons get listeners built from this adapter and the row's data.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.view.View;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MineNewsListBean;

import java.util.List;

class MineNewsListAdapter extends BaseListAdapter<MineNewsListBean.MineNewsListData> {
    /**
     * Kept so the join and dislike listeners, which receive this adapter, can reach the fragment.
     */
    final MineNewsFragment fragment;

    MineNewsListAdapter(MineNewsFragment fragment, Context context, List<MineNewsListBean.MineNewsListData> list,
                        int res) {
        super(context, list, res);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final MineNewsListBean.MineNewsListData data, int pos) {
        // These fields are set for every row whatever its type; only the sections below depend on
        // dataMessageType.
        viewHolder.setText(R.id.tv_news_message_time, data.messageTime);
        viewHolder.setText(R.id.tv_name, data.itypeName);
        viewHolder.setText(R.id.tv_sign_up_for_the_event, data.goodsName);
        viewHolder.setText(R.id.tv_the_event_time, data.goodsTime);
        viewHolder.setText(R.id.tv_number_of_signup, data.goodsNumber);
        viewHolder.setText(R.id.tv_number_of_holding, data.address);
        // dataMessageType must be non-null. Type "1" shows the join and dislike actions. Type "3"
        // shows plain reminder text. Any other type shows neither section.
        if (data.dataMessageType.equals("1")) {
            viewHolder.getView(R.id.ll_cd_status).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_dislike).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.ll_ordinary).setVisibility(View.GONE);
            // A new listener on each bind carries this row's data, so a reused row view acts on
            // the item it currently shows. Every branch sets all three sections, so the outcome
            // depends only on this row's type.
            viewHolder.getView(R.id.btn_join).setOnClickListener(new MineNewsJoinClickListener(this, data));
            viewHolder.getView(R.id.btn_hate).setOnClickListener(new MineNewsDislikeClickListener(this, data));
        } else if (data.dataMessageType.equals("3")) {
            viewHolder.getView(R.id.ll_ordinary).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_remind_message, data.content);
            viewHolder.getView(R.id.ll_cd_status).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_dislike).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_cd_status).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_dislike).setVisibility(View.GONE);
            viewHolder.getView(R.id.ll_ordinary).setVisibility(View.GONE);
        }
    }
}

/*
 * Each row gets its own instance holding that row's message entry, so a tap always reports that
 * message. The call goes through the adapter's fragment field to updateMessageStatus with the
 * entry's vid.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MineNewsListBean;

/**
 * Join button handler: shows the loading view, then sends optCode "1" for the message.
 */
class MineNewsJoinClickListener implements View.OnClickListener {
    final MineNewsListAdapter adapter;
    final MineNewsListBean.MineNewsListData data;

    MineNewsJoinClickListener(MineNewsListAdapter adapter, MineNewsListBean.MineNewsListData item) {
        this.adapter = adapter;
        this.data = item;
    }

    @Override
    public void onClick(View v) {
        // The loading view is hidden again only when the action reply has status 0.
        adapter.fragment.loadingView.setVisibility(View.VISIBLE);
        adapter.fragment.updateMessageStatus(data.vid, "1");
    }
}

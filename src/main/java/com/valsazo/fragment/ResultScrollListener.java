package com.valsazo.fragment;

import android.support.v7.widget.RecyclerView;

import com.a.a.b.g_2;

class ResultScrollListener extends RecyclerView.OnScrollListener {

    final SearchResultFragment owner;

    ResultScrollListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //当RecyclerView滑动时 停止加载图片，提高效率
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            g_2.a().c();
        } else {
            g_2.a().b();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }

}

/*
 * Pauses the shared ImageLoader while the result list is dragged or settling and resumes it once
 * scrolling stops.
 */
package com.valsazo.fragment;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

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
            // ImageLoader.getInstance() is the app-wide singleton, so the pause also holds back
            // image loads elsewhere until this list goes idle.
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }

}

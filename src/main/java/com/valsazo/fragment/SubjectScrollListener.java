package com.valsazo.fragment;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Calls resume() on ImageLoader.getInstance() when scrolling becomes idle, and pause() on every other state change.
 */
class SubjectScrollListener extends RecyclerView.OnScrollListener {

    final MallSubjectFragment fragment;

    SubjectScrollListener(MallSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }
    }
}

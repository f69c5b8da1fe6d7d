/*
 * Pauses the shared ImageLoader while CategoryGoodsFragment's list is dragged or settling and
 * resumes it once the list goes idle, so images load only while the list is still.
 */
package com.valsazo.fragment;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

class ScrollPauseListener extends RecyclerView.OnScrollListener {
    final CategoryGoodsFragment owner;

    ScrollPauseListener(CategoryGoodsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }

    }
}

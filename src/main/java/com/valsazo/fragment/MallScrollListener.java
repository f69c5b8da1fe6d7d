/*
 * Tracks the mall goods grid's scroll to drive the back-to-top button and the sliding top bar. It
 * also forwards scroll-state changes to the host listener and pauses image loading while the list
 * moves.
 */
package com.valsazo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsazo.util.LogUtil;

class MallScrollListener extends RecyclerView.OnScrollListener {
    final MallHomeFragment fragment;

    MallScrollListener(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(this.fragment.listener != null) {
            this.fragment.listener.onGoodsScrollStateChanged(newState);
        }

        // Images load only while the list is idle; any drag or settle pauses the shared
        // ImageLoader.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // scrollY is a running sum of dy in pixels; for example, dy values of 500, 500 and 300 sum
        // to 1300, which passes the threshold and shows the back-to-top button.
        this.fragment.scrollY += dy;
        LogUtil.error("onScrolled  " + this.fragment.scrollY + " dy " + dy);
        if(this.fragment.scrollY > 1200) {
            this.fragment.backToTopButton.setVisibility(View.VISIBLE);
        } else {
            this.fragment.backToTopButton.setVisibility(View.GONE);
        }

        LogUtil.error("mRecyclerViewScrollY " + this.fragment.scrollY);
        // Within 10 px of the top, the bar slides back to 0; past that, it slides up by its own
        // height, for example to -120 for a 120 px bar.
        if(this.fragment.scrollY <= 10) {
            this.fragment.topBar.setVisibility(View.VISIBLE);
            this.fragment.animateTranslationY(this.fragment.topBar, this.fragment.topBar.getTranslationY(), 0);
        } else {
            this.fragment.animateTranslationY(this.fragment.topBar, this.fragment.topBar.getTranslationY(), -this.fragment.topBar.getHeight());
        }

    }
}

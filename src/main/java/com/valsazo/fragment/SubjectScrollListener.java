package com.valsazo.fragment;

import android.support.v7.widget.RecyclerView;

import com.a.a.b.g_2;

/**
 * Calls c() on g_2.a() when scrolling becomes idle, and b() on every other state change.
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
            g_2.a().c();
        } else {
            g_2.a().b();
        }
    }
}

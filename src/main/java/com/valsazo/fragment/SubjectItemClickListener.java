/*
 * Handles taps on the header's horizontal subject list: it opens login when the user is not logged
 * in and otherwise opens the tapped subject by its vid.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;
import com.valsazo.util.CommonUtils;

class SubjectItemClickListener implements ItemClickListener {
    final MallHomeFragment fragment;

    SubjectItemClickListener(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if(this.fragment.listener != null) {
            if(!CommonUtils.isLoggedIn()) {
                this.fragment.listener.openLogin();
            } else {
                // position indexes fragment.subjects, which handleResponse replaces at the same
                // time as the subject adapter.
                this.fragment.listener.openSubject(this.fragment.subjects.get(position).vid);
            }

        }
    }
}

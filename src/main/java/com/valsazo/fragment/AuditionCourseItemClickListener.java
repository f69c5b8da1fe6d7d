/*
 * Reads the fragment's package-visible state (courseInfos, userName, vcode, userId) at click time,
 * so the details screen gets whatever the latest list response stored. The login check runs on
 * each click, not when the listener is attached.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valsazo.activity.AuditionCourseDetailsActivity;
import com.valsazo.activity.LoginActivity;
import com.valsazo.util.CommonUtils;

/**
 * Opens course details for the tapped row when logged in; otherwise starts login with request code
 * 1, which the fragment answers by reloading the list.
 */
class AuditionCourseItemClickListener implements AdapterView.OnItemClickListener {
    final AuditionCourseListFragment fragment;

    AuditionCourseItemClickListener(AuditionCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isLoggedIn()) {
            // position indexes courseInfos directly, which holds because the adapter was built
            // from that same list.
            String vid = fragment.courseInfos.get(position).vid;
            Intent intent = new Intent(fragment.getActivity(), AuditionCourseDetailsActivity.class);
            intent.putExtra("userName",fragment.userName);
            intent.putExtra("vid",vid);
            intent.putExtra("vcode",fragment.vcode);
            intent.putExtra("userId",fragment.userId);
            // Each extra is read from the fragment at the moment of the click, not when the
            // listener was created.
            fragment.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
            // The fragment starts the activity itself, so the result comes back to its
            // onActivityResult.
            fragment.startActivityForResult(loginIntent, 1);
        }
    }
}

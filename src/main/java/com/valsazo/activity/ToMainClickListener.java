/*
 * Click handler reached through a GuidePageChangeListener: it opens MainActivity from that
 * listener's activity and then finishes that activity.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.view.View;

class ToMainClickListener implements View.OnClickListener {

    final GuidePageChangeListener owner;

    ToMainClickListener(GuidePageChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
        owner.activity.finish();
    }
}

/*
 * Click handler that leaves the guide: it opens MainActivity and then finishes the guide activity,
 * so Back does not return to it.
 */
package com.valsazo.activity;

import android.content.Intent;
import android.view.View;

class GuideToMainClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideToMainClickListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}

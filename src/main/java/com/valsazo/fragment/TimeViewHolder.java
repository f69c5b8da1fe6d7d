package com.valsazo.fragment;

import android.widget.TextView;

/**
 * Caches the time text of one grid cell for AuditionTimeAdapter.
 */
class TimeViewHolder {
    TextView timeText;
    final AuditionTimeFragment owner;

    TimeViewHolder(AuditionTimeFragment ownerFragment) {
        this.owner = ownerFragment;
    }
}

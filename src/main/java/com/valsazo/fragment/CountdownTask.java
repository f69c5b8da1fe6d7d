/*
 * Runs on PasswordFragment's handler and re-posts itself every 1000 ms while countdown is
 * positive, so one post drives the whole countdown. The countdown field is shared with the
 * fragment, which also resets it when an SMS request fails.
 */
package com.valsazo.fragment;

import android.graphics.Paint;

import com.valsazo.R;
import com.valsazo.util.ContextUtils;

/**
 * Ticks the resend-code button down once per second and restores it at zero.
 */
class CountdownTask implements Runnable {
    final PasswordFragment fragment;

    CountdownTask(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.countdown > 0) {
            // Clearing the paint flags drops the underline while the button is counting down.
            this.fragment.sendCodeButton.getPaint().setFlags(0);
            // The post-decrement shows the current value, then lowers it. Starting from 120, the
            // button reads 120秒, 119秒 … 1秒, and the next run sees 0.
            this.fragment.sendCodeButton.setText(this.fragment.countdown-- + "秒");
            this.fragment.sendCodeButton.setEnabled(false);
            this.fragment.handler.postDelayed(this.fragment.countdownTask, 1000L);
        } else if (this.fragment.countdown == 0) {
            this.fragment.sendCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            this.fragment.sendCodeButton.setText(ContextUtils.getString(R.string.get_verify_code));
            this.fragment.sendCodeButton.setEnabled(true);
            // Resetting to 120 readies the next countdown, and removeCallbacks drops any tick
            // still queued for this same Runnable.
            this.fragment.countdown = 120;
            this.fragment.handler.removeCallbacks(this.fragment.countdownTask);
        }

    }
}

/*
 * Self-rescheduling countdown for MyOrderDetailFragment's payment window, sharing remainingTime,
 * tvCountdown, both buttons and the handler with the fragment. Each run shows the value, then
 * reposts fragment.countdownTask after 60000 ms until remainingTime goes negative, at which point
 * it locks both buttons and stops.
 */
package com.valsazo.fragment;

import com.valsazo.R;
import com.valsazo.util.ContextUtils;

/**
 * Runs once a minute. It shows the current value, then subtracts 60 seconds; for example, 3660
 * gives 62 runs, the last turning -60 into the expired state.
 */
class PayCountdownTask implements Runnable {
    final MyOrderDetailFragment fragment;

    PayCountdownTask(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The text shown is the value from before this run's subtraction, so the first run shows
        // the full starting value.
        String time = this.fragment.formatTime(this.fragment.remainingTime);
        this.fragment.tvCountdown.setText(time);
        // ticks once a minute until the payment window closes
        this.fragment.remainingTime -= 60;
        // Once negative, it shows zero, disables both buttons and stops rescheduling.
        if(this.fragment.remainingTime < 0) {
            // Worked number: starting at 3660, the 62nd run shows 0, drops it to -60 and lands
            // here, where the fixed zero text replaces that 0.
            this.fragment.tvCountdown.setText("00时00分");
            this.fragment.btnPay.setEnabled(false);
            this.fragment.btnPay.setBackgroundColor(ContextUtils.getColor(R.color.gray_disabled));
            this.fragment.btnCancel.setEnabled(false);
            this.fragment.btnCancel.setBackgroundColor(ContextUtils.getColor(R.color.white));
            this.fragment.btnCancel.setTextColor(ContextUtils.getColor(R.color.gray_disabled));
            this.fragment.handler.removeCallbacks(this.fragment.countdownTask);
        }
        else {
            this.fragment.handler.postDelayed(this.fragment.countdownTask, 60000);
        }
    }
}

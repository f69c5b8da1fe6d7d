/*
 * Ticks the send-code countdown once per second through the activity's handler, showing the
 * remaining seconds on a disabled button. At zero it restores the underlined prompt, re-enables
 * the button only for an 11-character account, and resets the counter to 120.
 */
package com.valsazo.activity;

import android.graphics.Paint;

import com.valsazo.R;
import com.valsazo.util.ContextUtils;

class CountdownRunnable implements Runnable {

    final RegisterOrForgetPasswordActivity activity;

    CountdownRunnable(RegisterOrForgetPasswordActivity registerOrForgetPasswordActivity) {
        this.activity = registerOrForgetPasswordActivity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds > 0) {
            // 去掉下划线
            activity.tvSendCode.getPaint().setFlags(0);
            // Post-decrement shows the count and then lowers it: 120 displays first, and the run
            // after the one showing 1 takes the zero branch.
            activity.tvSendCode.setText(activity.countdownSeconds-- + activity.getString(R.string.countdown_second));
            activity.tvSendCode.setEnabled(false);
            // postDelayed 每隔一秒执行一次 run函数
            activity.handler.postDelayed(activity.countdownRunnable, 1000);
        } else if (activity.countdownSeconds == 0) {
            // 添加下划线
            activity.tvSendCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            activity.tvSendCode.setText(ContextUtils.getString(R.string.get_verify_code));
            if (activity.etAccount.getText().toString().length() == 11) {
                //可用
                activity.tvSendCode.setEnabled(true);
            }
            activity.countdownSeconds = 120;
            activity.handler.removeCallbacks(activity.countdownRunnable);
        }
    }
}

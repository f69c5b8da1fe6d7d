/*
 * A two-line grey TextView that listens to its frame's refresh events and maps them to a state
 * text. When timeKey is set, it appends the last refresh time, stored in SharedPreferences under
 * that key.
 */
package com.valsazo.customview.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Header of PtrClassicFrameLayout: the refresh state and the last refresh time.
 */
class PtrClassicHeader extends TextView implements RefreshListener {
    /**
     * Null turns off both reading and writing the time.
     */
    String timeKey;
    private String state;

    PtrClassicHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLines(2);
        setTextColor(Color.GRAY);
        // 12dp in pixels: at density 3 this is 36px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        show("下拉刷新");
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private void show(String newState) {
        // Skips unchanged states, because onRefreshStateChanged fires on every pixel of movement;
        // the stored time is re-read only when the state text changes.
        if (newState.equals(state)) {
            return;
        }
        state = newState;
        String time = timeKey == null ? null : prefs().getString(timeKey, null);
        setText(time == null ? state : state + "\n上次更新 " + time);
    }

    @Override
    public void onRefreshStart(PtrFrame frame) {
        show("正在刷新...");
    }

    @Override
    public void onRefreshStateChanged(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only the pull phase changes the text here; moves while loading or complete leave it
        // alone.
        if (status == PtrFrame.STATUS_PREPARE) {
            show(ptrIndicator.isOverHeader() ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onRefreshEnd(PtrFrame frame) {
        // Writing the time before the completion text is shown means that text already carries the
        // new time.
        if (timeKey != null) {
            prefs().edit().putString(timeKey,
                    new SimpleDateFormat("MM-dd HH:mm").format(new Date())).apply();
        }
        show("刷新完成");
    }

    @Override
    public void onRefreshCancel(PtrFrame frame) {
    }

    @Override
    public void onRefreshReset(PtrFrame frame) {
        show("下拉刷新");
    }
}

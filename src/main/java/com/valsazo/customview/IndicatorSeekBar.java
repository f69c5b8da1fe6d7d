/*
 * A SeekBar that ignores touches: onTouchEvent returns false without calling the SeekBar's own
 * handling, so progress changes only from code.
 */
package com.valsazo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar{
    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不处理触摸事件
        return false;
    }
}

/*
 * Dims the given image to half opacity while a finger is down on it and restores full opacity on
 * release, as press feedback.
 */
package com.valsazo.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 改变触摸对象透明度监听器
 * 
 */
final class AlphaTouchListener implements View.OnTouchListener {
	
	final ImageView view;
	
	/**
	 * @param view : 要改变的图片view
	 */
	AlphaTouchListener(ImageView view){
		this.view = view;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
			view.setAlpha(1f);
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's click listener still fires.
		return false;
	}
}

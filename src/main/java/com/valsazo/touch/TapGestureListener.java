/*
 * Gesture callbacks for RecyclerItemClickListener's detector. Returning true from onSingleTapUp
 * makes the detector accept a tap's release, which is when an item click is reported.
 */
package com.valsazo.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final RecyclerItemClickListener outer;
	
	TapGestureListener(RecyclerItemClickListener outer)
	{
		this.outer = outer;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	

}

package com.valsazo.touch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private ItemClickListener itemClickListener;
	private GestureDetector gestureDetector;



	public  RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
		gestureDetector = new GestureDetector(context, new TapGestureListener(this));
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	/**
	 * Consumes the event and reports a click only when rv.findChildViewUnder yields a view for the touch point, a
	 * listener is set and the gesture detector accepts the event.
	 */
	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		
		View childView = rv.findChildViewUnder(e.getX(), e.getY());
		if(childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e))
		{
			itemClickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}

}

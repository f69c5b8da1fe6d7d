/*
 * Draws the theme's list divider between cells of a RecyclerView grid. getItemOffsets reserves
 * room to the right of and below each cell, dropping the right gap on right-edge cells and the
 * bottom gap on bottom-row cells, with the span count read from a GridLayoutManager or
 * StaggeredGridLayoutManager. onDraw then paints one bar below and one bar to the right of every
 * attached child, sized by the divider's intrinsic width and height.
 */
package com.valsazo.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Platform list divider attribute, resolved against the context's theme in the constructor.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
	private Drawable divider;

	public DividerItemDecoration(Context context) {
		// The theme must supply this drawable, as every offset and draw call uses it directly.
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		a.recycle();
	}

	private int getSpanCount(RecyclerView parent) {
		// Stays -1 for any other layout manager; the edge checks branch on the same two types, so
		// they then return false.
		int spanCount = -1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}
		return spanCount;
	}

	/**
	 * Positions where pos + 1 is a multiple of spanCount end a row; with 3 spans these are 2, 5
	 * and 8. In a horizontal staggered grid the count is cut to whole columns: 7 items and 3 spans
	 * give 6, so positions 6 and up form the last column; 6 items give 3, a full last column.
	 */
	private boolean isRightEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			if ((pos + 1) % spanCount == 0) {
				return true;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
			// A vertical staggered grid lays its spans across like a grid, so the same row-end
			// rule applies.
			if (orientation == StaggeredGridLayoutManager.VERTICAL) {
				if ((pos + 1) % spanCount == 0) {
					return true;
				}
			} else {
				childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
				if (pos >= childCount) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Items after the last full row form the bottom row. 7 items and 3 spans leave remainder 1, so
	 * only position 6 is bottom. With 6 items the last full row, 3 to 5, is the bottom row.
	 */
	private boolean isBottomEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			int remainder = childCount % spanCount == 0 ? spanCount : childCount % spanCount;
			if (pos >= childCount - remainder) {
				return true;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
			if (orientation == StaggeredGridLayoutManager.VERTICAL) {
				int remainder = childCount % spanCount == 0 ? spanCount : childCount % spanCount;
				if (pos >= childCount - remainder) {
					return true;
				}
			} else {
				// In a horizontal staggered grid the spans are rows, so each column ends a bottom
				// cell: with 3 spans, positions 2, 5 and 8.
				if ((pos + 1) % spanCount == 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// ItemDecoration.onDraw paints before the item views, so both passes end up beneath the
		// cells.
		drawHorizontal(c, parent);
		drawVertical(c, parent);
	}
	
	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		int spanCount = getSpanCount(parent);
		// Uses the adapter's full item count, not the attached children, so edges refer to the
		// whole data set.
		int childCount = parent.getAdapter().getItemCount();
		// Bottom is tested first, so a cell on both edges, such as position 5 of 6 items in 3
		// spans, keeps its right gap and drops only the bottom one.
		if (isBottomEdge(parent, itemPosition, spanCount, childCount)) {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		} else if (isRightEdge(parent, itemPosition, spanCount, childCount)) {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		// Only attached children are drawn; getChildCount counts the views laid out, not adapter
		// items.
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getLeft() - params.leftMargin;
			// Adding one divider width past the right margin lets this bar also fill the corner
			// where it meets the vertical bar.
			final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
			// Starts just past the child's bottom margin, inside the gap getItemOffsets reserved
			// below it.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getTop() - params.topMargin;
			final int bottom = child.getBottom() + params.bottomMargin;
			// Starts just past the right margin and spans the child's height with its margins; the
			// corner below is filled by drawHorizontal.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}

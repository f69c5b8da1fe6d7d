/*
 * Draws the pinned header on top of the list after the rows are drawn. Each draw finds the header
 * at or above the first visible row, builds its view through the adapter only when that header
 * changes, and works out how far the next header pushes it up. pinnedView and pinnedPosition cache
 * the built header between draws and are cleared when the adapter changes.
 */
package com.valsazo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the top section drawn at its top. The adapter marks
 * header rows through PinnedSectionListAdapter.isItemViewTypePinned(viewType); the next header
 * pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {
    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached header belongs to the old adapter, so it is dropped before the new adapter is
        // set.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isHeader(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the pinned header over them.
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = first;
        // Walks up from the first visible row to the nearest header; with the first row at 7 under
        // a header at 4, section becomes 4.
        while (section >= 0 && !isHeader(adapter, section)) {
            section--;
        }
        // Nothing to pin above the first header, or while it sits fully in view.
        if (section < 0 || section == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        if (section != pinnedPosition) {
            // pinnedView is passed back as the convert view so the adapter may reuse it for the
            // new header.
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedPosition = section;
            // The header is measured to the list's inner width with a free height and laid out at
            // 0,0; the canvas translation places it on screen.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        }
        int height = pinnedView.getHeight();
        int offset = 0;
        // Scans the visible rows below the first; a row starting below the pinned header's bottom
        // cannot touch it, so the scan stops there.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() >= getPaddingTop() + height) {
                break;
            }
            if (isHeader(adapter, first + i)) {
                // A header inside that band pushes the pinned one up: with top padding 0, header
                // height 60 and the next header's top at 40, offset is -20.
                offset = child.getTop() - getPaddingTop() - height;
                break;
            }
        }
        canvas.save();
        // The padding offsets match where rows are drawn; offset is 0 or negative, moving the
        // header up only.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}

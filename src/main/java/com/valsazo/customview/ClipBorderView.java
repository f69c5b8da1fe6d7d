/*
 * Draws the crop frame over the avatar image: four dimmed rectangles cover everything outside a
 * square, then a white outline marks the square. The square's side is the width minus twice
 * horizontalPadding, and setHorizontalPadding triggers a redraw with the new value.
 */
package com.valsazo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The avatar cropper's frame: a square, horizontalPadding in from each side and centred
 * vertically, with the area outside it dimmed.
 */
public class ClipBorderView extends View {
    private final Paint paint = new Paint();
    private int horizontalPadding;

    public ClipBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: width 1080, height 1920 and padding 40 give a side of 1000, a top of (1920 -
        // 1000) / 2 = 460 and a bottom of 1460.
        int top = (height - (width - 2 * horizontalPadding)) / 2;
        int bottom = height - top;
        int right = width - horizontalPadding;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        // The top and bottom bands span the full width while the side bands cover only the
        // square's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, horizontalPadding, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the square's edges, so half of the 2 pixel line falls inside
        // the crop area.
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(horizontalPadding, top, right, bottom, paint);
    }
}

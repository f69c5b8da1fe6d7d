/*
 * Stacks a zoomable image view under a clip border view, both filling this layout, and gives both
 * the same horizontal padding. The padding is applied to both children together, in the
 * constructor and in setHorizontalPadding. The cropped bitmap comes straight from the image view's
 * clip call.
 */
package com.valsazo.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{
	private ZoomImageView imageView;
	private ClipBorderView borderView;
	/**
	 * 这里直接写死了边距，可以提取为自定义属性
	 */

	private int horizontalPadding = 80;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		imageView = new ZoomImageView(context);
		borderView = new ClipBorderView(context);

		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

		this.addView(imageView, lp);
		// Added after the image view, so the border draws on top of it.
		this.addView(borderView, lp);
		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
						.getDisplayMetrics());
		imageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 对外公布设置边距的方法
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
		imageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap getClippedBitmap()
	{
		return imageView.clip();
	}

	public void setBitmap(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}

}

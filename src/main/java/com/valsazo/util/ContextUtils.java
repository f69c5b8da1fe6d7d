/*
 * Thin static accessors over the application context and main handler held by BaseApplication,
 * plus dp-to-pixel conversion; every resource lookup here resolves against the application
 * context.
 */
package com.valsazo.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;

import com.valsazo.application.BaseApplication;

public class ContextUtils {

	// 将dp类型数据转换成px类型数据
	public static int dpToPx(int dp, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
		// px.
		return (int) (dp * scale + 0.5f);
	}

	public static Context getAppContext() {
		return BaseApplication.getAppContext();
	}

	public static String getString(int stringRId) {

		return getAppContext().getResources().getString(stringRId);
	}

	public static ColorStateList getColorStateList(int colorStateListId) {
		return getAppContext().getResources().getColorStateList(
				colorStateListId);
	}

	public static Handler getMainHandler() {
		return BaseApplication.getMainHandler();
	}

	public static int getColor(int colorId) {
		return getAppContext().getResources().getColor(colorId);
	}

}

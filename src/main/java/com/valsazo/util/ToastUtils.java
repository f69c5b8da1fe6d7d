/*
 * Shows short toasts through two reused Toast instances, one at default position and one centered,
 * so a new message replaces the text of the current toast instead of queueing another.
 */
package com.valsazo.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast, centeredToast;

	/**
	 * 显示toast
	 * 
	 * @param context
	 * @param message
	 *            : 显示的文字
	 */
	public static void showToast(Context context, String message) {

		if (toast == null) {
			// The toast is made from the application context, so it outlives any activity that
			// calls it.
			toast = Toast
					.makeText(ContextUtils.getAppContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	
	/**
	 * 显示toast,居中类型
	 * 
	 * @param context
	 * @param message
	 *            : 显示的文字
	 */
	public static void showCenteredToast(Context context, String message) {

		if (centeredToast == null) {
			centeredToast = Toast
					.makeText(ContextUtils.getAppContext(), message, Toast.LENGTH_SHORT);
		} else {
			centeredToast.setText(message);
		}
		centeredToast.setGravity(Gravity.CENTER, 0, 0);
		centeredToast.show();
	}

}

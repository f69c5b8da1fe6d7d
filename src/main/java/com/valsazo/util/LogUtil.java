/*
 * Writes debug, info and error messages to the Android log under one tag, each gated by logLevel.
 */
package com.valsazo.util;

import android.util.Log;

/**
 * 日志工具类
 * 
 */
public class LogUtil {

	static private String TAG = "LogUtil";

	/**
	 * With 5 all three pass; error needs 5, info 3 and debug 2, so lowering it silences error
	 * first.
	 */
	private static int logLevel = 5;                                // 显示日志级别
	private static long flushInterval = 5;
	private static final Object lock = new Object();
	
	static public void debug(String msg){
		if(logLevel >=2){
			Log.d(TAG, msg);
		}
	}
	
	static public void info(String msg){
		if(logLevel >=3){
			Log.i(TAG, msg);
		}
	}
	
	static public void error(String msg){
		if(logLevel >=5){
			Log.e(TAG, msg);
		}
	}	
}

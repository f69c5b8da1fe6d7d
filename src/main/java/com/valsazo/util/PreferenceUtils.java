/*
 * Reads and writes key-value settings in one private SharedPreferences file named config, opened
 * lazily from the application context on first use by any method and then kept in prefs.
 */
package com.valsazo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * Null until the first call; every method opens it the same way, so the application context
	 * must exist before any of them runs.
	 */
	private static SharedPreferences prefs;

	public static void remove(String key){
		if(prefs == null){
			prefs = ContextUtils.getAppContext().getSharedPreferences("config",Context.MODE_PRIVATE);
		}
		// apply updates memory at once and writes to disk in the background, so a following get
		// already sees the new value.
		prefs.edit().remove(key).apply();
	}
	
	
	public static void putInt(String key, int value) {
		if (prefs == null) {
			prefs = ContextUtils.getAppContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		prefs.edit().putInt(key, value).apply();
	}

	public static void putBoolean(String key, Boolean value) {
		if (prefs == null) {
			prefs = ContextUtils.getAppContext()
					.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).apply();
	}

	public static void putString(String key, String value) {
		if (prefs == null) {
			prefs = ContextUtils.getAppContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).apply();
	}

	public static int getInt(String key, int defaultValue) {
		if (prefs == null) {
			prefs = ContextUtils.getAppContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		if (prefs == null) {
			prefs = ContextUtils.getAppContext().getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}

	/**
	 * defaultValue is unboxed, so it must not be null; the same holds for putBoolean's value.
	 */
	public static boolean getBoolean(String key, Boolean defaultValue) {
		if (prefs == null) {
			prefs = ContextUtils.getAppContext()
					.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defaultValue);
	}
}

/*
 * Parses JSON into an object of the given class with Gson, returning null instead of throwing when
 * parsing fails.
 */
package com.valsazo.util;

import com.google.gson.Gson;

public class JsonUtils {

	public static <T> T fromJson(String jsonStr, Class<T> clazz) {
		Gson gson = new Gson();
		T result = null;
		try {
			result = gson.fromJson(jsonStr, clazz);
		} catch (Exception e) {
		}
		return result;
	}
}

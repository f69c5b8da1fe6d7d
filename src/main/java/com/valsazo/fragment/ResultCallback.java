package com.valsazo.fragment;

/**
 * Callback that receives a single string result.
 */
public interface ResultCallback {
	void onResult(String result);
}

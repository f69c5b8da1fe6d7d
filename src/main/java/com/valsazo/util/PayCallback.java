/*
 * Reports the outcome of a pay request: the server's pay info on success, or a failure with no
 * detail.
 */
package com.valsazo.util;

public interface PayCallback {
	void onSuccess(String payInfo);

	void onFailure();
}

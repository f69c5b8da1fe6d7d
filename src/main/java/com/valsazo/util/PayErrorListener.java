/*
 * Handles a network error from PayOrderRequest's pay call by telling the owner's callback it
 * failed, if a callback is set.
 */
package com.valsazo.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayErrorListener implements Response.ErrorListener {
	final PayOrderRequest owner;

	PayErrorListener(PayOrderRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (owner.callback != null) {
			owner.callback.onFailure();
		}
	}
}

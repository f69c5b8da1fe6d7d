/*
 * Dispatches the splash timer: a message with what 0 calls goToNextPage on the activity, and any
 * other value is ignored.
 */
package com.valsazo.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0 :
				activity.goToNextPage();
				break;
		}
	}
}

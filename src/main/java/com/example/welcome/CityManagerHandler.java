/*
 * Handler bound to the city manager screen; its switch has no cases, so every message is received
 * and ignored.
 */
package com.example.welcome;

import android.os.Handler;
import android.os.Message;

class CityManagerHandler extends Handler {
	final CityManagerActivity activity;

	CityManagerHandler(CityManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param msg
	 *            A {@link Message Message} object
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		}
	}

}

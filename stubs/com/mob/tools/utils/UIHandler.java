// Stand-in for MobTools' UIHandler (com.mob.tools.utils): delivers a message to its callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	private static Handler handler;

	private static synchronized Handler handler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return handler().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.handleMessage(msg);
				}
			}
		});
	}
}

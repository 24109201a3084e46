// Stand-in for the SMS code SDK (cn.smssdk): the platform sends the code; this reports the request's outcome to the handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.text.TextUtils;

public class SMSSDK {
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static boolean initialized;

	public static void initSDK(Context context, String key, String secret) {
		initialized = true;
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			if (handler != null && !handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public static void unregisterAllEventHandler() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	/**
	 * This stub sends no SMS, and its initSDK checks neither key nor secret. A request with a
	 * non-empty country and an all-digit phone is simply reported complete, with FALSE as its
	 * data.
	 */
	public static void getVerificationCode(final String country, final String phone) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!initialized) {
					afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("SMSSDK not initialized"));
				} else if (TextUtils.isEmpty(country) || TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
					afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone: " + phone));
				} else {
					afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
				}
			}
		}, "SMSSDK").start();
	}

	private static void afterEvent(int event, int result, Object data) {
		List<EventHandler> copy;
		synchronized (handlers) {
			copy = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler h : copy) {
			h.afterEvent(event, result, data);
		}
	}
}

// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), a billing stand-in: a payment ends unpaid ("cancel") unless a test sets another answer.
package com.unionpay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;
	private static final int REQUEST_CODE = 10;

	private static String nextResult;

	/** For tests only: the answer ("success", "fail" or "cancel") of the next payment; it then reverts to "cancel". */
	public static synchronized void setNextPayResult(String result) {
		nextResult = result;
	}

	private static synchronized String takeResult() {
		String r = nextResult == null ? "cancel" : nextResult;
		nextResult = null;
		return r;
	}

	public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		final String result = TextUtils.isEmpty(orderInfo) ? "fail" : takeResult();
		Log.i("UPPayAssistEx", "startPay tn=" + orderInfo + " mode=" + mode + " -> " + result);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return; // a screen that has closed gets no result, as with a real plugin activity
				}
				Intent data = new Intent();
				data.putExtra("pay_result", result);
				int code = "cancel".equals(result) ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, code, data);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (Exception e) {
					Log.e("UPPayAssistEx", "cannot deliver pay_result", e);
				}
			}
		});
		return PLUGIN_VALID;
	}

	public static boolean installUPPayPlugin(Context context) {
		return true;
	}
}

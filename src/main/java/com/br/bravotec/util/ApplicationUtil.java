/*
 * Static helpers that read this app's version code and version name from the package manager, and
 * that produce a device identifier.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用版本与设备信息
 */
public class ApplicationUtil {

	/**
	 * Looks up this package's own info. It returns null when the lookup throws, and the callers
	 * map that to 0 or to an empty name.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getLocalVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getLocalVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** 设备号；无权限读取时用 ANDROID_ID 代替 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// getDeviceId throws SecurityException when the phone-state permission is missing.
			// That exception is caught and treated as no value.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null: it returns an empty string when both the device id and ANDROID_ID
		// yield nothing.
		return imei == null ? "" : imei;
	}
}

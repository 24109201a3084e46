/*
 * Holds platform settings read from string resources and AppConfig, and applies the theme colour
 * to views and the status bar. initPlatformData must run before getPlatformData, which otherwise
 * returns null. The static field is shared by every caller.
 */
package com.br.bravotec.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.entity.PlatformData;

/**
 * 平台配置：主题色、分享与短信 SDK 的参数
 */
public class ChangeStyleUtil {
	private static PlatformData platformData;

	/** 从资源读取平台信息 */
	public static void initPlatformData(Context context) {
		// The arguments follow the PlatformData constructor order: share key, qq id, qq share key,
		// wx id, app name and service tel.
		platformData = new PlatformData(context.getString(R.string.share_app_key), AppConfig.qq_id,
				context.getString(R.string.qq_share_app_key), AppConfig.wx_id,
				context.getString(R.string.app_name), context.getString(R.string.service_tel));
	}

	public static PlatformData getPlatformData() {
		return platformData;
	}

	/** 短信 SDK 的 AppKey（0）或 AppSecret（1） */
	public static String getMobAppKeyOrSecret(Context context, int index) {
		// Any index other than 0 returns the secret, for example 1 or 2.
		return context.getString(index == 0 ? R.string.mob_app_key : R.string.mob_app_secret);
	}

	/** true 时验证码由短信 SDK 发送，否则由服务器发送 */
	public static boolean isMobMethod(Context context) {
		return context.getResources().getBoolean(R.bool.use_mob_sms);
	}

	/** 把主题色设为 views 的背景和状态栏颜色；type 0 标题栏与按钮，1 钱包首页头部 */
	public static void selectStyleMethod(Context context, int type, View... views) {
		// Any type other than 1 falls back to the yunfu_blue colour.
		int color = context.getResources().getColor(type == 1 ? R.color.bill_bule : R.color.yunfu_blue);
		for (View view : views) {
			// Null entries in views are skipped, so callers may pass views that are not present in
			// the layout.
			if (view != null) {
				view.setBackgroundColor(color);
			}
		}
		// Setting the status bar colour needs API 21. On older versions, or with a non-Activity
		// context, only the views change. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
		// setStatusBarColor to take effect.
		if (context instanceof Activity && Build.VERSION.SDK_INT >= 21) {
			Window window = ((Activity) context).getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
}

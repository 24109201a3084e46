/*
 * Static pass-throughs to BaseActivity's ShowToast and startIntentPost, which forward the same
 * arguments unchanged.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.os.Bundle;

import com.br.bravotec.activity.BaseActivity;

/**
 * 提示与页面跳转
 */
public class ToolUtil {

	public static void ShowToast(Context context, String msg) {
		BaseActivity.ShowToast(context, msg);
	}

	public static void startIntentPost(Context context, Class<?> aimActivity, Bundle bundle) {
		BaseActivity.startIntentPost(context, aimActivity, bundle);
	}
}

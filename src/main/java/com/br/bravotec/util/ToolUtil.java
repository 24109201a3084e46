package com.br.bravotec.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 提示与页面跳转
 */
public class ToolUtil {

	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void startIntentPost(Context context, Class<?> aimActivity, Bundle bundle) {
		Intent intent = new Intent(context, aimActivity);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}

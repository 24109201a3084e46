/*
 * Runs platform setup once when the process starts, then lazily decodes a default avatar bitmap on
 * first request and shares that one bitmap with every later caller.
 */
package com.br.bravotec.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.br.bravotec.R;
import com.br.bravotec.util.ChangeStyleUtil;

/**
 * 应用入口：启动时读取平台信息，保存消息已读状态与默认头像
 */
public class YunfuApplication extends Application {
	private static boolean read = true;
	private Bitmap bitmap;

	@Override
	public void onCreate() {
		super.onCreate();
		ChangeStyleUtil.initPlatformData(this);
	}

	/** 推送消息是否已全部读过 */
	public static void setRead(boolean isRead) {
		read = isRead;
	}

	/** 没有上传头像时显示的默认头像 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			// Decoded only on the first call and cached in the field, so later calls return the
			// same bitmap without touching resources.
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_img);
		}
		return bitmap;
	}
}

/*
 * Writes a bitmap as JPEG into a folder named after the app on external storage and tells the
 * media scanner about it.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.br.bravotec.R;

import java.io.File;

/**
 * 保存截图到相册
 */
public class PhotoUtils {

	/** 以时间命名保存到 存储根目录/应用名/，返回文件路径；失败返回 null */
	public static String saveBitmapTofile(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named by the current time in milliseconds, so the caller passes no name.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// Goes through FileCache.write, which uses JPEG quality 90.
		if (!FileCache.write(bitmap, file, Bitmap.CompressFormat.JPEG)) {
			return null;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}
}

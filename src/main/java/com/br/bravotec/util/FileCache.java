/*
 * Singleton for on-disk images. Network images are stored and looked up through FileCache1, local
 * paths are decoded by PictureUtil, and the shared write helper compresses bitmaps to files. Album
 * saves also notify the media scanner.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地图片文件：网络图片缓存（交给 FileCache1）、待上传图片、保存到相册
 */
public class FileCache {
	private static FileCache instance;

	private FileCache() {
	}

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/** 缓存中 url 对应的图片，没有时返回 null */
	public Bitmap getImage(String url) {
		return FileCache1.getInstance().getLocalImageToUrl(url, 480, 800, FileCache1.NETWORD);
	}

	/** 把网络图片存入缓存 */
	public void saveBmpToSd(Bitmap bitmap, String url) {
		FileCache1.getInstance().saveImage(bitmap, url);
	}

	/** 读取本地路径的图片（压缩后）；路径不是本地文件时按网络地址查缓存 */
	public Bitmap getImageFromLocal(String path) {
		if (path == null) {
			return null;
		}
		// A path that is not an existing file, such as a web address, falls back to the URL cache.
		if (new File(path).exists()) {
			return PictureUtil.getSmallBitmap(path);
		}
		return getImage(path);
	}

	/** 把图片写到拍照目录下的 name 文件，返回该文件；失败返回 null */
	public File saveBitmapToFile(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(AppConfig.PATH_PHOTO2);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name);
		// The format follows the extension, ignoring case: a.PNG is saved as PNG, and any other
		// name as JPEG.
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		return write(bitmap, file, format) ? file : null;
	}

	/** 保存到相册（存储根目录/应用名/name.jpg）：0 失败，1 成功，2 已存在 */
	public int saveQRToAlbum(Bitmap bitmap, String name, Context context) {
		if (bitmap == null) {
			return 0;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		// An existing file is kept and reported as 2, so saving the same name twice does not
		// overwrite it.
		if (file.exists()) {
			return 2;
		}
		if (!write(bitmap, file, Bitmap.CompressFormat.JPEG)) {
			return 0;
		}
		// Asks the media scanner to index the file so it shows in the gallery.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return 1;
	}

	static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// PNG ignores the quality value, so 100 is nominal; JPEG uses 90.
			bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 90, fos);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing in finally releases the stream on both success and failure; close errors are
			// only logged and do not change the result.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

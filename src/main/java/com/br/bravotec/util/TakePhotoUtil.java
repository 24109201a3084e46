/*
 * Launches the system camera so that it writes its photo into a fresh, time-named JPEG under
 * AppConfig.PATH_PHOTO2, and returns that path so the caller can read the file once the result for
 * its request code arrives. When external storage is not mounted, it shows a toast and returns an
 * empty string. Two helpers create directories.
 */
package com.br.bravotec.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.br.bravotec.appconfig.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

public class TakePhotoUtil {

	//activity   int  传一个random  最好   避免多个activity同时使用
	public static String TakePhoto(Activity activity,int action){


		String path_photo = "" ;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String pathPhoto = AppConfig.PATH_PHOTO;
			String pathPhoto2 = AppConfig.PATH_PHOTO2;
			String appDataDir = Environment.getExternalStorageDirectory()
					+ File.separator + "Android/data/"
					+ activity.getPackageName() + File.separator;

			File mediaStorageDir = null;
			try {
				mediaStorageDir = new File(pathPhoto2);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			if (!mediaStorageDir.exists() || !mediaStorageDir.isDirectory()) {
				mediaStorageDir.mkdirs();
			}
			// The current time in milliseconds becomes the file name.
			String picname = System.currentTimeMillis()+"";

			File myimagefile = new File(mediaStorageDir, picname + ".jpg");
			// Built by plain concatenation, so PATH_PHOTO2 must end with a separator for this
			// string to match myimagefile's path.
			path_photo = pathPhoto2 + picname + ".jpg";

			// An empty file is created before launch so that EXTRA_OUTPUT points at an existing
			// file. If creation fails, the error is only logged and the camera intent is still
			// sent.
			if (!myimagefile.exists()) {
				try {
					myimagefile.createNewFile();
					FileOutputStream fos = new FileOutputStream(myimagefile);
					fos.flush();
					fos.close();
				} catch (Exception e1) {
					e1.printStackTrace();
					log.e(e1+"");
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myimagefile));
			activity.startActivityForResult(intent, action);
		} else {
			Toast.makeText(activity,"SD卡缺失,请检查手机是否有SD卡",Toast.LENGTH_SHORT).show();
		}
		return path_photo ;
	
	}
	
	/**
	 * Splits on "/" and creates each prefix one level at a time from index 1, so it expects an
	 * absolute path. For example, "/a/b" splits into ["", "a", "b"] and creates /a and then /a/b.
	 * Results from mkdir are ignored.
	 */
	public static void MakePath(String path) {
	    String[] pathSet = path.split("/");
	    String increamentPath = new String("");
	    for (int i = 1, ni = pathSet.length; i < ni; i++) {
	        increamentPath += "/" + pathSet[i];
	        File dir = new File(increamentPath);
	        if (!dir.exists()) {
	            if (dir.mkdir()) {
	            }
	        }
	    }
	}
	
	/**
	 * Creates filePath together with any missing parent directories; any exception is swallowed
	 * silently.
	 */
	private static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
		}
	}

}

// Stand-in for the qd video recorder (com.qd.recorder): hands back the newest video in the device's Movies folder, or RESULT_CANCELED when there is none.
package com.qd.recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

public class FFmpegRecorderActivity extends Activity {
	private static final String[] VIDEO_TYPES = { ".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File video = newest(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), null);
		if (video == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		File thumb = new File(getCacheDir(), "video_thumb.jpg");
		thumb.delete();
		Bitmap frame = null;
		try {
			frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (RuntimeException e) {
			Log.e("FFmpegRecorderActivity", "no frame from " + video, e);
		}
		if (frame != null) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(thumb);
				frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				Log.e("FFmpegRecorderActivity", "thumbnail", e);
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}
			}
		}
		FFmpegPreviewActivity.videopath = video.getAbsolutePath();
		FFmpegPreviewActivity.returnImagePath = thumb.getAbsolutePath();
		setResult(RESULT_OK);
		finish();
	}

	private static File newest(File dir, File best) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return best;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				best = newest(f, best);
			} else if (isVideo(f) && (best == null || f.lastModified() > best.lastModified())) {
				best = f;
			}
		}
		return best;
	}

	private static boolean isVideo(File f) {
		String name = f.getName().toLowerCase(Locale.US);
		for (String type : VIDEO_TYPES) {
			if (name.endsWith(type) && f.length() > 0) {
				return true;
			}
		}
		return false;
	}
}

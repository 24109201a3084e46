// Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal): camera and gallery hand back the newest image in the device's Pictures folder.
package cn.finalteam.galleryfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
	private static final String[] IMAGE_TYPES = { ".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif" };

	public interface OnHanlderResultCallback {
		void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

		void onHanlderFailure(int requestCode, String errorMsg);
	}

	public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
		pick(requestCode, callback);
	}

	public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
		pick(requestCode, callback);
	}

	private static void pick(final int requestCode, final OnHanlderResultCallback callback) {
		if (callback == null) {
			return;
		}
		// No picker screen opens, unlike GalleryFinal; the newest non-empty image under Pictures
		// is returned straight away.
		final File newest = newest(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (newest == null) {
					callback.onHanlderFailure(requestCode, "没有找到图片");
					return;
				}
				PhotoInfo info = new PhotoInfo();
				info.setPhotoPath(newest.getAbsolutePath());
				List<PhotoInfo> list = new ArrayList<PhotoInfo>();
				list.add(info);
				callback.onHanlderSuccess(requestCode, list);
			}
		});
	}

	private static File newest(File dir, File best) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return best;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				best = newest(f, best);
			} else if (isImage(f) && (best == null || f.lastModified() > best.lastModified())) {
				best = f;
			}
		}
		return best;
	}

	private static boolean isImage(File f) {
		String name = f.getName().toLowerCase(Locale.US);
		for (String type : IMAGE_TYPES) {
			if (name.endsWith(type) && f.length() > 0) {
				return true;
			}
		}
		return false;
	}
}

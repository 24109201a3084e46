/*
 * Loads bitmaps for ImageViews from a memory cache, then a file cache, then an HTTP download,
 * through one shared instance. loadImage wraps the url and view in a Handler and submits a task to
 * a five-thread pool. The task runs getBitmap off the main thread and posts any bitmap it finds to
 * the Handler. The Handler sets the bitmap only if the view's tag is empty or still equals the
 * url. getLocalImage checks only the two caches and reads the file on a new thread.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.br.bravotec.util.FileCache;
import com.br.bravotec.util.GetImageFromNetwork;
import com.br.bravotec.util.MemoryCache;
import com.br.bravotec.util.PictureUtil;
import com.br.bravotec.util.log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private Context context;
	private MemoryCache memoryCache = MemoryCache.getInstance();
	private FileCache fileCache = FileCache.getInstance();
	private GetImageFromNetwork getImageFromNetwork = GetImageFromNetwork
			.getInstance();
	private ExecutorService executorService = Executors.newFixedThreadPool(5); // 获取线程池
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					synchronized (ImageLoader.class) {
						instance = new ImageLoader(context);
					}
				}
			}
		}
		return instance;
	}

	public void loadImage(String url, ImageView imageView) {

		// The Handler is created here, so it binds to the calling thread's Looper; calling
		// loadImage from a thread without one throws.
		TaskWithResult task = new TaskWithResult(new TaskHandle(url, imageView),
				url);
		executorService.submit(task);
	}

	private class TaskHandle extends Handler {
		private String url;
		private ImageView imageView;

		public TaskHandle(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			// A reused view whose tag now names another url keeps its image, so a late download
			// cannot overwrite it.
			if (imageView.getTag() == null || imageView.getTag().equals(url)) {
				if (msg.obj != null) {
					Bitmap bitmap = (Bitmap) msg.obj;
					imageView.setImageBitmap(bitmap);
				}
			}

		}
	}

	private class TaskWithResult implements Callable<String> {
		private String url;
		private TaskHandle handler;

		public TaskWithResult(TaskHandle handler, String url) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public String call() throws Exception {
			getBitmap(url, handler);
			return url;
		}

	}

	public void getLocalImage(final String url, final ImageView imageView) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bitmap = (Bitmap) msg.obj;
				imageView.setImageBitmap(bitmap);
			}
		};

		// A memory hit is set at once on the calling thread. On a miss the file is read on a new
		// thread, and if the file is absent the view is left unchanged.
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap = fileCache.getImageFromLocal(url);
					if (bitmap != null) {
						memoryCache.addBitmapToCache(url, bitmap);
						Message msg = new Message();
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	public void getBitmap(final String url, TaskHandle handler) {
		Message msg = new Message();
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		log.i("memory:" + bitmap);
		if (bitmap == null) {

			bitmap = fileCache.getImageFromLocal(url);
			log.i("filecache:"+bitmap);
			log.i("url:" + url);
			if (bitmap == null) {
				try {
					URL img_url = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) img_url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(6000);
					// Any other status, and any exception below, sends no message, so the view
					// keeps what it showed.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						byte[] bt = getByte(is);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first decode only reads the image dimensions; the sample size then
						// uses them to scale the second decode toward 480 by 800.
						options.inJustDecodeBounds = true;
						BitmapFactory// 这里得到的bitmap为空
								.decodeByteArray(bt, 0, bt.length, options);

						// Calculate inSampleSize,设置图片大小
						int ww = 480;
						int hh = 800;
						options.inSampleSize = PictureUtil
								.calculateInSampleSize(options, ww, hh);
						// Decode bitmap and store it in bmp
						options.inJustDecodeBounds = false;

						bitmap = BitmapFactory.decodeByteArray(bt, 0,
								bt.length, options);
						if (bitmap != null) {
							msg.obj = bitmap;
							handler.sendMessage(msg);
							memoryCache.addBitmapToCache(url, bitmap);
							fileCache.saveBmpToSd(bitmap, url);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// A file hit is copied into the memory cache so the next request skips the disk.
				msg.obj = bitmap;
				handler.sendMessage(msg);
				memoryCache.addBitmapToCache(url, bitmap);
			}
		} else {
			msg.obj = bitmap;
			handler.sendMessage(msg);

		}
	}

	private byte[] getByte(InputStream inputStream) throws Exception {
		// Reads 1024 bytes at a time until read returns -1, then closes both streams.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}
}

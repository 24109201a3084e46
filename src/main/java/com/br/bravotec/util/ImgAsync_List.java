/*
 * Looks up a list image in MemoryCache first and asks Connect to fetch it only on a miss. A
 * fetched bitmap is cached, set on the view and reported through the callback.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 列表图片异步加载：内存缓存命中时直接返回，否则经 Connect 从文件缓存或网络取回后回调
 */
public class ImgAsync_List {

	public interface ImageCallback_LW {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	/** 返回已缓存的图片；没有时返回 null，取回后在主线程回调（失败时图片为 null），并设置给 imageView（可为 null） */
	public Bitmap loadDrawable(Context context, final String imageUrl, final ImageCallback_LW callback,
			final ImageView imageView) {
		Bitmap cached = MemoryCache.getInstance().getBitmapFromCache(imageUrl);
		if (cached != null) {
			return cached;
		}
		Connect.getInstance().getBitmap(imageUrl, context, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object result) {
				Bitmap bitmap = (Bitmap) result;
				// addBitmapToCache skips a null bitmap, so a success without an image caches
				// nothing.
				MemoryCache.getInstance().addBitmapToCache(imageUrl, bitmap);
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				callback.imageLoaded(bitmap, imageUrl);
			}

			@Override
			public void onFailure(String message) {
				callback.imageLoaded(null, imageUrl);
			}
		});
		// null means the image will arrive later through the callback.
		return null;
	}

	/** 读取本地图片 */
	public static Bitmap localGetPictures(String path, Context context) {
		return FileCache.getInstance().getImageFromLocal(path);
	}
}

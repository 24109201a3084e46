/*
 * A second singleton of the same LRU cache, with renamed methods that delegate to the parent.
 */
package com.br.bravotec.util;

import android.graphics.Bitmap;

/**
 * ImageLoader1 用的内存缓存，与 MemoryCache 相同，方法名不同
 */
public class MemoryCache1 extends MemoryCache {
	/**
	 * This is a separate field, so this instance and MemoryCache's hold different caches.
	 */
	private static MemoryCache1 instance;

	public static synchronized MemoryCache1 getInstance() {
		if (instance == null) {
			instance = new MemoryCache1();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemory(String key) {
		return getBitmapFromCache(key);
	}

	public void addBitmapToMemory(String key, Bitmap bitmap) {
		addBitmapToCache(key, bitmap);
	}
}

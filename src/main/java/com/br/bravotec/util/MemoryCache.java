/*
 * Process-wide LRU bitmap cache keyed by string; MemoryCache1 extends it.
 */
package com.br.bravotec.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，占用最多八分之一的可用内存
 */
public class MemoryCache {
	private static MemoryCache instance;
	private final LruCache<String, Bitmap> cache;

	protected MemoryCache() {
		// The budget is in KB: with a 256 MB heap, 262144 KB / 8 = 32768 KB.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entry size is in KB to match the budget: a 100x100 ARGB_8888 bitmap is 400 bytes
				// per row × 100 = 40000, and 40000 / 1024 gives 39.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	public Bitmap getBitmapFromCache(String key) {
		return key == null ? null : cache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}

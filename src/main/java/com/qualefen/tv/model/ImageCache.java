/*
 * Process-wide in-memory bitmap cache keyed by string, created lazily once and bounded by a byte
 * budget that evicts least-recently-used entries.
 */
package com.qualefen.tv.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

@SuppressLint("NewApi")
public class ImageCache extends LruCache<String, Bitmap>{
	private static ImageCache myImageCacheEntity;
	/**
	 * A tenth of the heap limit in bytes, e.g. a 256 MB heap gives about 25.6 MB; sizeOf also
	 * counts bytes, so the units match.
	 */
	private static int mCacheSize = (int)Runtime.getRuntime().maxMemory() / 10;

	public synchronized static ImageCache getInstance(){
		if (null == myImageCacheEntity) {
			myImageCacheEntity = new ImageCache(mCacheSize);
		}
		return myImageCacheEntity;
	}
	private ImageCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * Keeps the first bitmap stored for a key and ignores null bitmaps.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null && bitmap != null) {
			put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key){
		return get(key);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}

/*
 * Process-wide bitmap cache keyed by string, backed by an LRU cache capped at one eighth of the
 * maximum heap in bytes. getInstance is synchronized so concurrent first calls create only one
 * instance.
 */
package com.pribelio.usereasyhin.hx.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** 
* 图片缓存工具类
*/
public class BitmapCache {
	private static BitmapCache instance = null;
	private LruCache<String, Bitmap> cache = null;
	
	private BitmapCache() {
		cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
	}
	
	public synchronized static BitmapCache getInstance() {
		if(instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
	
	public Bitmap put(String key, Bitmap bitmap) {
		return cache.put(key, bitmap);
	}
	
	public Bitmap get(String key) {
		return cache.get(key);
	}
}

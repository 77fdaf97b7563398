/*
 * LRU cache that weighs each entry by bitmap byte size, row bytes times height, so its limit is a
 * byte budget rather than an entry count.
 */
package com.pribelio.usereasyhin.hx.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final BitmapCache owner;
	
	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}

	protected int sizeOfBitmap(String key, Bitmap value) {
	   return value.getRowBytes() * value.getHeight();
	}
}

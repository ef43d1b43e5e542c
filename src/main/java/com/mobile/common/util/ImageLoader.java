package com.mobile.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads pictures (alarm snapshots, QR codes) into image views and keeps the decoded bitmaps of
 * local files in a memory cache, keyed by their path.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;

	private ImageLoader() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && cache.get(key) == null) {
			cache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : cache.get(key);
	}

	public void removeBitmap(String key) {
		if (key != null) {
			cache.remove(key);
		}
	}

	/**
	 * Shows the picture at path: a local file is decoded (and cached), anything else is fetched
	 * as a URL; until then, or when there is nothing to show, the default picture shows.
	 */
	public void loadImage(String path, Context context, int defaultResId, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (path == null || path.isEmpty()) {
			imageView.setImageResource(defaultResId);
			return;
		}
		if (new File(path).isFile()) {
			Bitmap bitmap = getBitmapFromMemCache(path);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(path);
				addBitmapToMemoryCache(path, bitmap);
			}
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(defaultResId);
			}
			return;
		}
		Glide.with(context).load(path).placeholder(defaultResId).error(defaultResId).into(imageView);
	}
}

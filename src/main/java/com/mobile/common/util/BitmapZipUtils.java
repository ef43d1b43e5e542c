package com.mobile.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Pictures scaled to a size.
 */
public class BitmapZipUtils {

	/** A new drawable of the picture resId, scaled to width x height pixels. */
	public static BitmapDrawable getNewDrawable(Context context, int resId, int width, int height) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		if (src == null) {
			src = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		}
		Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true);
		return new BitmapDrawable(context.getResources(), scaled);
	}
}

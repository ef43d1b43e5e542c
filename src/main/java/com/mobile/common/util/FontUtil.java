package com.mobile.common.util;

import android.graphics.Paint;

/**
 * Measures of text drawn with a paint.
 */
public class FontUtil {

	/** The width of the text. */
	public static float getFontlength(Paint paint, String str) {
		return str == null ? 0 : paint.measureText(str);
	}

	/** The height of a line. */
	public static float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	/** The distance from a line's top to its baseline. */
	public static float getFontLeading(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}
}

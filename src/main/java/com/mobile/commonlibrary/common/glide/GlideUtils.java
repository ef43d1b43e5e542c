package com.mobile.commonlibrary.common.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads pictures into image views through Glide, with a picture for the wait and for a failure.
 */
public class GlideUtils {

    public static void loadImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /** A picture from a path or address; the placeholder when there is none. */
    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** As above; skipCache reads the picture afresh (it changes under the same name). */
    public static void loadImage(Context context, String url, ImageView view, boolean skipCache, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .skipMemoryCache(skipCache).diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT).into(view);
    }
}

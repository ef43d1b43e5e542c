package com.mobile.commonlibrary.common.glide;

public class GlideUtils {
}

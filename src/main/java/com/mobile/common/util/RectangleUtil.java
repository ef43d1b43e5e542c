package com.mobile.common.util;

public class RectangleUtil {
}

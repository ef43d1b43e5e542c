package com.mobile.commonlibrary.common.utils;

public class MD5Utils {
}

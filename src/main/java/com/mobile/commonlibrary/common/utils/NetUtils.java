package com.mobile.commonlibrary.common.utils;

public class NetUtils {
}

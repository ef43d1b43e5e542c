package com.mobile.commonlibrary.common.mvp.net;

public class OkHttpTool {
}

package com.mobile.commonlibrary.common.mvp.net;

public interface NetCallback {
}

package com.mobile.commonlibrary.common.mvp.net.otherInterface;

public interface StringCallback {
}

package com.mobile.commonlibrary.common.mvp.net.otherInterface;

/**
 * A request whose answer is taken as plain text.
 */
public interface StringCallback extends MyHttpCallback<String> {
}

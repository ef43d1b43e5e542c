package com.mobile.commonlibrary.common.mvp.base;

import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;

/**
 * The base of the cloud pages' models: the HTTP tool they send their requests with.
 */
public abstract class BaseModelContract {
    protected final OkHttpTool tool = OkHttpTool.getInstance();
}

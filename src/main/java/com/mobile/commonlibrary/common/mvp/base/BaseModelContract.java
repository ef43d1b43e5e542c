package com.mobile.commonlibrary.common.mvp.base;

public interface BaseModelContract {
}

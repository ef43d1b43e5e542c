package com.mobile.common.base.mvp;

public interface BaseViewContract {
}

package com.mobile.commonlibrary.common.provider;

public interface ManualTimeProvider {
}

package com.mobile.commonlibrary.business.deviceConfigModule.provider;

public interface CheckSDFormatProvider {
}

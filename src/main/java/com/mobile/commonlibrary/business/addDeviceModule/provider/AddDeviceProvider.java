package com.mobile.commonlibrary.business.addDeviceModule.provider;

public interface AddDeviceProvider {
}

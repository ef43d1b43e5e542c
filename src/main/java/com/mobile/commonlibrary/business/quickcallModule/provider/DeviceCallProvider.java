package com.mobile.commonlibrary.business.quickcallModule.provider;

public interface DeviceCallProvider {
}

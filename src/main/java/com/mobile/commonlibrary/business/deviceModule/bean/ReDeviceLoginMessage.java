package com.mobile.commonlibrary.business.deviceModule.bean;

public class ReDeviceLoginMessage {
}

package com.mobile.commonlibrary.business.deviceModule.provider;

public interface P2pBindAliProvider {
}

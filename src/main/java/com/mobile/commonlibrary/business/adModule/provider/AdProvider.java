package com.mobile.commonlibrary.business.adModule.provider;

public interface AdProvider {
}

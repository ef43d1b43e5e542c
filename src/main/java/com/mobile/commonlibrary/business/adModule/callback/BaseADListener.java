package com.mobile.commonlibrary.business.adModule.callback;

public interface BaseADListener {
}

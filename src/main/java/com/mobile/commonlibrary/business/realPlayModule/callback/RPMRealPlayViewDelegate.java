package com.mobile.commonlibrary.business.realPlayModule.callback;

public interface RPMRealPlayViewDelegate {
}

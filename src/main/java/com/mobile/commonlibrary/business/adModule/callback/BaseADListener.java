package com.mobile.commonlibrary.business.adModule.callback;

import com.mobile.commonlibrary.business.adModule.bean.AdError;

/**
 * What becomes of an ad that was asked for.
 */
public interface BaseADListener {
    void onAdSucceed();

    void onAdFailed(AdError error);

    void onAdExposure();

    void onAdClicked();

    void onAdClose();
}

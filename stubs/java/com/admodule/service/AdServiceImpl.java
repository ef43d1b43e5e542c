/*
 * Stand-in for the ad module (an ad service is not rebuilt): it shows no ads. Every banner asked
 * for fails at once with "no ad", no ad place is given, and the shop's ad config is empty.
 */
package com.admodule.service;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.adModule.bean.AdError;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.common.provider.IProviderPath;

import java.util.ArrayList;

@Route(path = IProviderPath.PATH_AD_SERVICE)
public class AdServiceImpl implements AdProvider {
    private static final int NO_AD = -1;

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isShouldShowOtherDeviceAd() {
        return false;
    }

    @Override
    public boolean isShouldShowOtherDeviceBannerAd() {
        return false;
    }

    @Override
    public boolean isShouldShowOtherMineBannerAd() {
        return false;
    }

    @Override
    public ArrayList<Integer> getDeviceAdPosition() {
        return new ArrayList<>();
    }

    @Override
    public void loadDeviceBanner(FragmentActivity activity, FrameLayout container, int width, int height, BaseADListener listener) {
        listener.onAdFailed(new AdError(NO_AD, "no ad"));
    }

    @Override
    public void loadMineBanner(FragmentActivity activity, FrameLayout container, int width, int height, BaseADListener listener) {
        listener.onAdFailed(new AdError(NO_AD, "no ad"));
    }

    @Override
    public void setDeviceBannerAdNextShowTime() {
    }

    @Override
    public void setMineBannerAdNextShowTime() {
    }

    @Override
    public void destroyDeviceBanner() {
    }

    @Override
    public void destroyDeviceNative() {
    }

    @Override
    public void destroyMineBanner() {
    }

    @Override
    public boolean isTDAdOutOfTime() {
        return false;
    }

    @Override
    public void getEcommerceConfig(TDDataSDKLisenter.listener listener) {
        listener.onSuccess("");
    }
}

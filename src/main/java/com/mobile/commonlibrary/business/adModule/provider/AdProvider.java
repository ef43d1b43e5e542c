package com.mobile.commonlibrary.business.adModule.provider;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;

import java.util.ArrayList;

/**
 * The ad module's service: banners of the device list and the mine page, and the shop's ad.
 */
public interface AdProvider extends IProvider {
    boolean isShouldShowOtherDeviceAd();

    boolean isShouldShowOtherDeviceBannerAd();

    boolean isShouldShowOtherMineBannerAd();

    /** The places in the device list where ads go. */
    ArrayList<Integer> getDeviceAdPosition();

    void loadDeviceBanner(FragmentActivity activity, FrameLayout container, int width, int height, BaseADListener listener);

    void loadMineBanner(FragmentActivity activity, FrameLayout container, int width, int height, BaseADListener listener);

    void setDeviceBannerAdNextShowTime();

    void setMineBannerAdNextShowTime();

    void destroyDeviceBanner();

    void destroyDeviceNative();

    void destroyMineBanner();

    /** Whether the shop's ad may show again (its quiet time is over). */
    boolean isTDAdOutOfTime();

    void getEcommerceConfig(TDDataSDKLisenter.listener listener);
}

package com.mobile.commonlibrary.common.utils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether cloud storage can be used and bought: by the app's configuration, the area's payment
 * methods and the device's connection type (only Ali and P2P Pro devices store in the cloud).
 */
public class PayCloudUtils {
    private static final String CN = "CN";

    public enum PAYMENT_METHOD {
        ALIPAY(1),
        WECHAT(2),
        RECH_CARD(3);

        public final int value;

        PAYMENT_METHOD(int value) {
            this.value = value;
        }
    }

    public static boolean isAppSupportCloud() {
        return AppConfigUtil.getInstance().isSupportCloud();
    }

    public static boolean isBuildConfigSupportInternatCloud() {
        return AppConfigUtil.getInstance().isSupportInternatCloud();
    }

    /** Mainland China pays by Alipay, WeChat or card; elsewhere by card, where the build sells abroad. */
    public static List<Integer> getPayChannelByCountryAbbreviation(String abbreviation) {
        List<Integer> channels = new ArrayList<>();
        if (CN.equalsIgnoreCase(abbreviation)) {
            channels.add(PAYMENT_METHOD.ALIPAY.value);
            channels.add(PAYMENT_METHOD.WECHAT.value);
            channels.add(PAYMENT_METHOD.RECH_CARD.value);
        } else if (isBuildConfigSupportInternatCloud()) {
            channels.add(PAYMENT_METHOD.RECH_CARD.value);
        }
        return channels;
    }

    /** Cloud storage can be bought: the app has it and the area has a way to pay. */
    public static boolean isAppSupportCloudBuy() {
        return isAppSupportCloud()
                && !getPayChannelByCountryAbbreviation(AreaUtil.getDomainAbbreviation(Utils.getApp())).isEmpty();
    }

    /** The device can store in the cloud, whether or not it can be bought here. */
    public static boolean isDeviceSupportCloudDiscardBuy(Host host, boolean isNeedBuy) {
        if (host == null || !isAppSupportCloud()) {
            return false;
        }
        int connType = host.getiConnType();
        if (connType != TDEnumeration.ConnType.ALI.getValue() && connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }
        return !isNeedBuy || isAppSupportCloudBuy();
    }

    public static boolean isDeviceSupportCloud(Host host, boolean isNeedBuy) {
        return isDeviceSupportCloudDiscardBuy(host, isNeedBuy);
    }

    public static boolean isDeviceSupportCloud(Host host) {
        return isDeviceSupportCloudDiscardBuy(host, true);
    }

    /** A two-lens device that is paid for once (P2P Pro), not per lens. */
    public static boolean isBinocularSinglePayDevice(Host host) {
        return host != null && TDDataSDK.getInstance().isBinocularDevice(host)
                && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue();
    }

    public static boolean isBinocularSinglePayDeviceById(String hostId) {
        return isBinocularSinglePayDevice(TDDataSDK.getInstance().getHostById(hostId));
    }

    /** Two devices are sold the same cloud commodity when they are of one product type. */
    public static boolean isCommodityType(Host host, Host other) {
        return host != null && other != null && host.getProductType() == other.getProductType();
    }
}

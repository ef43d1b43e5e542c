package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * The paid extension of device sharing (more users than the free limit): sold where cloud storage
 * is sold, to the same devices, paid the same ways.
 */
public class ShareExtensionUtils {

    public enum PAYMENT_METHOD {
        ALIPAY(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value),
        WECHAT(PayCloudUtils.PAYMENT_METHOD.WECHAT.value),
        RECH_CARD(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);

        public final int value;

        PAYMENT_METHOD(int value) {
            this.value = value;
        }
    }

    public static List<Integer> getPayChannelByCountryAbbreviation(String abbreviation) {
        return PayCloudUtils.getPayChannelByCountryAbbreviation(abbreviation);
    }

    public static boolean isAppSupportShareExtension(Context context) {
        return PayCloudUtils.isAppSupportCloud()
                && !getPayChannelByCountryAbbreviation(AreaUtil.getDomainAbbreviation(context)).isEmpty();
    }

    public static boolean isDeviceSupportShareExtension(Host host, Context context) {
        return isAppSupportShareExtension(context) && PayCloudUtils.isDeviceSupportCloudDiscardBuy(host, false);
    }
}

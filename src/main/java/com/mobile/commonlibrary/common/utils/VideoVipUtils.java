package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import java.util.List;

/**
 * The paid video membership: sold where cloud storage is sold, paid the same ways.
 */
public class VideoVipUtils {

    public static List<Integer> getPayChannelByCountryAbbreviation(String abbreviation) {
        return PayCloudUtils.getPayChannelByCountryAbbreviation(abbreviation);
    }

    public static boolean isAppSupportVideoVipBuy(Context context) {
        return PayCloudUtils.isAppSupportCloud()
                && !getPayChannelByCountryAbbreviation(AreaUtil.getDomainAbbreviation(context)).isEmpty();
    }
}

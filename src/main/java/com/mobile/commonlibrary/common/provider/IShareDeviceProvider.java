package com.mobile.commonlibrary.common.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * The share module's service: the devices being shared, and the account QR codes it reads.
 */
public interface IShareDeviceProvider extends IProvider {
    List<SharingDeviceInfo> getSharingInfoFromSharedPreferences(Context context);

    void dealAccountQRCode(Host host, String result);
}

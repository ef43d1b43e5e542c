/*
 * Offers the add-device module to other modules as an ARouter service at
 * IProviderPath.PATH_ADD_DEVICE. Each icon call is forwarded unchanged to the shared
 * ADModelIconManager instance, and the provider keeps no state of its own. init is empty, so
 * nothing needs to run before the first call.
 */
package com.zalrevio.service.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.business.addDeviceModule.provider.AddDeviceProvider;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.provider.IProviderPath;

/**
 * The add-device module's service: keeps the model pictures of devices in ADModelIconManager.
 */
@Route(path = IProviderPath.PATH_ADD_DEVICE)
public class AddDeviceProviderImpl implements AddDeviceProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean containsSNDeviceIcon(String sn) {
        return ADModelIconManager.getInstance().containsSNDeviceIcon(sn);
    }

    @Override
    public void analysisAndSaveDeviceIcon(String sn, String json) {
        ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(sn, json);
    }
}

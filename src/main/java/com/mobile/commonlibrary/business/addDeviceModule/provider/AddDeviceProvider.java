package com.mobile.commonlibrary.business.addDeviceModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The add-device module's service: the model pictures of devices, by serial number.
 */
public interface AddDeviceProvider extends IProvider {
    boolean containsSNDeviceIcon(String sn);

    void analysisAndSaveDeviceIcon(String sn, String json);
}

package com.mobile.commonlibrary.business.deviceConfigModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.tddatasdk.bean.Host;

/**
 * The device-config module's service: asks to format a device's new SD card.
 */
public interface CheckSDFormatProvider extends IProvider {
    void setSDFormatCheck(Host host);

    void clearCheckHost(Host host);

    void dismissSDFormatDialog();
}

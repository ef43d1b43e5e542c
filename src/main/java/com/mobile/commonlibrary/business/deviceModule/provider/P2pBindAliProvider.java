package com.mobile.commonlibrary.business.deviceModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The add-device module's service that binds P2P devices to the Ali platform.
 */
public interface P2pBindAliProvider extends IProvider {
    /** Forgets the devices bound, and those that failed, in this session. */
    void clearBindAndFailDevices();
}

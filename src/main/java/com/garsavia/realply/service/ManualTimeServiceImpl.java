package com.garsavia.realply.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavia.realply.manager.ManualTimeManager;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.tddatasdk.bean.Host;

/**
 * The live-view module's service that other modules reach by path: asks to set the time of a
 * device that cannot take it from the network (ManualTimeManager).
 */
@Route(path = IProviderPath.PATH_MANUAL_TIME_SERVICE)
public class ManualTimeServiceImpl implements ManualTimeProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void checkAndShowManualTime(Context context, Host host) {
        ManualTimeManager.getInstance().checkAndShowManualTime(context, host);
    }
}

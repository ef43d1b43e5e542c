package com.mobile.commonlibrary.common.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.tddatasdk.bean.Host;

/**
 * The live-view module's service: asks to set the time of a device whose clock is not synced.
 */
public interface ManualTimeProvider extends IProvider {
    void checkAndShowManualTime(Context context, Host host);
}

package com.mobile.commonlibrary.business.authModule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.tddatasdk.bean.Host;

/**
 * The permission module's service: what the user may do on a shared device.
 */
public interface AuMAuthProvider extends IProvider {
    CheckResult checkAuthWithParam(AuMCheckAuthParam param, Context context);

    boolean checkHostHaveRemotePermission(Context context, Host host);

    boolean checkChannelHaveRemotePermission(Context context, String hostId, int channelNo);
}

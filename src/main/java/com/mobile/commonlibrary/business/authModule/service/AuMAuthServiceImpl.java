package com.mobile.commonlibrary.business.authModule.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.Arrays;
import java.util.List;

/**
 * The permission module's service: the user may do everything on a device of their own; on a
 * device shared with them, only what the share grants. The grants are kept by host id (the ids of
 * the permission types, "1,2") in the preferences {@link #PREFS}; a share with none kept grants
 * preview (type 1) alone.
 */
@Route(path = IProviderPath.PATH_AUTH_MANAGER)
public class AuMAuthServiceImpl implements AuMAuthProvider {
    static final String PREFS = "ShareAuth";
    private static final String PREVIEW_ONLY = "1";
    /** The permission type of remote settings. */
    private static final int AUTH_REMOTE_SETTING = 7;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private List<String> grants(Context context, String hostId) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(hostId, PREVIEW_ONLY);
        return Arrays.asList(saved.split(","));
    }

    private boolean may(Context context, Host host, int authType) {
        if (host == null) {
            return false;
        }
        if (!host.isShare()) {
            return true;
        }
        return grants(context, host.getStrId()).contains(String.valueOf(authType));
    }

    @Override
    public CheckResult checkAuthWithParam(AuMCheckAuthParam param, Context context) {
        Context ctx = context != null ? context : this.context;
        CheckResult result = new CheckResult();
        Host host = param == null || TextUtils.isEmpty(param.getStrHostId()) ? null : TDDataSDK.getInstance().getHostById(param.getStrHostId());
        boolean can = param != null && may(ctx, host, param.getAuMAuthType());
        result.setCan(can);
        if (!can) {
            result.setMessage(ctx.getString(R.string.cl_no_permission));
        }
        return result;
    }

    @Override
    public boolean checkHostHaveRemotePermission(Context context, Host host) {
        return may(context, host, AUTH_REMOTE_SETTING);
    }

    @Override
    public boolean checkChannelHaveRemotePermission(Context context, String hostId, int channelNo) {
        return may(context, TDDataSDK.getInstance().getHostById(hostId), AUTH_REMOTE_SETTING);
    }
}

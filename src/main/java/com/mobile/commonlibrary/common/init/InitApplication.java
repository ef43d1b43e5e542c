package com.mobile.commonlibrary.common.init;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The feature modules' view of the running application ({@link com.mobile.init.InitApplication}).
 */
public class InitApplication {
    private static final InitApplication INSTANCE = new InitApplication();

    public static InitApplication getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return com.mobile.init.InitApplication.getInstance().getContext();
    }

    /** Whether a screen opened from a push message (a class of a ".push." package) is alive. */
    public boolean isPushActivityExist() {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass().getName().contains(".push.") && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}

package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Which screens are open.
 */
public class ViewUtils {

    /** Whether a screen of this class is open. */
    public static boolean isLaunchedActivity(Context context, Class<?> activityClass) {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activityClass.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a screen is the one in front. */
    public static boolean isForeground(Activity activity) {
        return activity != null && activity == ActivityUtils.getTopActivity() && !activity.isFinishing();
    }
}

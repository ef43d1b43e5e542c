package com.LorsaLix.remotesetting.util;

import android.content.Context;

import com.torreZa.remotesetting.util.RsTimeSelectorByFileManager;

/**
 * The date picker of the face target form (year, month and day).
 */
public class P2PV3DCMTimeSelectorByFileManager extends RsTimeSelectorByFileManager {

    public P2PV3DCMTimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        super(context, resultHandler, startDate, endDate);
    }
}

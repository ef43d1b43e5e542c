package com.torreZa.remotesetting.util;

import android.content.Context;
import android.widget.TextView;

import com.mobile.common.util.TimeSelectorByFileManager;

/**
 * The date picker of the face target form: the app's file-search date picker, kept between a
 * first and a last date; the date picked is written into the label as "yyyy-MM-dd".
 */
public class RsTimeSelectorByFileManager extends TimeSelectorByFileManager {

    /** What the picker offers; the form asks for year, month and day. */
    public enum MODE {
        YMD
    }

    private MODE mode = MODE.YMD;

    public RsTimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        super(context, resultHandler, startDate, endDate);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show(TextView label) {
        show(label, mode.ordinal());
    }
}

package com.pellarel.timeline.popwindow;

import android.content.Context;

/**
 * The record type list of the landscape screen, coming in from the right.
 */
public class HorRecordTypePopupView extends VerRecordTypePopupView {

    public interface RecordTypeDelegate extends VerRecordTypePopupView.RecordTypeDelegate {
    }

    public HorRecordTypePopupView(Context context, boolean isHor, RecordTypeDelegate delegate, boolean isSmart) {
        super(context, isHor, delegate, isSmart);
    }
}

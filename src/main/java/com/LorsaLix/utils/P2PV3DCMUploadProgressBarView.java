package com.LorsaLix.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.torreZa.utils.DCMUploadProgressBarView;

/**
 * The progress of a face picture upload, shown on the face target form.
 */
public class P2PV3DCMUploadProgressBarView extends DCMUploadProgressBarView {

    public P2PV3DCMUploadProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

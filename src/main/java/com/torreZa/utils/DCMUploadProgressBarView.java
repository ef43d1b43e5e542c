package com.torreZa.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress of a face picture upload, shown on the face target form.
 */
public class DCMUploadProgressBarView extends ProgressBar {

    public DCMUploadProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

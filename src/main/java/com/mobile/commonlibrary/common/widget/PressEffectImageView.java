/*
 * An image view that adds nothing to AppCompatImageView: both constructors only hand their
 * arguments to the parent.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PressEffectImageView extends AppCompatImageView {

    public PressEffectImageView(Context context) {
        super(context);
    }

    public PressEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

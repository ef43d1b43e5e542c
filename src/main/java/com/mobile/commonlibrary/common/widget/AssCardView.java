/*
 * A CardView with nothing added: both constructors only pass their arguments on.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

public class AssCardView extends CardView {

    public AssCardView(Context context) {
        super(context);
    }

    public AssCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

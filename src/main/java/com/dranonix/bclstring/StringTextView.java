package com.dranonix.bclstring;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text comes from the app's string resources.
 */
public class StringTextView extends AppCompatTextView {

    public StringTextView(Context context) {
        super(context);
    }

    public StringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

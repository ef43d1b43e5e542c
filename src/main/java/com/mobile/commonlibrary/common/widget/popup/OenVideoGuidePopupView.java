package com.mobile.commonlibrary.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.mobile.commonlibrary.R;

/**
 * The first-time guide that shows how to open a video; a tap closes it.
 */
public class OenVideoGuidePopupView extends BasePopupView {

    public OenVideoGuidePopupView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText(R.string.cl_open_video_guide);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> dismiss());
    }
}

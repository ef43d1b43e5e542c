package com.mobile.commonlibrary.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.mobile.commonlibrary.R;

/**
 * The first-time guide that shows where the channel list opens; a tap closes it.
 */
public class ChannelGuidePopupView extends BasePopupView {

    public ChannelGuidePopupView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText(R.string.cl_channel_guide);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> dismiss());
    }
}

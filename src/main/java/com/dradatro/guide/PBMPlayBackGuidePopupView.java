package com.dradatro.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradatro.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The guide shown once that tells how to change between the time line and the file grid; a tap
 * closes it.
 */
public class PBMPlayBackGuidePopupView extends BasePopupView {

    public PBMPlayBackGuidePopupView(Context context) {
        super(context);
        TextView guide = new TextView(context);
        guide.setText(R.string.pbm_mode_guide);
        guide.setTextColor(Color.WHITE);
        guide.setBackgroundColor(0xDD1976D2);
        guide.setGravity(Gravity.CENTER);
        guide.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(12), SizeUtils.dp2px(16), SizeUtils.dp2px(12));
        guide.setOnClickListener(v -> dismiss());
        addView(guide, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

/*
 * Lists every FishEyePlaceType and then every FishEyeShowType as one column of text rows,
 * colouring the pair PMFishEyePlaceUtil holds for the current channel. setCurSelectedInfo should
 * run before setPlaceInfo, which builds the rows. A tap stores the new pair, rebuilds the rows and
 * then tells the delegate. Choosing a mounting keeps the stored view, and choosing a view keeps
 * the stored mounting.
 */
package com.dradatro.menu.hormenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import razerdp.basepopup.BasePopupWindow;

/**
 * The fish-eye menu: the ways the camera can be mounted and the views it can show. The choice for
 * the selected channel is marked; a tap chooses it and tells the delegate.
 */
public class PMHorFishEyeView extends BasePopupWindow {

    private static final int COLOR_SELECTED = 0xFF1976D2;

    /**
     * True gives a dark background with white text; false gives a white background with dark grey
     * text.
     */
    private final boolean isHor;
    private final LinearLayout listLayout;
    private PMFisheyeViewDelegate delegate;
    private Host host;
    private Channel channel;

    public PMHorFishEyeView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(isHor ? 0xCC000000 : Color.WHITE);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        setContentView(scrollView);
    }

    public void setViewDelegate(PMFisheyeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCurSelectedInfo(Host host, Channel channel) {
        this.host = host;
        this.channel = channel;
    }

    /** Lists the mountings and views, marking those chosen for the selected channel. */
    public void setPlaceInfo() {
        listLayout.removeAllViews();
        // The key into PMFishEyePlaceUtil is the channel id, falling back to the host id when no
        // channel is set.
        final String channelId = channel != null ? channel.getStrId() : (host != null ? host.getStrId() : "");
        final PMFishEyePlaceUtil placeUtil = PMFishEyePlaceUtil.getInstance();
        for (final FishEyeSDKMacro.FishEyePlaceType placeType : FishEyeSDKMacro.FishEyePlaceType.values()) {
            TextView item = item(placeType.name(), placeType == placeUtil.getPlaceType(channelId));
            // The show type is read when the tap happens, not when the row is built, so the tap
            // uses the value stored at that moment.
            item.setOnClickListener(v -> choose(channelId, placeType, placeUtil.getShowType(channelId)));
        }
        for (final FishEyeSDKMacro.FishEyeShowType showType : FishEyeSDKMacro.FishEyeShowType.values()) {
            TextView item = item(showType.name(), showType == placeUtil.getShowType(channelId));
            item.setOnClickListener(v -> choose(channelId, placeUtil.getPlaceType(channelId), showType));
        }
    }

    /**
     * The order matters: the choice is stored first so that setPlaceInfo marks it, and only then
     * is the delegate told.
     */
    private void choose(String channelId, FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        PMFishEyePlaceUtil.getInstance().setPlaceInfo(channelId, placeType, showType);
        setPlaceInfo();
        if (delegate != null) {
            delegate.changePlaceType(placeType, showType);
        }
    }

    /**
     * Appends the row to listLayout as a side effect, in call order, so all mountings come before
     * all views.
     */
    private TextView item(String text, boolean selected) {
        TextView item = new TextView(listLayout.getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        item.setTextColor(selected ? COLOR_SELECTED : (isHor ? Color.WHITE : Color.DKGRAY));
        listLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));
        return item;
    }
}

/*
 * Builds one button for each place type and each show type of the fisheye SDK when the content
 * view is created, and keeps the chosen place in the placeType field. Choosing a place stores it
 * under a key made from the host and channel ids, then re-reads that store to mark the matching
 * button. Choosing a show type asks the delegate to switch fisheye play on and sends it the
 * current place with that show type. setCurSelectedInfo must run before a place is chosen, or the
 * choice is not stored.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup for a fisheye camera: where it is mounted and how its picture is shown (one entry a value
 * of the SDK's place and show types), or the original picture (fisheye play stops). The place chosen is kept per
 * channel in FishEyePlaceInfoUtil.
 */
public class RPMFishEyeHorView extends BasePopupWindow {

    private final boolean isHor;
    private RPFisheyeViewDelegate delegate;
    private String channelKey;
    /**
     * Sent with every show-type press, so it holds the place marked last.
     */
    private FishEyeSDKMacro.FishEyePlaceType placeType = FishEyeSDKMacro.FishEyePlaceType.values()[0];
    private LinearLayout placeList;

    public RPMFishEyeHorView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(R.layout.rpm_fisheye_view_liveview);
    }

    public void setViewDelegate(RPFisheyeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCurSelectedInfo(Host host, Channel channel) {
        // Missing parts become empty strings: host "h1" with a null channel gives the key "h1_".
        channelKey = (host == null ? "" : host.getStrId()) + "_" + (channel == null ? "" : channel.getStrId());
    }

    /**
     * Marks the place kept for the channel, or the first place when none was chosen.
     */
    public void setPlaceInfo() {
        FishEyeSDKMacro.FishEyePlaceType kept = channelKey == null ? null : FishEyePlaceInfoUtil.getInstance().getPlaceType(channelKey);
        placeType = kept != null ? kept : FishEyeSDKMacro.FishEyePlaceType.values()[0];
        if (placeList != null) {
            for (int i = 0; i < placeList.getChildCount(); i++) {
                View child = placeList.getChildAt(i);
                // Each place button carries its enum constant as its tag, so the identity
                // comparison picks out exactly one button.
                child.setSelected(child.getTag() == placeType);
            }
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        placeList = contentView.findViewById(R.id.rpm_fe_place_list);
        placeList.setOrientation(LinearLayout.HORIZONTAL);
        for (final FishEyeSDKMacro.FishEyePlaceType type : FishEyeSDKMacro.FishEyePlaceType.values()) {
            Button button = button(type.name());
            button.setTag(type);
            button.setOnClickListener(v -> {
                placeType = type;
                if (channelKey != null) {
                    FishEyePlaceInfoUtil.getInstance().setPlaceType(channelKey, type);
                }
                // Re-reads the stored place and moves the selection to the pressed button,
                // clearing the others.
                setPlaceInfo();
            });
            placeList.addView(button);
        }
        LinearLayout showList = contentView.findViewById(R.id.rpm_fe_show_list);
        showList.setOrientation(LinearLayout.HORIZONTAL);
        for (final FishEyeSDKMacro.FishEyeShowType type : FishEyeSDKMacro.FishEyeShowType.values()) {
            Button button = button(type.name());
            button.setOnClickListener(v -> {
                if (delegate != null) {
                    // Fisheye play is switched on before the place and show type are sent.
                    delegate.setFishEyeState(true);
                    delegate.changePlaceType(placeType, type);
                }
            });
            showList.addView(button);
        }
        contentView.findViewById(R.id.rpm_fe_original).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.stopFishEyeRealPlay();
            }
        });
        View close = contentView.findViewById(R.id.rpm_fe_close);
        // The close button shows only in the landscape form.
        close.setVisibility(isHor ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.fe_onClickCloseFishEye();
            }
        });
        // Marks the kept place as soon as the buttons exist, because setPlaceInfo skips the
        // marking while placeList is still null.
        setPlaceInfo();
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.rpm_btn_liveview);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        return button;
    }
}

/*
 * Builds the alarm badge in code without a layout file: a horizontal strip with a background,
 * holding the alarm icon, the alarm text and the seconds text, wrapped in this vertical layout.
 * Only the seconds text is changed here. The getters hand out each part so the holder can size and
 * show them.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

/**
 * The alarm badge over a play window of a smart camera: an alarm mark, the word and the seconds
 * the alarm still runs. The window that holds it sizes its parts.
 */
public class SmartCameraAlarmView extends LinearLayout {

    private final LinearLayout smartCameraAlarmRL;
    private final ImageView smartCameraAlarmImg;
    private final TextView smartCameraAlarmTxt;
    private final TextView smartCameraSecondsTxt;

    public SmartCameraAlarmView(Context context) {
        // Chains to the two-argument constructor so both build the same children.
        this(context, null);
    }

    public SmartCameraAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The outer layout only wraps the strip; the strip lays the icon and the two texts side by
        // side, centred vertically.
        setOrientation(VERTICAL);
        smartCameraAlarmRL = new LinearLayout(context);
        smartCameraAlarmRL.setOrientation(HORIZONTAL);
        smartCameraAlarmRL.setGravity(Gravity.CENTER_VERTICAL);
        smartCameraAlarmRL.setBackgroundResource(R.drawable.smart_camera_alarm_bg_liveview_app);
        smartCameraAlarmImg = new ImageView(context);
        smartCameraAlarmImg.setImageResource(R.drawable.video_img_record_status);
        smartCameraAlarmTxt = new TextView(context);
        smartCameraAlarmTxt.setText(R.string.smart_camera_alarm_liveview_app);
        // Both texts get the same color, read from resources without a theme.
        smartCameraAlarmTxt.setTextColor(getResources().getColor(R.color.device_videoplay_flowtv));
        smartCameraSecondsTxt = new TextView(context);
        smartCameraSecondsTxt.setTextColor(getResources().getColor(R.color.device_videoplay_flowtv));
        // Added in this order, the icon, the alarm word and the seconds appear left to right.
        smartCameraAlarmRL.addView(smartCameraAlarmImg);
        smartCameraAlarmRL.addView(smartCameraAlarmTxt);
        smartCameraAlarmRL.addView(smartCameraSecondsTxt);
        addView(smartCameraAlarmRL);
    }

    /** The seconds the alarm still runs. */
    public void setSecondsTxt(String seconds) {
        // Takes text, not a number, so any formatting of the count is up to the caller.
        smartCameraSecondsTxt.setText(seconds);
    }

    /**
     * Exposes the strip so the holder can size or hide the whole badge at once.
     */
    public LinearLayout getSmartCameraAlarmRL() {
        return smartCameraAlarmRL;
    }

    public ImageView getSmartCameraAlarmImg() {
        return smartCameraAlarmImg;
    }

    public TextView getSmartCameraAlarmTxt() {
        return smartCameraAlarmTxt;
    }

    public TextView getSmartCameraSecondsTxt() {
        return smartCameraSecondsTxt;
    }
}

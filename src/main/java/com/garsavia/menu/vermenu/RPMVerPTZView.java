/*
 * Inflates the panel and wires its buttons to the delegate. Each direction button reports its code
 * on touch-down and PTZ_STOP on lift or cancel, while every other button reports one click. Every
 * press is ignored until a delegate is set. The ability setters show or hide groups of buttons and
 * the enable setters grey them out. The privacy-block state set from outside decides which value
 * the next block press sends.
 */
package com.garsavia.menu.vermenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.garsavia.R;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;

/**
 * The PTZ panel: eight direction buttons that turn the camera while held and stop it on release,
 * zoom and focus, presets, cruise, 3D positioning, privacy block, path reset and the wiper. Each
 * press goes to the PTZRockerViewDelegate; the abilities of the device show or hide the buttons.
 */
public class RPMVerPTZView extends LinearLayout {

    /** Direction codes sent while a button is held. */
    public static final int PTZ_LEFT = 1;
    public static final int PTZ_UP = 2;
    public static final int PTZ_RIGHT = 3;
    public static final int PTZ_DOWN = 4;
    public static final int PTZ_UP_LEFT = 5;
    public static final int PTZ_UP_RIGHT = 6;
    public static final int PTZ_DOWN_RIGHT = 7;
    public static final int PTZ_DOWN_LEFT = 8;
    /** Sent when a held direction is let go. */
    public static final int PTZ_STOP = 100;
    /** Lens codes passed with the zoom and focus presses. */
    public static final int LENS_ZOOM_IN = 1;
    public static final int LENS_ZOOM_OUT = 2;
    public static final int LENS_FOCUS_NEAR = 3;
    public static final int LENS_FOCUS_FAR = 4;

    /**
     * Parallel to DIRECTION_CODES: the button at index i sends the code at index i, so both arrays
     * must keep the same order and length; index 4, for example, pairs rpm_ptz_up_left with
     * PTZ_UP_LEFT (5).
     */
    private static final int[] DIRECTION_IDS = {R.id.rpm_ptz_left, R.id.rpm_ptz_up, R.id.rpm_ptz_right, R.id.rpm_ptz_down,
            R.id.rpm_ptz_up_left, R.id.rpm_ptz_up_right, R.id.rpm_ptz_down_right, R.id.rpm_ptz_down_left};
    private static final int[] DIRECTION_CODES = {PTZ_LEFT, PTZ_UP, PTZ_RIGHT, PTZ_DOWN, PTZ_UP_LEFT, PTZ_UP_RIGHT, PTZ_DOWN_RIGHT, PTZ_DOWN_LEFT};

    /**
     * Protected so subclasses can reach it; null until setPTZRockerViewDelegate, and every handler
     * checks it before calling.
     */
    protected PTZRockerViewDelegate delegate;
    /**
     * Privacy-block state as last given to setVideoBlockState; a press sends its opposite and does
     * not flip it, so it stays as set until the caller reports the new state.
     */
    private boolean videoBlockOpen;

    public RPMVerPTZView(Context context) {
        super(context);
        init();
    }

    public RPMVerPTZView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The direction buttons use a touch listener that consumes events without calling
     * performClick, which this lint check would flag.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setOrientation(VERTICAL);
        // The alpha byte 0xE6 (230 of 255) leaves the panel about 90% opaque over the video.
        setBackgroundColor(0xE6202830);
        LayoutInflater.from(getContext()).inflate(R.layout.rpm_ptz_panel_liveview, this, true);
        for (int i = 0; i < DIRECTION_IDS.length; i++) {
            // Copied to a final local so each listener captures its own code.
            final int code = DIRECTION_CODES[i];
            findViewById(DIRECTION_IDS[i]).setOnTouchListener((v, event) -> {
                // With no delegate the touch is not consumed, so the button handles it as it
                // normally would.
                if (delegate == null) {
                    return false;
                }
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    delegate.onMoveRockerEventPTZ(code);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                    // The stop carries PTZ_STOP (100), not the direction that was held.
                    delegate.onStop(PTZ_STOP);
                }
                // Consuming the down event keeps the later move, up and cancel events coming to
                // this listener.
                return true;
            });
        }
        // Each lens button sends its own LENS_ code through its delegate method; zoom out, for
        // example, calls onClickZoomDown(2).
        click(R.id.rpm_ptz_zoom_in, () -> delegate.onClickZoomUp(LENS_ZOOM_IN));
        click(R.id.rpm_ptz_zoom_out, () -> delegate.onClickZoomDown(LENS_ZOOM_OUT));
        click(R.id.rpm_ptz_focus_near, () -> delegate.onClickFocusUp(LENS_FOCUS_NEAR));
        click(R.id.rpm_ptz_focus_far, () -> delegate.onClickFocusDown(LENS_FOCUS_FAR));
        click(R.id.rpm_ptz_preset, () -> delegate.setPresetting(true));
        click(R.id.rpm_ptz_cruise, () -> delegate.setCruise(true));
        click(R.id.rpm_ptz_3d, () -> delegate.onClick3DPositional());
        // With videoBlockOpen false the press asks for true, and the reverse.
        click(R.id.rpm_ptz_video_block, () -> delegate.onClickVideoBlock(!videoBlockOpen));
        click(R.id.rpm_ptz_reset, () -> delegate.getPTZPathReset());
        click(R.id.rpm_ptz_wiper_start, () -> delegate.onClickStartWiper());
        click(R.id.rpm_ptz_wiper_stop, () -> delegate.onClickStopWiper());
        click(R.id.rpm_ptz_close, () -> delegate.onClickClose());
    }

    private void click(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            if (delegate != null) {
                action.run();
            }
        });
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate delegate) {
        this.delegate = delegate;
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? VISIBLE : GONE);
    }

    private void enable(int id, boolean enable) {
        findViewById(id).setEnabled(enable);
    }

    /**
     * Shows the buttons of what the device can do; an empty ability shows none of them.
     */
    public void setBtnsVisible(TDPtzAbilityInfo info) {
        // A group shows only when info is non-null and its flag is set. Zoom and focus share
        // isZoom, and both wiper buttons share isWiper. A null info hides every direction, lens,
        // 3D, preset, cruise, reset and wiper button, while the privacy-block, close and tip views
        // keep their visibility.
        boolean direction = info != null && info.isDirection();
        for (int id : DIRECTION_IDS) {
            show(id, direction);
        }
        boolean zoom = info != null && info.isZoom();
        show(R.id.rpm_ptz_zoom_in, zoom);
        show(R.id.rpm_ptz_zoom_out, zoom);
        show(R.id.rpm_ptz_focus_near, zoom);
        show(R.id.rpm_ptz_focus_far, zoom);
        show(R.id.rpm_ptz_3d, info != null && info.isD3());
        show(R.id.rpm_ptz_preset, info != null && info.isPreset());
        show(R.id.rpm_ptz_cruise, info != null && info.isCruise());
        show(R.id.rpm_ptz_reset, info != null && info.isPathReset());
        show(R.id.rpm_ptz_wiper_start, info != null && info.isWiper());
        show(R.id.rpm_ptz_wiper_stop, info != null && info.isWiper());
    }

    /**
     * The abilities of the channel, or of a channel of a favourite group; none keeps every button.
     */
    public void setGroupPtzAbility(TDPtzAbilityInfo info, boolean isGroup) {
        // Unlike setBtnsVisible(null), a null info here leaves every button as it was.
        if (info != null) {
            setBtnsVisible(info);
        }
    }

    public void hideControlText(boolean hide) {
        show(R.id.rpm_ptz_tip, !hide);
    }

    /**
     * Selected marks 3D positioning as active; enabling it is a separate call, set3DBtnEnable.
     */
    public void active3DBtn(boolean active) {
        findViewById(R.id.rpm_ptz_3d).setSelected(active);
    }

    public void set3DBtnEnable(boolean enable) {
        enable(R.id.rpm_ptz_3d, enable);
    }

    public void setPresetBtnEnable(boolean enable) {
        enable(R.id.rpm_ptz_preset, enable);
    }

    public void setCruiseBtnEnable(boolean enable) {
        enable(R.id.rpm_ptz_cruise, enable);
    }

    public void setFocusBtnEnable(boolean enable) {
        enable(R.id.rpm_ptz_focus_near, enable);
        enable(R.id.rpm_ptz_focus_far, enable);
    }

    public void setResetBtnEnable(boolean enable) {
        enable(R.id.rpm_ptz_reset, enable);
    }

    public void setWiperBtnEnable(boolean enable) {
        enable(R.id.rpm_ptz_wiper_start, enable);
        enable(R.id.rpm_ptz_wiper_stop, enable);
    }

    /**
     * Keep this in step with the device, since the next block press sends !open.
     */
    public void setVideoBlockState(boolean open) {
        videoBlockOpen = open;
        findViewById(R.id.rpm_ptz_video_block).setSelected(open);
    }

    /**
     * Protected so the list subclass can expose it as setCancelBtnVisible.
     */
    protected void setCloseBtnVisible(boolean visible) {
        show(R.id.rpm_ptz_close, visible);
    }

    /**
     * angle receives a PTZ_ direction code or PTZ_STOP, and id receives a LENS_ code; this view's
     * buttons call every method except the last three.
     */
    public interface PTZRockerViewDelegate {
        void onMoveRockerEventPTZ(int angle);

        void onStop(int angle);

        void onClickZoomUp(int id);

        void onClickZoomDown(int id);

        void onClickFocusUp(int id);

        void onClickFocusDown(int id);

        /**
         * The preset button always passes true, as does the cruise button to setCruise.
         */
        void setPresetting(boolean ptz);

        void setCruise(boolean isShowPanel);

        void onClick3DPositional();

        void onClickVideoBlock(boolean show);

        void getPTZPathReset();

        void onClickStartWiper();

        void onClickStopWiper();

        void onClickClose();

        void closeVideoPresettingView();

        void onDismissPTZ();

        void onClickClosePtzChangeView();
    }
}

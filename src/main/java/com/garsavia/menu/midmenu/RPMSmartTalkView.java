/*
 * Turns the press and release of one button into start and stop calls on a delegate. The close
 * button and a pressed touch outside the popup send their own calls. Touches on the talk button
 * are ignored until a delegate is set.
 */
package com.garsavia.menu.midmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.garsavia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Push-to-talk popup for smart devices: holding the button talks, releasing it stops; the close
 * button and a touch outside end the talk.
 */
public class RPMSmartTalkView extends BasePopupWindow {

    private RPMSmartTalkDelegate delegate;

    public RPMSmartTalkView(Context context, boolean isFullScreen) {
        super(context);
        setContentView(R.layout.rpm_smart_talk_view_liveview);
    }

    public RPMSmartTalkView(Context context, int width, int height, boolean isFullScreen) {
        super(context, width, height);
        setContentView(R.layout.rpm_smart_talk_view_liveview);
    }

    public void setRPMSmartTalkDelegate(RPMSmartTalkDelegate delegate) {
        this.delegate = delegate;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        View hold = contentView.findViewById(R.id.rpm_smart_talk_hold);
        hold.setOnTouchListener((v, event) -> {
            if (delegate == null) {
                // Returning false with no delegate leaves the gesture unconsumed, so no release
                // arrives for a press that was never reported.
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setSelected(true);
                delegate.st_onTalkBtnPressed(v);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setSelected(false);
                delegate.st_onTalkBtnUp();
            }
            // Consuming the down event is what keeps the later up or cancel events coming to this
            // listener.
            return true;
        });
        contentView.findViewById(R.id.rpm_smart_talk_close).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.st_onCloseTalkView();
            }
        });
    }

    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean touchInBackground, boolean isPressed) {
        // Only a pressed outside touch ends the talk; the base class still decides what the touch
        // does to the popup.
        if (isPressed && delegate != null) {
            delegate.st_onOutSideDismiss();
        }
        return super.onOutSideTouch(event, touchInBackground, isPressed);
    }

    public interface RPMSmartTalkDelegate {
        void st_onTalkBtnPressed(View v);

        void st_onTalkBtnUp();

        void st_onCloseTalkView();

        void st_onOutSideDismiss();
    }
}

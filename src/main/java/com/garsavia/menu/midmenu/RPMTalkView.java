/*
 * Two buttons each send one fixed speak type to the delegate, and a third asks it to close. The
 * popup does not dismiss itself, so closing is left to the delegate.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.garsavia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup for choosing whom to talk to: the channel (IPC, speak type 1) or the device itself (NVR,
 * speak type 0). The landscape form also has a close button.
 */
public class RPMTalkView extends BasePopupWindow {

    private RPMTalkViewDelegate delegate;
    /**
     * Fixed at construction; decides only whether the close button shows.
     */
    private final boolean isHor;

    public RPMTalkView(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        setContentView(R.layout.rpm_talk_view_liveview);
    }

    public RPMTalkView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(R.layout.rpm_talk_view_liveview);
    }

    public void setDelegate(RPMTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        // Each handler checks for a delegate when clicked, so presses before setDelegate do
        // nothing.
        contentView.findViewById(R.id.rpm_talk_channel).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.tv_onClickTalkToDevice(1);
            }
        });
        contentView.findViewById(R.id.rpm_talk_device).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.tv_onClickTalkToDevice(0);
            }
        });
        View close = contentView.findViewById(R.id.rpm_talk_close);
        close.setVisibility(isHor ? View.VISIBLE : View.GONE);
        // The close button is wired even when hidden, so it acts only in the landscape form, where
        // it is visible.
        close.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.tv_onClickCloseTalk();
            }
        });
    }

    public interface RPMTalkViewDelegate {
        void tv_onClickTalkToDevice(int speakType);

        void tv_onClickCloseTalk();
    }
}

/*
 * Holds a full-size PTZControlView and passes only its direction commands on to this view's own
 * delegate. The inner view's touch notice, which elsewhere shows the full-screen button, is
 * dropped. Show, hide and orientation calls go through to the inner view. hidePTZControlView hides
 * only the inner view, so this wrapper keeps its own visibility.
 */
package com.mobile.device.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The PTZ layer of a play window in landscape: a PTZControlView inside, whose drags go to this
 * view's own delegate.
 */
public class PTZRockerControlView extends FrameLayout {

    private final PTZControlView controlView;
    private PTZRockerControlViewDelegate delegate;

    public PTZRockerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner view is built with the same attributes as this one, so it also takes any
        // attributes that the layout sets on this view.
        controlView = new PTZControlView(context, attrs);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The delegate field is read when each event arrives, so setDelegate may come after
        // construction and later replace the target.
        controlView.setDelegate(new PTZControlView.PTZControlViewDelegate() {
            @Override
            public void onTouchPTZShowLevitationBtn() {
            }

            @Override
            public void onMoveEventPTZ(int direction, int speed) {
                if (delegate != null) {
                    delegate.onMoveEventPTZ(direction, speed);
                }
            }
        });
    }

    public void setDelegate(PTZRockerControlViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOritation(int oritation) {
        controlView.setOritation(oritation);
    }

    public void showPTZControlView() {
        controlView.showPTZControlView();
        // The inner view is shown first, which clears any direction left from an earlier drag, and
        // then this wrapper is made visible.
        setVisibility(VISIBLE);
    }

    public void hidePTZControlView() {
        // Only the inner view goes to GONE, sending a stop first if a direction is in force; this
        // wrapper stays as it was.
        controlView.hidePTZControlView();
    }

    public interface PTZRockerControlViewDelegate {
        void onMoveEventPTZ(int direction, int speed);
    }
}

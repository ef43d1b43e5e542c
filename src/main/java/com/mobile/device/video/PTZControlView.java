/*
 * Turns finger drags on a transparent layer into PTZ direction codes for a delegate. A touch down
 * records the start point. Each move that passes the slop picks the stronger axis and reports a
 * direction only when it differs from the last one sent. Lifting or cancelling sends a stop only
 * if a direction was sent. The direction field is shared by the touch handling and by show and
 * hide, so hiding the layer during a drag still stops the camera.
 */
package com.mobile.device.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A clear layer over the play window while PTZ is open: a drag turns the camera the way the finger
 * moves (1 left, 2 up, 3 right, 4 down), lifting the finger stops it (0), and each touch tells the
 * delegate so the full-screen button shows.
 */
public class PTZControlView extends FrameLayout {

    /**
     * Measured in pixels from the touch-down point, not from the previous move, on each axis
     * separately.
     */
    private static final int MOVE_SLOP = 30;
    private static final int PTZ_SPEED = 5;

    private PTZControlViewDelegate delegate;
    /**
     * Only stored and returned here; the touch handling does not read it.
     */
    private int oritation = Configuration.ORIENTATION_PORTRAIT;
    private float downX;
    private float downY;
    private int direction;

    public PTZControlView(Context context) {
        this(context, null);
    }

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setDelegate(PTZControlViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public int getOritation() {
        return oritation;
    }

    public void showPTZControlView() {
        // Cleared so the first drag after showing is always reported, even if it goes the same way
        // as the last drag before a hide.
        direction = 0;
        setVisibility(VISIBLE);
    }

    public void hidePTZControlView() {
        // A stop goes out only while a direction is in force; without it the camera would keep
        // turning after the layer is gone.
        if (direction != 0 && delegate != null) {
            delegate.onMoveEventPTZ(0, PTZ_SPEED);
        }
        direction = 0;
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (delegate != null) {
                    delegate.onTouchPTZShowLevitationBtn();
                }
                // Returning true claims the gesture, so the move, up and cancel events of this
                // touch arrive here too.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // While both offsets stay under 30 no direction is chosen, and any direction
                // already sent stays in force. For example, dx 20 and dy -25 does nothing.
                if (Math.abs(dx) < MOVE_SLOP && Math.abs(dy) < MOVE_SLOP) {
                    return true;
                }
                int d;
                // Horizontal wins only when strictly larger, so a tie picks vertical. For example,
                // dx -40 and dy 30 gives 1 (left), and dx 40 and dy 40 gives 4 (down).
                if (Math.abs(dx) > Math.abs(dy)) {
                    d = dx < 0 ? 1 : 3;
                } else {
                    d = dy < 0 ? 2 : 4;
                }
                // A drag that keeps going the same way sends nothing more, so the delegate gets
                // one command for each change of direction.
                if (d != direction) {
                    direction = d;
                    if (delegate != null) {
                        delegate.onMoveEventPTZ(direction, PTZ_SPEED);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never passed the slop sends no stop, because no direction was set.
                if (direction != 0) {
                    direction = 0;
                    if (delegate != null) {
                        delegate.onMoveEventPTZ(0, PTZ_SPEED);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface PTZControlViewDelegate {
        void onTouchPTZShowLevitationBtn();

        void onMoveEventPTZ(int direction, int speed);
    }
}

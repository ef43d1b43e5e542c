package com.garsavia.menu.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garsavia.R;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.LocationPoint;

/**
 * The guide to 3D positioning, laid over the selected window: it tells how to use the gesture and
 * lets it be tried there. A tap gives one point, a drag the two corners of a box; points are
 * scaled to 0..10000 of the area, as the 3D view does.
 */
public class LocationGestureGuidePopupView extends BasePopupView {

    private static final float SCALE = 10000.0f;
    private static final int TAP_SLOP = 30;

    private LocationGestureDelegate delegate;
    private boolean zoom = true;
    private int marginTop;
    private float downX;
    private float downY;

    public LocationGestureGuidePopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rpm_location_guide_liveview;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate() {
        applyGestureInfo();
        View content = findViewById(R.id.rpm_guide_msg);
        ((View) content.getParent()).setPadding(0, marginTop, 0, 0);
        content.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && delegate != null) {
                report(v, event.getX(), event.getY());
            }
            return true;
        });
        findViewById(R.id.rpm_guide_ok).setOnClickListener(v -> dismiss());
    }

    private LocationPoint point(View area, float x, float y) {
        LocationPoint point = new LocationPoint();
        point.setXP(Math.round(x * SCALE / Math.max(1, area.getWidth())));
        point.setYP(Math.round(y * SCALE / Math.max(1, area.getHeight())));
        return point;
    }

    private void report(View area, float upX, float upY) {
        if (Math.abs(upX - downX) <= TAP_SLOP && Math.abs(upY - downY) <= TAP_SLOP) {
            delegate.set3DSquareLocation(1, new LocationPoint[]{point(area, downX, downY)});
        } else if (zoom) {
            delegate.set3DSquareLocation(2, new LocationPoint[]{point(area, downX, downY), point(area, upX, upY)});
        }
    }

    public void setLocationGestureDelegate(LocationGestureDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Whether the camera can zoom: without it only a tap (pointing) is taught.
     */
    public void initGestureInfo(boolean zoom) {
        this.zoom = zoom;
        applyGestureInfo();
    }

    private void applyGestureInfo() {
        TextView msg = findViewById(R.id.rpm_guide_msg);
        if (msg != null) {
            msg.setText(zoom ? R.string.rpm_lv_rpm_guide_msg : R.string.rpm_lv_guide_point_only);
        }
    }

    /**
     * Puts the guide level with the selected window.
     */
    public void setPtzGuideMarginTop(int marginTop) {
        this.marginTop = marginTop;
        View msg = findViewById(R.id.rpm_guide_msg);
        if (msg != null) {
            ((View) msg.getParent()).setPadding(0, marginTop, 0, 0);
        }
    }

    public interface LocationGestureDelegate {
        void set3DSquareLocation(int point, LocationPoint[] mLocationPoints);
    }
}

/*
 * Lets the user tap, or drag a red box, over the video area and reports the gesture as one or two
 * points scaled to 0–10000 of the view size. An accepted press starts a zero-size box, moves
 * stretch it with the press point as a fixed corner, and release clamps the end point, sends
 * points to the delegate through set3Dloc and clears the box. A press within one second of the
 * last release is dropped. isStop ties down, move and up together so a dropped press produces no
 * box and no report.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.po.LocationPoint;

/**
 * Description: 摄像机3D模块View(放大或缩小或画面中心点)<br>
 */
public class Device3DView extends View {
    /**
     * Current drag box; empty when no gesture is in progress, so onDraw draws nothing visible.
     */
    private Rect rect = new Rect(0, 0, 0, 0);
    private Paint mPaint = null;
    private int downX = 0;
    private int downY = 0;
    private Mfrm3DViewDelegate delegate;
    /**
     * True when no accepted press is active; set false on an accepted down and back to true on up.
     */
    private boolean isStop = true;
    /**
     * Touch bounds from the constructor; the width and height arguments serve as the right and
     * bottom edges and as divisors when scaling points.
     */
    private int maxLeft;
    private int maxTop;
    private int maxBottom;
    private int maxRight;
    private Context context;
    /**
     * Time of the last release, checked against DOUBLE_CLICK_TIME_DELAY on the next press.
     */
    private long lastCall_draw_Time = 0;//上次调用方法的时间
    private final long DOUBLE_CLICK_TIME_DELAY = 1000;//设置双击的间隔时间为一秒

    private int upX = 0;
    private int upY = 0;

    public Device3DView(Context context, int left, int top, int width, int height) {
        super(context);

        mPaint = new Paint();
        this.context = context;
        this.maxLeft = left;
        this.maxTop = top;
        this.maxBottom = height;
        this.maxRight = width;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setAlpha(100);
        mPaint.setColor(Color.RED);
    }

    public void setDelegate(Mfrm3DViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(rect, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getX();
        int rawY = (int) event.getY();

        // Touches outside the bounds are consumed and ignored, except release, which always goes
        // through so a drag that leaves the area still ends.
        if ((rawX < maxLeft || rawX > maxRight || rawY > maxBottom || rawY < maxTop) && event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: release at 5000 ms, then a press at 5800 ms is dropped and one at 6100
                // ms starts a box.
                if (System.currentTimeMillis() - lastCall_draw_Time <= DOUBLE_CLICK_TIME_DELAY) {
                    //双击之后不可以立即画框
                    return true;
                }
                isStop = false;
                rect.left = rawX;
                rect.top = rawY;
                rect.right = rect.left;
                rect.bottom = rect.top;
                downX = rawX;
                downY = rawY;
                invalidate(rect);
                break;
            case MotionEvent.ACTION_UP:
                // Stamped on every release, including those for dropped presses, so rapid taps
                // keep extending the lockout.
                lastCall_draw_Time = System.currentTimeMillis();
                if (isStop) {
                    // The press was skipped, so there is no box or point to send.
                    return true;
                }
                isStop = true;

                // Clamped to the bounds, e.g. rawX 1200 with maxRight 1080 gives upX 1080.
                upX = Math.max(maxLeft, Math.min(rawX, maxRight));
                upY = Math.max(maxTop, Math.min(rawY, maxBottom));
                set3Dloc(rawX, rawY);

                // Cleared so the next gesture starts from a fresh press point and an empty box.
                downX = 0;
                downY = 0;
                rect.setEmpty();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isStop) {
                    return true;
                }
                // Copy of the old box so the invalidated area covers both the old and the new box.
                Rect tempRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);

                // The four cases keep left <= right and top <= bottom whichever way the finger
                // moves from the press point; if rawX equals downX or rawY equals downY no case
                // matches and the box keeps its last size.
                if ((rawX > downX) && (rawY > downY)) {
                    rect.left = downX;
                    rect.top = downY;
                    rect.right = rawX;
                    rect.bottom = rawY;
                }
                if ((rawX > downX) && (rawY < downY)) {
                    rect.left = downX;
                    rect.bottom = downY;
                    rect.right = rawX;
                    rect.top = rawY;
                }
                if ((rawX < downX) && (rawY > downY)) {
                    rect.right = downX;
                    rect.top = downY;
                    rect.left = rawX;
                    rect.bottom = rawY;
                }
                if ((rawX < downX) && (rawY < downY)) {
                    rect.right = downX;
                    rect.bottom = downY;
                    rect.left = rawX;
                    rect.top = rawY;
                }

                // The old box has the press point as a corner, so adding the current touch point
                // yields a region covering the new box as well.
                tempRect.union(rawX, rawY);
                invalidate(tempRect);
                break;
            default:
                break;
        }
        return true;
    }

    private void set3Dloc(int rawX, int rawY) {
        // Within 30 px on both axes counts as a tap and sends one point with type 1; otherwise
        // type 2 sends press and release points. The test uses raw release coordinates, while the
        // two-point branch uses the clamped upX and upY.
        if (Math.abs(rawX - downX) <= 30 && Math.abs(rawY - downY) <= 30) {
            LocationPoint locationPoint[] = new LocationPoint[1];
            LocationPoint downPoint = new LocationPoint();
            // Integer scaling to 0–10000, e.g. downX 540 with maxRight 1080 gives 540 * 10000 /
            // 1080 = 5000.
            downPoint.setXP(downX * 10000 / maxRight);
            downPoint.setYP(downY * 10000 / maxBottom);
            locationPoint[0] = downPoint;
            if (delegate != null) {
                delegate.onClickSet3DPoint(1, locationPoint);
            }
        } else {
            LocationPoint locationPoint[] = new LocationPoint[2];
            LocationPoint downPoint = new LocationPoint();
            LocationPoint upPoint = new LocationPoint();
            downPoint.setXP(downX * 10000 / maxRight);
            downPoint.setYP(downY * 10000 / maxBottom);
            upPoint.setXP(upX * 10000 / maxRight);
            upPoint.setYP(upY * 10000 / maxBottom);
            locationPoint[0] = downPoint;
            locationPoint[1] = upPoint;
            if (delegate != null) {
                delegate.onClickSet3DPoint(2, locationPoint);
            }
        }
    }

    public interface Mfrm3DViewDelegate {
        /**
         * 通知前端画面被点击
         */
        void onClickSet3DPoint(int type, LocationPoint[] locationPoint);
    }
}

/*
 * Lets the user tap or drag inside a bounded area and reports the result to a delegate, scaled to
 * 0–10000. A press fixes an anchor, each move redraws a red outline from the anchor to the finger,
 * and lifting clears the outline and calls set3Dloc. A lift within 30 px of the anchor is sent as
 * one point, and a longer drag as two corner points. Only the five-argument constructor sets the
 * bounds; the attribute constructors leave them at zero.
 */
package com.garsavia.realply.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.basesdk.bean.LocationPoint;
import com.dranonix.bclloglibrary.core.BCLLog;

public class Device3DView extends View {

    private Paint mPaint = null;

    private Rect rect = new Rect(0, 0, 0, 0);

    private float downX = 0;
    private float downY = 0;

    /**
     * True whenever no accepted gesture is in progress; moves and the lift handler's reporting do
     * nothing while it is set.
     */
    private boolean isStop = true;

    private Context context;

    private long lastCall_draw_Time = 0;
    /**
     * Compared against lastCall_draw_Time, which every lift updates, including a lift that ended
     * an ignored touch.
     */
    private final long DOUBLE_CLICK_TIME_DELAY = 1000;//点击间隔为1s。1s内不能执行第二次拖曳。

    private int maxLeft,maxTop,maxRight,maxBottom;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, mPaint);
    }

    public Device3DView(Context context,int maxLeft,int marTop,int maxRight,int maxBottom) {
        super(context);
        this.maxLeft = maxLeft;
        this.maxTop = marTop;
        this.maxBottom = maxBottom;
        this.maxRight = maxRight;
        initView(context);
    }

    public Device3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Device3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        this.context = context;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setAlpha(100);
        mPaint.setColor(Color.RED);
    }

    //通道3D的代理
    public interface Device3DViewDelegate{
        //point数量为1时表示只选择了一个点，为2时表示选择了一个区域
        void onClickSet3DPoint(int point_number, LocationPoint[] point);
    }

    private Device3DViewDelegate delegate;

    public void setDelegate(Device3DViewDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * Second corner of a dragged region; upY stays in view coordinates, and set3Dloc subtracts
     * maxTop itself.
     */
    private float upX = 0,upY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        //当滑动到圆磅外，执行此方法，当然，手指抬起除外。
        if(x < maxLeft||x>maxRight||y>maxBottom||y<maxTop)
            if(event.getAction()!=MotionEvent.ACTION_UP) {
                return super.onTouchEvent(event);
            }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long time = System.currentTimeMillis();
                // A press within one second of the previous lift is consumed without starting a
                // gesture, so isStop stays true and the following moves and lift report nothing.
                if(time - lastCall_draw_Time <= DOUBLE_CLICK_TIME_DELAY)
                    return true; //1s 内点击，中止动作
                isStop = false;
                rect.left = (int) x;
                rect.top = (int) y;
                rect.right = rect.left;
                rect.bottom = rect.top;
                downX = x;
                downY = y;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:

                if (isStop) {
                    break;
                }
                Rect old = new Rect(rect.left, rect.top, rect.right, rect.bottom);

                // When x equals downX or y equals downY, none of the four branches match and the
                // rectangle keeps its previous shape.
                if (x > downX && y > downY) { //右下滑动
                    rect.left = (int) downX;
                    rect.top = (int) downY;
                    rect.right = (int) x;
                    rect.bottom = (int) y;
                }

                if (x > downX && y < downY) { //右上滑动
                    rect.left = (int) downX;
                    rect.bottom = (int) downY;
                    rect.right = (int) x;
                    rect.top = (int) y;
                }
                if (x < downX && y > downY) { //左下滑动
                    rect.right = (int) downX;
                    rect.top = (int) downY;
                    rect.left = (int) x;
                    rect.bottom = (int) y;
                }
                if (x < downX && y < downY) { //左上滑动
                    rect.right = (int) downX;
                    rect.bottom = (int) downY;
                    rect.left = (int) x;
                    rect.top = (int) y;
                }

                old.union((int) x, (int) y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                lastCall_draw_Time = System.currentTimeMillis();

                if(!isStop){
                    //矫正距离，减去上边界偏移量
                    if(y < maxBottom)
                        y -= maxTop;
                    //矫正转换x，y。
                    if(x<0){
                        x = 0;
                    }
                    upX = x;
                    if(x > maxRight){
                        x = maxRight;
                    }
                    upX = x;
                    if(y < 0){
                        y = maxTop;
                    }
                    upY = y;
                    if(y>maxBottom){
                        y = maxBottom;
                    }
                    // Recomputed from the raw event, so the region's second corner is the lift
                    // height clamped into [maxTop, maxBottom]; for example, a lift at 700 with
                    // maxBottom 600 becomes 600.
                    upY = Math.min(Math.max(event.getY(), maxTop), maxBottom);

                    set3Dloc(x,y); //设置矫正后的xy
                }
                isStop = true;

                downX = 0;
                downY = 0;

                rect.setEmpty();
                invalidate();
                break;

        }
        return true;
    }

    //根据downx downy upx upy 来设置
    private void set3Dloc(float x,float y) {

        // Example with maxTop 100, maxBottom 600, maxRight 1000: a press at (200, 300) and a lift
        // at (210, 315) give y = 215 and differences of 10 and 15, so one point is sent with XP =
        // 200 / 1000 × 10000 = 2000 and YP = (300 − 100) × 10000 / 500 = 4000.
        if (Math.abs(x - downX) <= 30 && Math.abs(y - (downY- maxTop)) <= 30) {
            LocationPoint[] points = new LocationPoint[1];

            LocationPoint point = new LocationPoint();
            point.setXP(Math.round(downX / maxRight * 10000.0f));
            // The height is maxBottom − maxTop; when the two are equal, maxBottom is used as the
            // divisor instead.
            point.setYP(Math.round((downY - maxTop) * 10000.0f / (maxBottom - maxTop == 0 ? maxBottom : maxBottom - maxTop)));
            points[0] = point;

            if(null != delegate){
                delegate.onClickSet3DPoint(1,points);
            }

        } else {
            LocationPoint[] points = new LocationPoint[2];
            LocationPoint point = new LocationPoint();
            LocationPoint point1 = new LocationPoint();

            // X is scaled against maxRight alone, not the width from maxLeft, so a point at
            // maxRight maps to 10000.
            point.setXP(Math.round(downX * 10000.0f / maxRight));
            point.setYP(Math.round((downY - maxTop) * 10000.0f / (maxBottom - maxTop == 0 ? maxBottom : maxBottom - maxTop)));

            // Continuing the example, a lift at (800, 500) is a drag: upX 800 gives XP 8000 and
            // upY 500 gives YP (500 − 100) × 10000 / 500 = 8000, so the delegate receives (2000,
            // 4000) and (8000, 8000).
            point1.setXP(Math.round(upX * 10000.0f / maxRight));
            point1.setYP(Math.round((upY - maxTop) * 10000.0f / (maxBottom - maxTop == 0 ? maxBottom : maxBottom - maxTop)));

            BCLLog.e("onClickSet3DPoint:  1 int x  " + point.getXP() + " int y:" + point.getYP());
            BCLLog.e("onClickSet3DPoint:  2 int x  " + point1.getXP() + " int y:" + point1.getYP());

            points[0] = point;
            points[1] = point1;

            // The corners come in anchor-then-lift order, unsorted, so points[0] may lie right of
            // or below points[1].
            if(null != delegate){
                delegate.onClickSet3DPoint(2,points);
            }
        }
    }
}

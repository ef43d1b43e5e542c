/*
 * Lets the user trace a freehand outline on a transparent surface drawn above the window, then
 * replaces the trace with the polygon or polyline built from it. Touch events extend a smoothed
 * Path and collect sample points. On lift, the points go to RectangleUtil, and its perimeter list
 * becomes listPoint. A background loop started by startThread calls doDraw under a lock on
 * surfaceHolder about every 25 ms. doDraw picks what to paint from flags and the count step set by
 * the touch handler and the public setters. Once the shape is painted it sets isConfirm, which
 * stops all further repainting until a new touch or setClean clears it.
 */
package com.mobile.device.alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.mobile.common.util.L;
import com.mobile.common.util.RectangleUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawViewSurface extends SurfaceView implements
        Callback, Runnable {
    /**
     * Minimum spacing between the starts of two frames, in milliseconds, enforced by the wait in
     * run.
     */
    public  static final int TIME_IN_FRAME = 25;
    // 画笔
    private Paint mPaint;
    // 路径
    private Path mPath;
    /**
     * Worker running run(); startThread replaces it only when it is null or no longer alive.
     */
    private Thread drawThread = null;
    private SurfaceHolder surfaceHolder;
    /**
     * Loop flag for run; clearing it ends the loop after the current frame.
     */
    private boolean mIsRunning = false;
    /**
     * Set only by doDraw's lockCanvas. onTouchEvent and clearCanvas do nothing while it is null,
     * so they have no effect until a frame has been drawn.
     */
    public Canvas mCanvas;
    private int paintColor = Color.GREEN;
    private float paintWidth = 4f;
    private Style paintStyle = Style.STROKE;
    private int paintAlph = 255;
    private Handler mHandler;

    private float startX = 0f;
    private float startY = 0f;

    private float lineX = 0f;
    private float lineY = 0f;

    public boolean first = true;

    public boolean isClean = false;

    /**
     * Raw touch samples of the current stroke, rebuilt on every ACTION_DOWN.
     */
    private List<Point> allPoints;
    /**
     * Points of the shape to draw, either from the perimeter computed on ACTION_UP or from
     * initDraw.
     */
    private List<Point> listPoint;
    /**
     * Independent copy of the last drawn shape's points, handed out by getCopyListPoint.
     */
    private List<Point> copyList;
    private RectangleUtil rectangler;//计算外轮廓
    private boolean isActionDown;
    private boolean isRectangle = false;//是否需要外轮廓
    private boolean isHaveLine = false;//是否画区域线条
    private boolean isBeforePoint = false;//是否显示之前的区域
    private boolean isConfirm = false;//是否已完成绘制
    /**
     * True draws an open polyline. False closes the shape back to its first point.
     */
    private boolean isLine = true;
    /**
     * When false, touches are consumed without drawing.
     */
    private boolean onTouchEnable = true;
    /**
     * Step of the post-stroke sequence in doDraw: 1 paints the freehand path, 2 wipes the surface,
     * 3 paints the computed shape, and 0 means idle.
     */
    private int count = 0;
    /**
     * Message code used for handing a point list to Myhandler.
     */
    private static final int RECTANGLE = 0x01;

    public interface DrawViewSurfaceDelegate {

    }

    public DrawViewSurface(Context context) {
        this(context, null);
    }

    public DrawViewSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawViewSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        mHandler = new Myhandler();
        // Registering this view as the callback lets surfaceCreated and surfaceChanged refresh
        // surfaceHolder and lets surfaceDestroyed stop the loop.
        surfaceHolder = this.getHolder();          // 获得SurfaceHolder对象
        surfaceHolder.addCallback(this);
        mPath = new Path();
        initPaint();               // 初始化画笔
        // 设置在该视图的顶部绘图
        setZOrderOnTop(true);
        // 设置画布背景为透明
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Being on top with a translucent format lets whatever lies behind show through the
        // cleared areas, so only the stroke is visible over it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    public void setDelegate(DrawViewSurfaceDelegate delegate){
    }

    public class Myhandler extends Handler{

        /**
         * Messages with the RECTANGLE code and a non-null list replace listPoint with that list.
         * All other messages are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == RECTANGLE) {
                @SuppressWarnings("unchecked")
                List<Point> list = (List<Point>) msg.obj;
                if(list == null)
                    return;
                listPoint = list;
            }
        }
    }

    // 初始画笔
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setAlpha(paintAlph);
        mPaint.setStyle(paintStyle);
        mPaint.setStrokeWidth(paintWidth);
    }

    /**
     * Called by the draw loop with surfaceHolder locked. The branches run in order of priority:
     * clean, post-stroke steps, previously saved area, then live stroke. Each branch except the
     * early returns ends by posting the canvas once at the bottom.
     */
    public void doDraw() {
        //已完成绘制则不再重绘
        if(isConfirm) {
            return;
        }
        // Returns null when the surface is not available, and then the frame is skipped without
        // posting.
        mCanvas = surfaceHolder.lockCanvas();
        //先判断是否已经销毁
        if(mCanvas == null) {
            return;
        }
        //判断是否清除画布
        if(isClean) {
            mPath.reset();
            mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
            isHaveLine = false;
            isClean = false;
            // Setting isConfirm after wiping keeps later frames from redrawing until a touch or
            // setter clears it.
            isConfirm = true;
            count=0;
        } else if(isHaveLine) {

            // A stroke just ended, so this frame shows the freehand path one last time, closed if
            // a polygon is wanted.
            if (count==1) {

                if (!isLine) {
                    mPath.close();
                }

                //画布变透明才显示平行四边形
                mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                count=2;
            } else if(count==2) {

                if (!isLine) {
                    mPath.close();
                }

                // This frame wipes the freehand trace so the next frame can show only the computed
                // shape.
                mPath.reset();
                mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                count=3;
            } else if(count==3) {
                mPath.reset();
                if(listPoint == null || listPoint.size()<0) {
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                    return;
                } else if(listPoint.size() == 1) {
                    isConfirm = true;
                    isClean = true;
                    isHaveLine = false;
                    count=0;
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                    if ( copyList != null ) {
                        copyList.clear();
                    }
                    if ( listPoint != null ) {
                        listPoint.clear();
                    }
                    return;
                }
                createPoly(listPoint);
                isConfirm = true;

            }
        } else if(isBeforePoint) {
            //如果要显示之前告警区域或隐私遮盖
            mPath.reset();
            mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
            if(listPoint == null || listPoint.size()<0) {
                L.e("listPoint == null || listPoint.size() < 0");
                surfaceHolder.unlockCanvasAndPost(mCanvas);
                return;
            } else if(listPoint.size() == 1) {
                isConfirm = true;
                isClean = true;
                isHaveLine = false;
                count=0;
                surfaceHolder.unlockCanvasAndPost(mCanvas);
                return;
            }
            createPoly(listPoint);
            Message msgCallback = new Message();
            msgCallback.what = RECTANGLE;
            msgCallback.obj = listPoint;
            mHandler.sendMessage(msgCallback);
            isConfirm = true;
            isHaveLine = true;
        } else {
            //画布变透明才显示平行四边形
            mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
        }
        surfaceHolder.unlockCanvasAndPost(mCanvas);
    }


    /**
     * Prepares a saved shape for display. The next doDraw takes the isBeforePoint branch, because
     * isClean and isHaveLine are cleared here.
     */
    public void initDraw(List<Point> listPoint) {
            isClean = false;
            this.listPoint = listPoint;
            isBeforePoint = true;
            isConfirm = false;
            isHaveLine = false;
    }

    /**
     * Must run while mCanvas is locked. It records copyList first, then builds a path through the
     * points in list order. For example, with A, B, C and isLine false it draws A→B→C→A, and with
     * isLine true it draws only A→B→C.
     */
    private void createPoly(List<Point> listPoint) {
        copyList = copyList(listPoint);
        Path pl = new Path();
        for(int i=0 ; i<listPoint.size() ; ++i) {
            if(i == 0) {
                pl.moveTo(listPoint.get(i).x, listPoint.get(i).y);
            } else {
                pl.lineTo(listPoint.get(i).x, listPoint.get(i).y);
            }
        }
        if (!isLine) {
            lintToFirst(pl);
        }
        mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        mCanvas.drawPath(pl, mPaint);
    }

    /**
     * Returns null for a null or empty list; otherwise returns new Point objects, so clearing
     * listPoint later leaves the copy intact.
     */
    private List copyList(List<Point> listPoint) {
        List list = new ArrayList();
        if(listPoint == null || listPoint.size() == 0)
            return null;
        for(Point p : listPoint) {
            Point newPoint = new Point();
            newPoint.x = p.x;
            newPoint.y = p.y;
            list.add(newPoint);
        }
        return list;
    }

    /**
     * Closes the path to the first entry of the listPoint field, not of the list passed to
     * createPoly.
     */
    private void lintToFirst(Path pl) {
        if(listPoint == null || listPoint.size() == 0)
            return;
        Point pBack = listPoint.get(0);
        pl.lineTo(pBack.x, pBack.y);
    }

    /**
     * Clears the other flags so the next frame takes the clean branch.
     */
    public void setClean(boolean isClean) {
        this.isClean = isClean;
        isConfirm = false;
        isHaveLine = false;
        isBeforePoint = false;
    }
    public void setType(boolean isLine) {
        this.isLine = isLine;
    }
    public boolean getType() {
        return isLine;
    }

    public void clearCanvas() {
        if(null == mPath){
            L.e("mPath == null");
            return ;
        }
        if(null == mCanvas){
            L.e("mCanvas == null");
            return ;
        }
        if(null == mPaint){
            L.e("mPaint == null");
            return ;
        }
        setClean(true);
    }

    /**
     * Events are consumed whenever touch is enabled, except that ACTION_DOWN returns false while
     * mCanvas or mPath is null.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(!onTouchEnable){
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if(allPoints != null && allPoints.size()>=0)
                    allPoints.clear();

                if(mCanvas == null || mPath == null)
                    return false;
                mPath.reset();
                // Locking surfaceHolder keeps this wipe from overlapping a frame drawn by the loop
                // in run.
                synchronized (surfaceHolder) {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                        canvas.drawPath(mPath, mPaint);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                // Resetting all flags cancels any pending clean or saved-area display, so the loop
                // shows the live stroke.
                isClean = false;
                isConfirm = false;
                isHaveLine = false;
                isBeforePoint = false;

                Point point = new Point((int)event.getX(), (int)event.getY());
                allPoints = new ArrayList<Point>();
                allPoints.add(point);
                doTouchDown(event);

                break;
            }
            case MotionEvent.ACTION_MOVE:
                doTouchMove(event);
                break;
            case MotionEvent.ACTION_UP: {


                Point point = new Point((int)event.getX(), (int)event.getY());
                allPoints.add(point);



                // The whole stroke, the start and end points included, plus the view size, feed
                // the perimeter calculation.
                rectangler = new RectangleUtil(getContext(), allPoints,getWidth(),getHeight());
                //清空list
                if(listPoint != null && listPoint.size()>0)
                    listPoint.clear();
                //是否为线，线去掉闭合点，否则不去

                listPoint = rectangler.getPerimeterArea();

                // Dropping the final entry of the perimeter list leaves the line open; polygons
                // keep it and are closed again in createPoly.
                if (isLine) {
                    listPoint.remove(listPoint.size()-1);
                }

                isConfirm = false;
                isClean = false;
                isHaveLine = true;
                isBeforePoint = false;
                // Starts the three-frame sequence handled in doDraw.
                count=1;


                break;
            }

            default:
                break;
        }

        invalidate();
        return true;
    }


    private void doTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        startX = x;
        startY = y;
        mPath.moveTo(x, y);

    }
    /**
     * Adds a quadratic segment only after a move of more than 3 px on either axis, ending at the
     * midpoint for smoothness. For example, from start (10,10) to (20,14), the control point is
     * (10,10) and the end is (15,12). Every move still records a sample point.
     */
    private void doTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float dx = Math.abs(x - startX);
        float dy = Math.abs(y - startY);
        if (dx > 3 || dy > 3) {
            lineX = (startX + x) / 2;
            lineY = (startY + y) / 2;
            mPath.quadTo(startX, startY, lineX, lineY);
            startX = x;
            startY = y;
        }

        Point point = new Point((int)event.getX(), (int)event.getY());
        allPoints.add(point);

    }

    /**
     * Reports true before any stroke has been finished; afterwards it reports RectangleUtil's
     * validity result.
     */
    public boolean isHaveInterSection() {
        if (rectangler == null) {
            return true;
        }
        return rectangler.getPolygonValid();
    }
    @Override
    public void run() {
        while (mIsRunning) {
            long start = System.currentTimeMillis();
            synchronized (surfaceHolder) {
                doDraw();
            }
            long end = System.currentTimeMillis();
            int diff = (int) (end - start);
            //每帧至少间隔25毫秒
            while (diff <= TIME_IN_FRAME) {
                diff = (int) (System.currentTimeMillis() - start);
                Thread.yield();
            }
        }
    }

    /**
     * Creates the thread when none exists or the previous loop has ended; otherwise only sets the
     * flag.
     */
    public void startThread() {
        mIsRunning = true;
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    /**
     * The loop stops after its current frame; the thread is not joined.
     */
    public void closeThread() {
        mIsRunning = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        surfaceHolder = holder;
    }

    /**
     * Null until a shape has been drawn, or when the drawn list was empty.
     */
    public List<Point> getCopyListPoint() {
        return copyList;
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsRunning = false;
    }

    public void setOntouchEnable(boolean isTouchEnable){
        this.onTouchEnable = isTouchEnable;
    }

    public boolean getOntouchEnable(){
        return onTouchEnable;
    }
}

/*
 * Draws recordings as bars around a cursor fixed at the centre, where curTime sits, and turns
 * horizontal drags into whole-second steps of curTime reported to a TimeShaftViewDelegate.
 * refreshTimeShaft replaces the files and sets the time, updatePlayTime moves it, and xOf places
 * any time relative to curTime at the secondsPerPixel scale.
 */
package com.pellarel.timeshaft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.basesdk.bean.TDHardPlayFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The playback time line: the recordings of the day as bars, the play time in the middle. A drag
 * moves the time (reported while moving and when let go).
 */
public class CWTimeShaft extends View {
    /**
     * Record types 0 and 2 draw in COLOR_RECORD; every other type draws in COLOR_ALARM.
     */
    private static final int COLOR_RECORD = 0xFF64B5F6;
    private static final int COLOR_ALARM = 0xFFE57373;
    private static final int COLOR_CURSOR = 0xFFE53935;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TDHardPlayFile> files = new ArrayList<>();
    private Calendar curTime = Calendar.getInstance();
    /** Seconds of recording per pixel. */
    private float secondsPerPixel = 60;
    private TimeShaftViewDelegate delegate;
    private float lastX;

    public interface TimeShaftViewDelegate {
        void onMoveTimeShaftChange(Calendar time);

        void onMoveTimeShaftChangeUp(Calendar time);
    }

    public CWTimeShaft(Context context) {
        super(context);
    }

    public CWTimeShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(TimeShaftViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** The scale: a unit of some seconds takes some pixels. */
    public void setScaleUnit(int seconds, int pixels) {
        // Non-positive values are ignored, keeping the previous scale. Example: 600 seconds over
        // 10 pixels gives 60 seconds per pixel.
        if (seconds > 0 && pixels > 0) {
            secondsPerPixel = seconds / (float) pixels;
            invalidate();
        }
    }

    public void refreshTimeShaft(List<TDHardPlayFile> playFiles, Calendar time) {
        files.clear();
        if (playFiles != null) {
            files.addAll(playFiles);
        }
        updatePlayTime(time);
    }

    public void updatePlayTime(Calendar time) {
        if (time != null) {
            // Stored as a clone so later changes to the caller's calendar do not move the cursor;
            // getCurTimeShaftTime hands out clones for the same reason.
            curTime = (Calendar) time.clone();
            invalidate();
        }
    }

    public void updateTimeZone(TimeZone timeZone, boolean isDaylight) {
        if (timeZone != null) {
            // A new zone keeps the same instant, so bar positions, which depend only on
            // milliseconds, do not change.
            curTime.setTimeZone(timeZone);
            invalidate();
        }
    }

    public Calendar getCurTimeShaftTime() {
        return (Calendar) curTime.clone();
    }

    private float xOf(Calendar time) {
        float seconds = (time.getTimeInMillis() - curTime.getTimeInMillis()) / 1000f;
        // A time equal to curTime lands at the centre. Example: 600 seconds later at 60 seconds
        // per pixel is 10 px right of it.
        return getWidth() / 2f + seconds / secondsPerPixel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        for (TDHardPlayFile file : files) {
            // Files with a missing start or stop are skipped.
            if (file.getCalendarStartTime() == null || file.getCalendarStopTime() == null) {
                continue;
            }
            paint.setColor(file.getRecordType() == 0 || file.getRecordType() == 2 ? COLOR_RECORD : COLOR_ALARM);
            canvas.drawRect(xOf(file.getCalendarStartTime()), h * 0.3f, xOf(file.getCalendarStopTime()), h * 0.7f, paint);
        }
        paint.setColor(COLOR_CURSOR);
        canvas.drawRect(getWidth() / 2f - 1, 0, getWidth() / 2f + 1, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives positive seconds, so time moves forward.
                int seconds = (int) ((lastX - event.getX()) * secondsPerPixel);
                curTime.add(Calendar.SECOND, seconds);
                // Only the pixels used up by whole seconds are taken from lastX, so the remainder
                // carries over. Example: at 0.5 seconds per pixel a 0.7 px move gives 0 seconds
                // and leaves lastX as it was, so small moves add up until a whole second is
                // reached.
                lastX -= seconds / secondsPerPixel;
                invalidate();
                if (delegate != null) {
                    delegate.onMoveTimeShaftChange(getCurTimeShaftTime());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (delegate != null) {
                    delegate.onMoveTimeShaftChangeUp(getCurTimeShaftTime());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Draws one day of recordings on a horizontal ruler whose centre is always the time in
 * presenter.osdTime, and turns touches on that ruler into time changes and card choices for a
 * TimeLineDelegate. loadRecordCard feeds files into TimeLinePresenter, which merges overlapping
 * files into cards. RulerView then maps times to x through xOf and back through timeOf, both
 * relative to osdTime and the current scale. Drags rewrite osdTime and report it while moving and
 * on release, taps are matched against cards with cardAt, and updateTime lets a player move the
 * cursor unless a finger is down. The osd text above the ruler is refreshed with each change of
 * osdTime.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The time line of one day: the day's records drawn as coloured blocks on a ruler of hours, with
 * the chosen time under a fixed cursor in the middle. Dragging the ruler moves the time, a tap on
 * a block chooses that record, a tap under a block shows its files, and the time above the cursor
 * opens the time picker. The scale buttons zoom the ruler.
 */
public class TimeLineView extends FrameLayout {

    /**
     * One hour in milliseconds; pxPerMilli divides the current scale's pixels per hour by it.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * Zoom levels in dp per hour, indexed by scaleIndex; each step doubles the length of an hour
     * on screen.
     */
    private static final float[] SCALES_DP_PER_HOUR = {30, 60, 120, 240, 480};

    /** Holds the day's files, their cards and the time under the cursor. */
    public static class TimeLinePresenter {
        private final List<TimeLineFileBean> fileList = new ArrayList<>();
        private final List<TimeLineCardBean> cards = new ArrayList<>();
        /**
         * Time under the cursor in epoch milliseconds; 0 means none yet, which empties the osd
         * text and disables its click.
         */
        private long osdTime;

        public List<TimeLineFileBean> getFileList() {
            return fileList;
        }

        public long getOsdTime() {
            return osdTime;
        }

        public void clean() {
            fileList.clear();
            cards.clear();
            osdTime = 0;
        }

        void load(List<TimeLineFileBean> files) {
            // osdTime is saved around clean() so that loading new files keeps the cursor where it
            // was.
            long time = osdTime;
            clean();
            osdTime = time;
            if (files != null) {
                fileList.addAll(files);
            }
            // Cards are built from a start-sorted copy, so fileList keeps the caller's order while
            // the merge sees the files in time order.
            List<TimeLineFileBean> sorted = new ArrayList<>(fileList);
            Collections.sort(sorted, (a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
            TimeLineCardBean card = null;
            for (TimeLineFileBean file : sorted) {
                // A file starting after the current card's end opens a new card; one starting
                // before or exactly at the end joins it. Example: 10:00–10:20, 10:15–10:40 and
                // 11:00–11:10 give two cards, 10:00–10:40 holding two files and 11:00–11:10
                // holding one.
                if (card == null || file.getStartTime() > card.endTime) {
                    card = new TimeLineCardBean();
                    card.startTime = file.getStartTime();
                    card.endTime = file.getEndTime();
                    cards.add(card);
                }
                // The end only grows, so a short file lying inside a longer one does not shrink
                // the card.
                card.endTime = Math.max(card.endTime, file.getEndTime());
                card.mCloudFiles.add(file);
            }
        }

        /**
         * Linear search over a half-open range: a time equal to a card's endTime falls outside it,
         * and a time in a gap returns null.
         */
        TimeLineCardBean cardAt(long time) {
            for (TimeLineCardBean card : cards) {
                if (time >= card.startTime && time < card.endTime) {
                    return card;
                }
            }
            return null;
        }
    }

    public interface TimeLineDelegate {
        void onMoveTime(Calendar calendar);

        void onMoveUpTime(Calendar calendar);

        void onClickCard(TimeLineCardBean card);

        void onClickLabelShowGrid(TimeLineCardBean cardBean);

        void onOsdClick(Calendar calendar);
    }

    public TimeLinePresenter presenter = new TimeLinePresenter();
    /** While true, drags belong to the pull-to-refresh and do not move the time. */
    public boolean mIsDraggingForPullRefresh;
    /**
     * Shown by showEmptyView; setHor casts it to TextView, so any view put here must be a
     * TextView.
     */
    public View cardEmptyView;

    private final TextView osdView;
    private final RulerView rulerView;
    private TimeLineDelegate delegate;
    private Calendar dayCalendar;
    /**
     * Index into SCALES_DP_PER_HOUR; starts at 60 dp per hour.
     */
    private int scaleIndex = 1;
    private boolean isHor;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rulerView = new RulerView(context);
        addView(rulerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        osdView = new TextView(context);
        osdView.setGravity(Gravity.CENTER);
        // The osd click reports the cursor time only once one is set (osdTime > 0).
        osdView.setOnClickListener(v -> {
            if (delegate != null && presenter.getOsdTime() > 0) {
                delegate.onOsdClick(calendarOf(presenter.getOsdTime()));
            }
        });
        // 28 dp high at the top; the ruler starts drawing at 32 dp, so the text does not cover the
        // blocks.
        addView(osdView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(28), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        TextView emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.cw_no_data);
        cardEmptyView = emptyView;
        addView(cardEmptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies the default text colours.
        setHor(false);
    }

    public void setDelegate(TimeLineDelegate delegate) {
        this.delegate = delegate;
    }

    /** The first child of the group zooms in, the second zooms out. */
    public void setScaleBtnGroup(LinearLayout group) {
        if (group == null || group.getChildCount() < 2) {
            return;
        }
        // Zooming in raises the index (more dp per hour); setScaleIndex clamps, so extra taps at
        // either end do nothing.
        group.getChildAt(0).setOnClickListener(v -> setScaleIndex(scaleIndex + 1));
        group.getChildAt(1).setOnClickListener(v -> setScaleIndex(scaleIndex - 1));
    }

    private void setScaleIndex(int index) {
        // Clamped to 0..4; a redraw is enough because xOf reads the scale on every draw.
        scaleIndex = Math.max(0, Math.min(SCALES_DP_PER_HOUR.length - 1, index));
        rulerView.invalidate();
    }

    public void setHor(boolean isHor) {
        this.isHor = isHor;
        // true turns the osd and empty texts white; false takes the resource colours.
        osdView.setTextColor(isHor ? Color.WHITE : getResources().getColor(R.color.timeline_default_color));
        ((TextView) cardEmptyView).setTextColor(isHor ? Color.WHITE : getResources().getColor(R.color.colorTextContent));
        rulerView.invalidate();
    }

    /** The day shown: pulling down reloads it. */
    public Calendar getRefreshHeaderCalendar() {
        return dayCalendar != null ? dayCalendar : Calendar.getInstance();
    }

    /** The start of the earliest file shown: loading more asks for the files before it. */
    public Calendar getLoadMoreDataCalendar() {
        // Long.MAX_VALUE marks an empty list, which falls back to the shown day or, before any
        // load, the current time.
        long min = Long.MAX_VALUE;
        for (TimeLineFileBean file : presenter.getFileList()) {
            min = Math.min(min, file.getStartTime());
        }
        return min == Long.MAX_VALUE ? getRefreshHeaderCalendar() : calendarOf(min);
    }

    public void loadRecordCard(List<TimeLineFileBean> files, Calendar calendar) {
        presenter.load(files);
        dayCalendar = calendar;
        // The day's time seeds the cursor only on the first load, while osdTime is still 0; later
        // loads keep the cursor.
        if (presenter.getOsdTime() == 0 && calendar != null) {
            presenter.osdTime = calendar.getTimeInMillis();
        }
        // The ruler is shown even when files is empty; showEmptyView is the separate call that
        // hides it.
        hideEmptyView();
        updateOsd();
        rulerView.invalidate();
    }

    /** The player's progress ticks call this off the main thread too: the drawing is posted. */
    public void updateTime(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        long time = calendar.getTimeInMillis();
        // Posting puts the write and redraw on the UI thread; the millis are read before posting,
        // so later changes to the caller's calendar have no effect.
        post(() -> {
            // A finger on the ruler owns the cursor: ticks arriving during a gesture are dropped
            // instead of fighting the drag.
            if (rulerView.touching) {
                return;
            }
            presenter.osdTime = time;
            updateOsd();
            rulerView.invalidate();
        });
    }

    public void cleanLastData() {
        presenter.clean();
        // With osdTime back at 0 the osd text clears; onDraw still draws the ruler while
        // dayCalendar is set.
        updateOsd();
        rulerView.invalidate();
    }

    public void showEmptyView() {
        cardEmptyView.setVisibility(VISIBLE);
        rulerView.setVisibility(GONE);
        osdView.setVisibility(GONE);
    }

    public void hideEmptyView() {
        cardEmptyView.setVisibility(GONE);
        rulerView.setVisibility(VISIBLE);
        osdView.setVisibility(VISIBLE);
    }

    /** The time line draws no snapshots; a new snapshot only matters to the grid. */
    public void reloadImage(String path) {
        rulerView.invalidate();
    }

    private void updateOsd() {
        long time = presenter.getOsdTime();
        // 0 gives empty text rather than a formatted epoch start.
        osdView.setText(time > 0 ? PlayBackTimeLineView.formatTimeStamp(time) : "");
    }

    private static Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private class RulerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * downX and downTime fix the gesture's origin, so each move is computed from the press
         * rather than from the previous move; touching blocks updateTime during a gesture.
         */
        private float downX;
        private long downTime;
        private boolean moved;
        private boolean touching;

        RulerView(Context context) {
            super(context);
            paint.setTextSize(SizeUtils.sp2px(10));
        }

        private float pxPerMilli() {
            // Example: at 60 dp per hour and 3 px per dp an hour is 180 px, so one pixel is 20
            // seconds.
            return SizeUtils.dp2px(SCALES_DP_PER_HOUR[scaleIndex]) / (float) HOUR;
        }

        private float xOf(long time) {
            // osdTime maps to the horizontal centre; earlier times lie left of it, later ones
            // right.
            return getWidth() / 2f + (time - presenter.getOsdTime()) * pxPerMilli();
        }

        private long timeOf(float x) {
            // Inverse of xOf; finds the time under a tap.
            return presenter.getOsdTime() + (long) ((x - getWidth() / 2f) / pxPerMilli());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn before a day has been loaded.
            if (dayCalendar == null) {
                return;
            }
            // The upper half, top to middle, holds each file in its own colour; the lower half
            // shows the merged card span, which is also the tap area for onClickLabelShowGrid.
            float top = SizeUtils.dp2px(32);
            float bottom = getHeight() - SizeUtils.dp2px(8);
            float middle = (top + bottom) / 2;
            // Midnight is computed on a clone, so dayCalendar keeps its time of day.
            Calendar start = (Calendar) dayCalendar.clone();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            long dayStart = start.getTimeInMillis();
            for (TimeLineCardBean card : presenter.cards) {
                for (TimeLineFileBean file : card.mCloudFiles) {
                    // A bgColor of 0 falls back to the default blue.
                    paint.setColor(file.bgColor != 0 ? file.bgColor : 0xFF64B5F6);
                    canvas.drawRect(xOf(file.getStartTime()), top, xOf(file.getEndTime()), middle, paint);
                }
                paint.setColor(0x3364B5F6);
                canvas.drawRect(xOf(card.startTime), middle, xOf(card.endTime), bottom, paint);
            }
            paint.setColor(getResources().getColor(R.color.cw_timeline_line));
            // 25 ticks, 00:00 to 24:00, so both ends of the day are marked.
            for (int hour = 0; hour <= 24; hour++) {
                float x = xOf(dayStart + hour * HOUR);
                canvas.drawLine(x, top, x, top + SizeUtils.dp2px(6), paint);
                canvas.drawText(String.format("%02d:00", hour), x + 4, top + SizeUtils.dp2px(16), paint);
            }
            paint.setColor(getResources().getColor(R.color.cw_timeline_cursor));
            // A 2 px cursor at the centre, reaching 4 dp above the ruler's top.
            canvas.drawRect(getWidth() / 2f - 1, top - SizeUtils.dp2px(4), getWidth() / 2f + 1, bottom, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false during a pull-to-refresh drag or before a load lets the gesture go
            // to the parent.
            if (mIsDraggingForPullRefresh || dayCalendar == null) {
                touching = false;
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downTime = presenter.getOsdTime();
                    moved = false;
                    touching = true;
                    // Keeps the parent from taking over the gesture, so a horizontal drag is not
                    // lost to it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    // Movement under 4 dp still counts as a tap; once past it, moved stays true
                    // for the rest of the gesture.
                    if (!moved && Math.abs(dx) < SizeUtils.dp2px(4)) {
                        return true;
                    }
                    moved = true;
                    // Dragging right moves time back. Example: at 20 seconds per pixel, dx = +90
                    // px sets osdTime 30 minutes before downTime.
                    presenter.osdTime = downTime - (long) (dx / pxPerMilli());
                    updateOsd();
                    invalidate();
                    if (delegate != null) {
                        delegate.onMoveTime(calendarOf(presenter.getOsdTime()));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    if (moved) {
                        if (delegate != null) {
                            delegate.onMoveUpTime(calendarOf(presenter.getOsdTime()));
                        }
                    } else {
                        // A tap with no card under it, or with no delegate, does nothing.
                        TimeLineCardBean card = presenter.cardAt(timeOf(event.getX()));
                        if (card != null && delegate != null) {
                            // Same middle as onDraw; the two must agree so the upper blocks and
                            // lower span respond where they are drawn.
                            float middle = (SizeUtils.dp2px(32) + getHeight() - SizeUtils.dp2px(8)) / 2f;
                            if (event.getY() < middle) {
                                delegate.onClickCard(card);
                            } else {
                                delegate.onClickLabelShowGrid(card);
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel ends the gesture without reporting, leaving osdTime where the last
                    // move put it.
                    touching = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}

/*
 * Drives a PlayBackTimeLineView inside a Robolectric activity, with a dynamic proxy as its
 * delegate that records, by method name, the arguments of each delegate call. Most tests load one
 * record spanning half an hour either side of a chosen moment through parseRecords. They then act
 * on the view: drag the ruler, or open the time and date popups. Finally they read the recorded
 * calls back out of the map. Popups are looked up in the window's root view after idling the main
 * looper, so that work queued on it has run before the lookup.
 */
package com.pellarel.timeline;

import static com.dradatro.PlaybackRecords.find;
import static com.dradatro.newplayback.NewPlaybackTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.popwindow.VerTimeLineDateSelectPopupView;
import com.pellarel.timeline.popwindow.VerTimeLineTimeSelectPopupView;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.timeline.widget.TimeLineView;
import com.renvoro.CloudTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The playback time line: a day's records are drawn and dragging the line asks to play from the
 * time reached; a day without records says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackTimeLineTest {

    /**
     * The view under test, built afresh in setUp for every test, so no state carries over between
     * tests.
     */
    private PlayBackTimeLineView timeLine;
    /**
     * Maps each delegate method name to the arguments of its latest call, so a second call of the
     * same method replaces the first. A proxy receives null args for a no-argument method, so
     * containsKey, not a null check on get, tells whether such a method was called.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    @Before
    public void setUp() {
        // The activity is taken through its lifecycle so the view gets a window and a context that
        // can resolve resources and show popups.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        timeLine = new PlayBackTimeLineView(activity);
        // A fixed 1080 by 900 size; the touch coordinates used below lie inside these bounds.
        activity.setContentView(timeLine, new ViewGroup.LayoutParams(1080, 900));
        // The proxy implements the whole delegate interface, so every method is recorded without
        // writing a stub for each.
        timeLine.setDelegate((PlayBackTimeLineView.PlayBackTimelineDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PlayBackTimeLineView.PlayBackTimelineDelegate.class},
                (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    // Returns a default matching boolean and int return types, because returning
                    // null where a primitive is expected makes the proxy call throw on unboxing.
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                }));
    }

    @Test
    public void draggingTheDaysRecordsAsksToPlayFromTheTimeReached() {
        Calendar day = Calendar.getInstance();
        // set does not clear MILLISECOND, so this calendar keeps the current milliseconds from
        // getInstance; later comparisons divide by 1000 for that reason.
        day.set(2026, Calendar.MARCH, 3, 10, 30, 0);
        TimeLineFileBean file = new TimeLineFileBean();
        // 30 * 60 * 1000L is 1,800,000 ms, so the record runs from 10:00 to 11:00; the L keeps the
        // product in long arithmetic.
        file.setStartTime(day.getTimeInMillis() - 30 * 60 * 1000L);
        file.setEndTime(day.getTimeInMillis() + 30 * 60 * 1000L);
        timeLine.parseRecords(Collections.singletonList(file), day);
        // Measuring and laying out by hand gives the ruler non-zero bounds before the touches
        // below are dispatched.
        timeLine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        timeLine.layout(0, 0, 1080, 900);

        TimeLineView line = timeLine.findViewById(R.id.time_line_view);
        // With a record loaded, the empty-day card stays hidden.
        assertEquals(View.GONE, line.cardEmptyView.getVisibility());
        View ruler = line.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down at x 540, half the 1080 width, then a move 100 px left to 440 and an up there; all
        // three share the same down time.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 300, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 440, 300, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 440, 300, 0));

        Object[] args = calls.get("touchEndTimeLine");
        assertNotNull(args);
        // A leftward drag must land after the loaded moment; only the direction is checked, not
        // how far the time moved.
        assertTrue(((Calendar) args[0]).getTimeInMillis() > day.getTimeInMillis());
    }

    @Test
    public void reloadingTheDayKeepsTheTimeDraggedTo() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 3, 10, 30, 0);
        TimeLineFileBean file = new TimeLineFileBean();
        file.setStartTime(day.getTimeInMillis() - 30 * 60 * 1000L);
        file.setEndTime(day.getTimeInMillis() + 30 * 60 * 1000L);
        timeLine.parseRecords(Collections.singletonList(file), day);
        timeLine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        timeLine.layout(0, 0, 1080, 900);
        TimeLineView line = timeLine.findViewById(R.id.time_line_view);
        View ruler = line.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 300, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 440, 300, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 440, 300, 0));
        long dragged = ((Calendar) calls.get("touchEndTimeLine")[0]).getTimeInMillis();

        // Loads the same record for the same day a second time, as a reload would.
        timeLine.parseRecords(Collections.singletonList(file), day);

        // The presenter's OSD time must still be the dragged time rather than going back to the
        // day's moment.
        assertEquals(dragged, line.presenter.getOsdTime());
    }

    @Test
    public void aDayWithoutRecordsSaysSo() {
        // Nothing has been parsed in this test, and the status passed is 0.
        timeLine.reloadUiStatus(0);
        TextView title = timeLine.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(timeLine.getContext().getString(R.string.cw_no_data), title.getText().toString());
    }

    @Test
    public void aTimePickedFromTheDatePopupAfterOneFromTheTimeShownGoesToTheDatePopup() {
        assertPickedFromTheDatePopupAfterTheTimeShownGoesToIt();
    }

    @Test
    public void inLandscapeATimePickedFromTheDatePopupAfterOneFromTheTimeShownGoesToTheDatePopup() {
        timeLine.changeHorVerStyle(true);
        assertPickedFromTheDatePopupAfterTheTimeShownGoesToIt();
    }

    /** the time picker opened from the time shown on the line and cancelled, then opened from the date popup: 10:50:00 picked there */
    private void assertPickedFromTheDatePopupAfterTheTimeShownGoesToIt() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 3, 10, 30, 0);
        TimeLineFileBean file = new TimeLineFileBean();
        file.setStartTime(day.getTimeInMillis() - 30 * 60 * 1000L);
        file.setEndTime(day.getTimeInMillis() + 30 * 60 * 1000L);
        timeLine.parseRecords(Collections.singletonList(file), day);
        View window = timeLine.getRootView();
        TimeLineView line = timeLine.findViewById(R.id.time_line_view);
        // The TimeLineView's second child is clicked to open the time picker from the time shown
        // on the line.
        line.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // This first time popup is cancelled, so the time picked later must not be taken from it.
        find(first(window, VerTimeLineTimeSelectPopupView.class), timeLine.getContext().getString(R.string.cw_cancel)).performClick();

        CloudTestSupport.tap(timeLine.findViewById(R.id.v_date));
        ShadowLooper.idleMainLooper();
        View calendar = first(window, VerTimeLineDateSelectPopupView.class);
        // The date popup's select-time entry opens a second time picker.
        find(calendar, timeLine.getContext().getString(R.string.cw_select_time)).performClick();
        ShadowLooper.idleMainLooper();
        View wheels = first(window, VerTimeLineTimeSelectPopupView.class);
        // The three wheels are siblings, read as children 0, 1 and 2 of the first NumberPicker's
        // parent, for hour, minute and second.
        ViewGroup pickers = (ViewGroup) first(wheels, NumberPicker.class).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(10);
        ((NumberPicker) pickers.getChildAt(1)).setValue(50);
        ((NumberPicker) pickers.getChildAt(2)).setValue(0);
        find(wheels, timeLine.getContext().getString(R.string.cw_sure)).performClick();
        ShadowLooper.idleMainLooper();

        // Confirming the time picker requests no playback; only the date popup's confirm, next,
        // submits.
        assertFalse(calls.containsKey("touchEndTimeLine"));
        find(calendar, timeLine.getContext().getString(R.string.cw_sure)).performClick();
        day.set(Calendar.MINUTE, 50);
        // Whole seconds are compared because the expected calendar still carries the milliseconds
        // it got from getInstance.
        assertEquals(day.getTimeInMillis() / 1000, ((Calendar) calls.get("onSubmitData")[0]).getTimeInMillis() / 1000);
    }

    @Test
    public void withTheIranianCalendarTheDayOfTheReopenedDatePopupIsSubmitted() {
        assertTheDayOfTheReopenedDatePopupIsSubmitted();
    }

    @Test
    public void inLandscapeWithTheIranianCalendarTheDayOfTheReopenedDatePopupIsSubmitted() {
        timeLine.changeHorVerStyle(true);
        assertTheDayOfTheReopenedDatePopupIsSubmitted();
    }

    /** the Iranian calendar switch on, the date popup opened, cancelled, opened again and confirmed */
    private void assertTheDayOfTheReopenedDatePopupIsSubmitted() {
        // commit writes the switch synchronously, so the view reads it on the very next popup.
        timeLine.getContext().getSharedPreferences("AppUtils", Context.MODE_PRIVATE).edit().putBoolean("iranTimeSwitch", true).commit();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 3, 10, 30, 0);
        // An empty record list, so only the day is set.
        timeLine.parseRecords(Collections.emptyList(), day);
        View window = timeLine.getRootView();
        CloudTestSupport.tap(timeLine.findViewById(R.id.v_date));
        ShadowLooper.idleMainLooper();
        // Cancels the first date popup, then opens a second one and confirms it; the submitted
        // time must equal the day given, to the second.
        find(first(window, VerTimeLineDateSelectPopupView.class), timeLine.getContext().getString(R.string.cw_cancel)).performClick();
        CloudTestSupport.tap(timeLine.findViewById(R.id.v_date));
        ShadowLooper.idleMainLooper();
        find(first(window, VerTimeLineDateSelectPopupView.class), timeLine.getContext().getString(R.string.cw_sure)).performClick();

        assertEquals(day.getTimeInMillis() / 1000, ((Calendar) calls.get("onSubmitData")[0]).getTimeInMillis() / 1000);
    }
}

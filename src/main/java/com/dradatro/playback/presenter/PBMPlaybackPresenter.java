package com.dradatro.playback.presenter;

import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.playback.contract.PlaybackContract;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.pellarel.videoscreen.view.VideoSufaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Presenter of the standard playback screen. The standard and the professional screen play the
 * same way, so this is the professional screen's presenter; it differs only where the standard
 * screen asks in its own form: a day chosen on the calendar, a record type for the calendar's
 * record days, a drag of the time shaft. The standard screen's view answers the professional
 * contract through {@link StandardScreen}.
 */
public class PBMPlaybackPresenter extends PBMNewPlaybackPresenter implements PlaybackContract.PlaybackPresenter {

    private final PlaybackContract.PlaybackView view;
    /** The record type the calendar asks its record days for, while it asks; else null. */
    private Integer calendarRecordType;

    public PBMPlaybackPresenter(PlaybackContract.PlaybackView view) {
        this(view, new StandardScreen(view));
    }

    private PBMPlaybackPresenter(PlaybackContract.PlaybackView view, StandardScreen screen) {
        super((PlaybackNewContract.PlaybackView) Proxy.newProxyInstance(PlaybackNewContract.PlaybackView.class.getClassLoader(),
                new Class[]{PlaybackNewContract.PlaybackView.class}, screen));
        this.view = view;
    }

    /** An empty search result: the presenter decides which empty status the screen shows. */
    @Override
    public void updateUiEmptyStatus() {
        updateUiEmptyStatus(new ArrayList<>(), view.getCurTimeShaftTime());
    }

    /** The time shaft was let go at a time: playback goes on from there. */
    @Override
    public void timeShaftMoved(VideoSufaceView selectedSurfaceView, Calendar time) {
        timeShaftMoved(selectedSurfaceView, time, false);
    }

    /** The days with records in the month of the given day, for the record type the calendar shows. */
    @Override
    public void getRecordDaysWithChannelNo(VideoSufaceView selectedSurfaceView, int year, int month, int day, int recordType) {
        calendarRecordType = recordType;
        try {
            getRecordDaysWithChannelNo(selectedSurfaceView, year, month, day);
        } finally {
            calendarRecordType = null;
        }
    }

    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView surfaceView) {
        if (calendarRecordType != null) {
            return calendarRecordType;
        }
        return super.getRecordTypeBySurfaceView(surfaceView);
    }

    @Override
    public void onDayClick(VideoSufaceView selectedSurfaceView, String startTime, String endTime) {
        onResetQueryParameters(selectedSurfaceView, null, startTime, getRecordTypeBySurfaceView(selectedSurfaceView));
    }

    /**
     * The calendar's submit: the day (yyyy-MM-dd) and record type chosen are searched from the
     * start of that day.
     */
    @Override
    public void onResetQueryParameters(VideoSufaceView selectedSurfaceView, String lastDay, String dayChosen, int recordType) {
        Calendar day = DateTimeUtil.calendarFromString(dayChosen);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        setRecordType(selectedSurfaceView, recordType, day);
    }

    /**
     * The standard screen as the professional contract's view. What both contracts declare, and
     * what the screen offers under the same name and parameters, goes to the screen as it is; the
     * time line's status and play time are asked in the screen's own form. The professional time
     * line's grid, file cards and seek bar are not on this screen: those calls do nothing, and
     * its file lists are empty.
     */
    private static final class StandardScreen implements InvocationHandler {
        private final PlaybackContract.PlaybackView view;

        StandardScreen(PlaybackContract.PlaybackView view) {
            this.view = view;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "reloadUiStatus":
                    view.reloadUiStatus((Integer) args[2], (Integer) args[3]);
                    return null;
                case "getCurrentCalendar":
                    return view.getCurTimeShaftTime();
                case "updatePlayComplete":
                    view.setPlayState(view.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(),
                            BCLStringUtils.getString(R.string.pbm_play_over));
                    return null;
                case "getTimeLineFileList":
                case "getPlayFileListInTimeGrid":
                    return new ArrayList<>();
                default:
                    break;
            }
            Method same;
            try {
                same = view.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            }
            try {
                return same.invoke(view, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}

/*
 * Plays one channel of a device's disk records on a single-pane video screen tied to a time shaft
 * the user drags, and queues downloads of clips marked on that shaft. The intent's hostId,
 * channelNumber, isSmartChannel, streamType, time and recordType extras configure the presenter:
 * initPresenter sets the stream type and center time, and loadData sets the record type and then
 * calls initWithDeviceId. Calendar window events query which days of a month hold records, and the
 * presenter's answers arrive through the View methods at the end. The queued task count is asked
 * for on each resume and after each clip is queued.
 */
package com.ixrovex.downloadvideo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.ixrovex.R;
import com.ixrovex.downloadvideo.contract.TIMDownloadDiskVideoContract;
import com.ixrovex.downloadvideo.presenter.TIMDownloadDiskVideoPresenter;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Plays the records on a device's disk around the time it is opened at, and downloads a clip of
 * them: the time shaft is let go at the clip's start, then at its end.
 */
@Route(path = "/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
public class TIMDownloadDiskVideoActivity extends BaseActivity implements TIMDownloadDiskVideoContract.View,
        CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate, VideoScreenDelegate {

    /**
     * Built in initPresenter with this activity passed for both constructor arguments.
     */
    private TIMDownloadDiskVideoPresenter presenter;
    private VideoScreen mVideoScreen;
    private CWTimeShaft mTimeShaft;
    private TextView mTvDate;
    private TextView mTvSeconds;
    private TextView mTvRecordType;
    private TextView mTvPlay;
    private TextView mTvClipEnd;
    private TextView mTvRedDot;
    /**
     * Created on the first showCalendar and reused afterwards.
     */
    private CalendarWindow mCalendarWindow;
    /**
     * The alarm types last reported by the presenter; kept so a calendar window opened later gets
     * them at once.
     */
    private ArrayList<Integer> alarmTypes;
    private String mHostId;
    /**
     * From the intent; 1 when the extra is absent.
     */
    private int channelNumber;
    /**
     * From the intent; passed to the calendar window and returned by isSmartChannel.
     */
    private boolean isSmartChannel;
    /** The clip's start, once chosen; null while none is. */
    private Calendar clipStart;

    @Override
    public int getLayout() {
        return R.layout.tim_activity_download_disk_video;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
        presenter = new TIMDownloadDiskVideoPresenter(this, this);
        mHostId = getIntent().getStringExtra("hostId");
        // Channel 1 is used when the intent carries no channel number.
        channelNumber = getIntent().getIntExtra("channelNumber", 1);
        isSmartChannel = getIntent().getBooleanExtra("isSmartChannel", false);
        // Stream type 0 is used when the intent gives none.
        presenter.setStreamType(getIntent().getIntExtra("streamType", 0));
        // With no time extra, the presenter is centered on the moment the screen opened.
        presenter.setCenterTime(getIntent().getLongExtra("time", System.currentTimeMillis()));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mVideoScreen = findViewById(R.id.video_screen);
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mVideoScreen.setScreenDelegate(this);
        ImageView back = findViewById(R.id.iv_ver_back);
        back.setOnClickListener(v -> onBackPressed());
        mTimeShaft = findViewById(R.id.time_shaft);
        mTimeShaft.setScaleUnit(600, 5);
        mTimeShaft.setDelegate(this);
        mTvDate = findViewById(R.id.tv_date);
        mTvSeconds = findViewById(R.id.tv_seconds);
        mTvRecordType = findViewById(R.id.tv_record_type_v);
        mTvPlay = findViewById(R.id.tv_play);
        mTvClipEnd = findViewById(R.id.tv_clip_end);
        mTvRedDot = findViewById(R.id.tv_red_dot);
        // The labels show the current time until the presenter moves the shaft.
        showTime(Calendar.getInstance());
    }

    @Override
    protected void addListener() {
        mTvDate.setOnClickListener(v -> showCalendar());
        // Play runs from the shaft's time to 23:59:59 of that same day, e.g. 14:30:00 on the 5th
        // plays until 23:59:59 on the 5th.
        mTvPlay.setOnClickListener(v -> {
            Calendar start = mTimeShaft.getCurTimeShaftTime();
            presenter.startPlayback(start, endOfDay(start));
        });
        findViewById(R.id.tv_clip_start).setOnClickListener(v -> {
            // Marking a start enables the end button; resetCropProgress clears the start and
            // disables the button again.
            clipStart = mTimeShaft.getCurTimeShaftTime();
            mTvClipEnd.setEnabled(true);
        });
        mTvClipEnd.setOnClickListener(v -> downloadClip());
        // Opens the download list directly, through the same route that openDownloadListPage uses.
        findViewById(R.id.tv_download_list).setOnClickListener(v -> openDownloadListPage());
    }

    @Override
    protected void loadData() {
        // The intent's record type, if given, replaces the presenter's before the device is
        // opened; without it the presenter's own value is written back unchanged.
        presenter.setRecordType(getIntent().getIntExtra("recordType", presenter.getRecordType()));
        presenter.initWithDeviceId(mHostId, channelNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the queued count on every return to this screen, e.g. from the download list.
        presenter.getDownloadTaskSize();
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    public void onBackPressed() {
        // The back arrow also comes here, so both ways out let the presenter handle back before
        // the activity finishes.
        presenter.onClickBack();
        finish();
    }

    /** The clip from its start to the time shaft's time is downloaded, if a record lies in it. */
    private void downloadClip() {
        // With no start marked, a tap on the end button does nothing.
        if (clipStart == null) {
            return;
        }
        Calendar clipEnd = mTimeShaft.getCurTimeShaftTime();
        // An end at or before the start, e.g. start 10:05 and end 10:00, or a stretch with no
        // record file, only shows a toast and keeps the start so the shaft can be moved and the
        // end tried again.
        if (!clipEnd.after(clipStart) || !presenter.checkFileExistWithTimeInterval(clipStart, clipEnd)) {
            showToast(getString(R.string.tim_clip_no_record));
            return;
        }
        // Queues the clip as epoch milliseconds.
        presenter.downloadVideo(clipStart.getTimeInMillis(), clipEnd.getTimeInMillis());
        // Clears the start and disables the end button, so the next clip needs a fresh start.
        resetCropProgress();
        // Asks for the queue size again now that a task has been added.
        presenter.getDownloadTaskSize();
    }

    private static Calendar endOfDay(Calendar day) {
        // Works on a clone so the caller's Calendar is not moved; milliseconds are left as they
        // were.
        Calendar end = (Calendar) day.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return end;
    }

    private void showTime(Calendar time) {
        // The date label and the seconds label are always set from the same instant.
        mTvDate.setText(TimeUtils.date2String(time.getTime(), "yyyy-MM-dd"));
        mTvSeconds.setText(TimeUtils.date2String(time.getTime(), "HH:mm:ss"));
    }

    private void showCalendar() {
        // The window is created only once; each later call reuses it and refreshes its state
        // below.
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow(this, false, isSmartChannel);
            mCalendarWindow.setDelegate(this);
        }
        Calendar time = mTimeShaft.getCurTimeShaftTime();
        // The window opens on the shaft's day and the presenter's record type, and shows the
        // record type choice only if the presenter supports playback by type.
        mCalendarWindow.setSelectedDay(time);
        mCalendarWindow.setRecordTypeQueryLayoutVisible(presenter.isSupportPlaybackByRecordType());
        mCalendarWindow.setSelectedRecodeType(presenter.getRecordType());
        // Uses alarm types already known; the query just below may replace them through
        // onRefreshAlarmTypes.
        if (alarmTypes != null) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes);
        }
        mCalendarWindow.showPopupWindow();
        // Fresh alarm types and the record days of the shown month are asked for on every opening.
        presenter.getSupportAlarmTypes(getUIImageView());
        recordDaysOf(time, presenter.getRecordType());
    }

    /**
     * Queries record days for the month that holds the given date, e.g. a Calendar on March 15
     * gives month 3 and day 15 along with its year.
     */
    private void recordDaysOf(Calendar month, int recordType) {
        // Calendar.MONTH counts from 0, the query from 1
        presenter.getRecordDaysWithChannelNo(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, month.get(Calendar.DATE), recordType);
    }

    // the time shaft

    @Override
    public void onMoveTimeShaftChange(Calendar time) {
        // While dragging, only the labels follow; nothing is asked of the presenter.
        showTime(time);
    }

    @Override
    public void onMoveTimeShaftChangeUp(Calendar time) {
        showTime(time);
        // On release the presenter gets the new time; a seek is made only when the play state is
        // 2, and other states leave playback alone.
        presenter.onTimeShaftMovedUp(time);
        if (getPlayState() == 2) {
            presenter.seekTime(time);
        }
    }

    // the calendar

    @Override
    public void onLeftRowClick(int recodeType) {
        // monthChange moves the window by one month and returns that month, whose record days are
        // then queried with the type chosen in the window.
        recordDaysOf(mCalendarWindow.monthChange(-1), recodeType);
    }

    @Override
    public void onRightRowClick(int recodeType) {
        // Same as the left arrow, one month forward.
        recordDaysOf(mCalendarWindow.monthChange(1), recodeType);
    }

    @Override
    public void onSubmit(int recodeType, String results, String day) {
        // Submitting a day with a record type resets the presenter's query to that day and type.
        presenter.onResetQueryParameters(day, recodeType);
    }

    @Override
    public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType type) {
        // A newly chosen record type reloads the record days of the shaft's current month.
        recordDaysOf(mTimeShaft.getCurTimeShaftTime(), type.getValue());
    }

    @Override
    public void destoryCalendar() {
    }

    @Override
    public void onTitleClick(String title, Date month) {
    }

    @Override
    public void onWeekClick(int index, String week) {
    }

    // the video screen: a locked video's button asks for its password

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {
        new DecrpyAlertDialog(this, new DecrpyAlertDialog.DialogListener() {
            @Override
            public void onOk(String inputResult) {
                // The typed password goes straight to the presenter; cancelling does nothing.
                presenter.videoDecrypt(inputResult);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * The remaining screen callbacks are left empty; this screen reacts only to the decrypt
     * button.
     */
    @Override public void vs_selectedPanlChanged(VideoSufaceView oldPanel, VideoSufaceView newPanel) {}
    @Override public void vs_screenDidSlip(int pos, List<VideoSufaceView> panels, List<VideoSufaceView> stagPanels) {}
    @Override public void vs_screenDidSelected(int pos, List<VideoSufaceView> panels, List<VideoSufaceView> stagPanels) {}
    @Override public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {}
    @Override public void vs_siginPanelChanged(VideoSufaceView oldPanel, VideoSufaceView newPanel) {}
    @Override public void vs_DoubleClickPanel(VideoPanel videoPanel) {}
    @Override public void vs_changeSmallWindowScreen() {}
    @Override public void vs_onDoubleTap() {}
    @Override public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {}
    @Override public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {}
    @Override public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {}
    @Override public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {}
    @Override public void vs_3DSquareLocation(int lassoMode, LocationPoint[] locationPointArray) {}

    // the presenter's view

    @Override
    public VideoSufaceView getUIImageView() {
        // The current pane of the one-pane screen; play state and caption are read and set on it.
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public void setPlayState(int playState, String message) {
        mVideoScreen.setPlayStatus(getUIImageView(), playState, message);
    }

    @Override
    public int getPlayState() {
        // Read by the shaft's release handler to decide whether to seek.
        return mVideoScreen.getPlayStatus(getUIImageView());
    }

    @Override
    public void showPlayButton(boolean show) {
        mTvPlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updatePlayTime(Calendar calendar) {
        // Moves the shaft's play mark and the date and time labels together.
        mTimeShaft.updatePlayTime(calendar);
        showTime(calendar);
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> files, Calendar current) {
        // current may be null; then only the record files are redrawn and the labels keep their
        // time.
        mTimeShaft.refreshTimeShaft(files, current);
        if (current != null) {
            showTime(current);
        }
    }

    @Override
    public void moveTimeShaft(Calendar calendar) {
        // Does the same as updatePlayTime: the shaft mark and the labels move together.
        mTimeShaft.updatePlayTime(calendar);
        showTime(calendar);
    }

    @Override
    public void removeCalendarView() {
        // Does nothing before the calendar was ever opened or while it is closed.
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            mCalendarWindow.dismiss();
        }
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        // Returns without change when no window exists yet or the answer has no day list.
        if (mCalendarWindow == null || recordDaysInfo == null || recordDaysInfo.dayList == null) {
            return;
        }
        List<Integer> days = new ArrayList<>();
        // dayList holds one flag per index, and index i is added when its flag is 1, e.g.
        // {0,1,0,1} gives days [1, 3].
        for (int i = 0; i < recordDaysInfo.dayList.length; i++) {
            if (recordDaysInfo.dayList[i] == 1) {
                days.add(i);
            }
        }
        // The collected indexes are passed on as they are, without shifting them.
        mCalendarWindow.setSelectedDayByRecord(days, false);
    }

    @Override
    public String getSeconds() {
        // The seconds label's text, e.g. "14:30:05", not a count of seconds.
        return mTvSeconds.getText().toString();
    }

    @Override
    public void resetCropProgress() {
        clipStart = null;
        mTvClipEnd.setEnabled(false);
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean smooth) {
        mVideoScreen.setmCurrentIndex(index);
    }

    @Override
    public void setHostChannelCaption(String caption) {
        mVideoScreen.setHostChannelCaption(getUIImageView(), caption);
    }

    @Override
    public boolean isSmartChannel() {
        return isSmartChannel;
    }

    @Override
    public void changeRecordTypeText(String recordTypeName) {
        mTvRecordType.setText(recordTypeName);
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        // Stored even while no window exists, so showCalendar can pass the types on later.
        this.alarmTypes = alarmTypes;
        if (mCalendarWindow != null) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes);
        }
    }

    @Override
    public void showRedDot(boolean show) {
        mTvRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateRedDotText(String text) {
        mTvRedDot.setText(text);
    }

    @Override
    public void openDownloadListPage() {
        // The route path must match the @Route of TIMDownloadListActivity for this to open it.
        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").navigation(this);
    }
}

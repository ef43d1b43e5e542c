/*
 * Pairs the disk playback and clip download screen with the object that drives it. The View side
 * draws the play state, the time shaft, the calendar's record days, the record type text and the
 * download badge. The Presenter side opens the device, plays, seeks, queries record days and
 * queues downloads. The activity implements View and passes itself to the presenter's constructor.
 */
package com.ixrovex.downloadvideo.contract;

import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.pellarel.videoscreen.view.VideoSufaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The screen that plays the records on a device's disk and downloads a chosen stretch of them.
 */
public interface TIMDownloadDiskVideoContract {

    /**
     * What the presenter may ask of the screen; in the activity all of it acts on the one current
     * video pane and the shaft.
     */
    interface View {
        VideoSufaceView getUIImageView();

        void setPlayState(int playState, String message);

        /**
         * The activity compares this with 2 on shaft release to decide whether to seek.
         */
        int getPlayState();

        void showPlayButton(boolean show);

        void updatePlayTime(Calendar calendar);

        /**
         * In the activity current may be null; then only the record files are redrawn and the
         * shown time stays.
         */
        void updateTimeShaft(List<TDHardPlayFile> files, Calendar current);

        void moveTimeShaft(Calendar calendar);

        void removeCalendarView();

        void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo);

        String getSeconds();

        /**
         * In the activity this clears the chosen clip start and disables the clip-end button.
         */
        void resetCropProgress();

        void scrollVideoScreenToIndex(int index, boolean smooth);

        void setHostChannelCaption(String caption);

        boolean isSmartChannel();

        void changeRecordTypeText(String recordTypeName);

        void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes);

        void showRedDot(boolean show);

        void updateRedDotText(String text);

        void openDownloadListPage();

        void showToast(String message);
    }

    /**
     * What the screen asks of the presenter, from taps, shaft releases, calendar events and the
     * activity's lifecycle.
     */
    interface Presenter {
        void onDetach();

        boolean isViewAttach();

        void initWithDeviceId(String deviceId, int channelNum);

        /**
         * Both times are epoch milliseconds; the activity calls this only after
         * checkFileExistWithTimeInterval found a record between the two times.
         */
        void downloadVideo(long startTime, long endTime);

        void stopDownload();

        void onClickBack();

        void startPlayback(Calendar startTime, Calendar endTime);

        void seekTime(Calendar date);

        /**
         * month counts from 1, since the activity adds 1 to Calendar.MONTH before calling.
         */
        void getRecordDaysWithChannelNo(int year, int month, int day, int recordType);

        void onResetQueryParameters(String time, int playVideoRuleType);

        void setCenterTime(long timeMillis);

        void getDownloadTaskSize();

        void onTimeShaftMovedUp(Calendar date);

        void setStreamType(int streamType);

        boolean checkFileExistWithTimeInterval(Calendar startDate, Calendar endDate);

        void stopPlayback();

        boolean videoDecrypt(String password);

        int getRecordType();

        boolean isSupportPlaybackByRecordType();

        void setRecordType(int recordType);

        void rePlayBack(Calendar startCalendar, Calendar endCalendar);

        Calendar getPlayBackTimeZone(Calendar date);

        void getSupportAlarmTypes(VideoSufaceView curSurfaceView);
    }
}

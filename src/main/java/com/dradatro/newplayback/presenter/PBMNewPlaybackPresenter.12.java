package com.dradatro.newplayback.presenter;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.opensdk.sdk.TDPlayer;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 回放Presenter实现类
 */
public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider
        , PBMNewPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private PBMNewPlaybackModelManager playbackModelManager;

    private PlaybackNewContract.PlaybackView mView;
    /**
     * Set by the first successful query when empty; later queries keep it.
     */
    private TDHardPlayFile currentPlayFile;

    /**
     * 查询重试次数
     */
    public Map<Integer, Integer> retryCountMap;

    /**
     * 递归重新查询
     */
    private void findPlayBackFileListRetry3(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar currentTime) {

        // Any missing argument ends the query silently; no callback or view state is touched.
        if (playbackModelManager == null || start_time == null || stop_time == null || currentTime == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        final boolean byDay = playbackModelManager.isSearchFileByDay(channelNo);
        // The by-day flag and cache key are taken once before the asynchronous query, so the
        // callback stores results under the key for this request's time.
        final String keyHardPlayFiles = getHardPlayFilesKey(channelNo, currentTime);
        playbackModelManager.findPlaybackFileList(channelNo,
                start_time, stop_time, currentTime, new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                        // Callbacks that arrive after the manager is gone are ignored. So are
                        // results for a storage type other than the channel's current one.
                        if (playbackModelManager == null)
                            return;
                        // 检测类型
                        if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type)
                            return;
                        BCLLog.e("playbackModelManager:" + "findPlaybackFileList:Success---" + channelNo);
                        BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback" + " hardPlayFiles:" + hardPlayFiles + " type:" + type);
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        List<TDHardPlayFile> tdHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, keyHardPlayFiles);
                        if (tdHardPlayFiles == null) {
                            tdHardPlayFiles = new ArrayList<>();
                        }
                        BCLLog.e("playbackModelManager:" + "findPlaybackFileList:Success---size" + hardPlayFiles.size());
                        if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                            // A by-day query replaces the cached list for this key. Otherwise new
                            // files are merged into it, and deduplicate then removes overlaps
                            // between old and new entries.
                            if (byDay) {
                                tdHardPlayFiles.clear();
                            }
                            tdHardPlayFiles.addAll(hardPlayFiles);
                            final List<TDHardPlayFile> filterList = deduplicate(currentTime, tdHardPlayFiles, type);
                            // 重置数据
                            playbackModelManager.putAllHardPlayFiles(channelNo, keyHardPlayFiles, filterList);
                            refreshTimeShaft(filterList, channelNo, currentTime);
                            // The current file is chosen only when none is set, so later queries
                            // keep the file already playing.
                            if (currentPlayFile == null) {
                                currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNo, currentTime);
                            }
                            if (currentPlayFile != null) {
                                long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
                                long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
                                mView.setSeekBarTotalLength(startTime, stopTime);
                                mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());
                            }
                            PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, filterList);

                            startPlayback(channelNo, currentTime, false, false);
                        } else {
                            // On an empty result the time shaft is refreshed with that empty
                            // result and the player is stopped before the no-file state is shown.
                            refreshTimeShaft(hardPlayFiles, channelNo, currentTime);
                            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                            if (player == null) {
                                BCLLog.e("player == null");
                                return;
                            }
                            stopPlayerPlay(player);
                            FrameLayout frameLayout = player.getFrameLayout();
                            if (frameLayout != null) {
                                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                                BCLLog.a("[findPlaybackFileAndPlay]Query file " + BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                            }
                        }
                    }

                    @Override
                    public void onError(final int errorCode, int type) {
                        if (playbackModelManager == null)
                            return;
                        // 检测类型
                        if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type)
                            return;
                        // Every error except "no file" counts as a failure for this channel. The
                        // first and second failures (counts 1 and 2) requery, and the third (count
                        // 3) falls through to the error display, so one channel gets at most three
                        // queries while the count keeps growing.
                        if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            if (retryCountMap.containsKey(channelNo)) {
                                int retryCount = retryCountMap.get(channelNo);
                                retryCountMap.put(channelNo, retryCount + 1);
                            } else {
                                retryCountMap.put(channelNo, 1);
                            }
                            if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                                findPlayBackFileListRetry3(channelNo, start_time, stop_time, currentTime);
                                return;
                            }
                        }

                        // Once retries are used up, or on "no file", the time shaft first shows
                        // the files already cached for this key. The "no file" branch below then
                        // clears it.
                        List<TDHardPlayFile> tdHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, keyHardPlayFiles);
                        if (tdHardPlayFiles == null) {
                            tdHardPlayFiles = new ArrayList<>();
                        }
                        refreshTimeShaft(tdHardPlayFiles, channelNo, currentTime);
                        BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                        if (player == null) {
                            BCLLog.e("player == null");
                            return;
                        }
                        player.stopPlayback();
                        FrameLayout frameLayout = player.getFrameLayout();
                        if (frameLayout == null)
                            return;
                        BCLLog.e("playbackModelManager:" + "findPlaybackFileList:Error---" + channelNo);
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        BCLLog.e("saearch errorCode=" + errorCode);
                        if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                                    TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            // 没有文件就清除时间轴数据
                            refreshTimeShaft(null, channelNo, currentTime);
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(com.dradatro.R.string.pbm_device_remoteplay_query_null));
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                        }
                    }
                });
    }

    /**
     * 去重方法：大循环内的size 以及 中间size都是为了解决remove的时候，下标不准确的问题
     */
    private List<TDHardPlayFile> deduplicate(Calendar currentTime, List<TDHardPlayFile> oldRecords, int type) {
        // The date of this value decides which day every record is clipped to.
        Calendar lastSeekDate = getPlayBackTimeZone(currentTime);
        //云存储不做去重处理
        if (type != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            // With fewer than two records there is nothing to compare, so a null or single-entry
            // list goes straight to sorting and clipping.
            if (oldRecords != null && oldRecords.size() >= 2) {
                BCLLog.d("tyd---deduplicate-start:" + oldRecords.size());
                RECORD_SWITCH:
                for (int i = 0; i < oldRecords.size(); i++) {
                    TDHardPlayFile clone1 = oldRecords.get(i);
                    String clone1StrStartTime = clone1.getStrStartTime();
                    String clone1StrEndTime = clone1.getStrStopTime();
                    long clone1StartTime = clone1.getCalendarStartTime().getTimeInMillis();
                    long clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                    int clone1AlarmType = clone1.getAlarmSubType();
                    int clone1RecordType = clone1.getRecordType();
                    //和后面的每一段比较，删除一段后重新从当前下标开始
                    for (int j = i + 1; j < oldRecords.size(); j++) {
                        TDHardPlayFile clone2 = oldRecords.get(j);
                        long clone2StartTime = clone2.getCalendarStartTime().getTimeInMillis();
                        long clone2EndTime = clone2.getCalendarStopTime().getTimeInMillis();

                        String clone2StrStartTime = clone2.getStrStartTime();
                        String clone2StrEndTime = clone2.getStrStopTime();
                        int clone2AlarmType = clone2.getAlarmSubType();
                        int clone2RecordType = clone2.getRecordType();
                        //开始时间相同且类型相同，保留结束时间晚的一段
                        if (clone1StrStartTime.equals(clone2StrStartTime) && clone1RecordType == clone2RecordType && clone1AlarmType == clone2AlarmType) {
                            // Rule 1: the same start string, record type and alarm subtype mean
                            // one segment. The one that ends later stays, and on an equal end
                            // clone1 is the one dropped.
                            if (clone1EndTime > clone2EndTime) {
                                oldRecords.remove(clone2);
                            } else {
                                oldRecords.remove(clone1);
                            }
                            // After any removal, i-- followed by continue RECORD_SWITCH reruns the
                            // outer loop at the same index. The survivor, or the element that slid
                            // into slot i, is then compared against the rest again from j = i + 1.
                            i--;
                            continue RECORD_SWITCH;
                        }

                        // Rule 2: the same span and record type with different alarm subtypes
                        // keeps the one whose subtype is not 0. When neither is 0, both stay and
                        // the scan goes on to the next j without restarting.
                        if (clone1StrStartTime.equals(clone2StrStartTime) && clone1StrEndTime.equals(clone2StrEndTime) && clone1RecordType == clone2RecordType) {
                            //时间段相同，去掉报警子类型为0的一段
                            if (clone1AlarmType == 0) {
                                oldRecords.remove(clone1);
                            } else if (clone2AlarmType == 0) {
                                oldRecords.remove(clone2);
                            } else {
                                continue;
                            }
                            i--;
                            continue RECORD_SWITCH;
                        } else if (clone1StrEndTime.equals(clone2StrEndTime) && clone1RecordType == clone2RecordType && clone1AlarmType == clone2AlarmType) {
                            // Rule 3: the same end, record type and alarm subtype keeps the
                            // segment that starts earlier. On an equal start clone1 is dropped.
                            if (clone2StartTime <= clone1StartTime) {
                                oldRecords.remove(clone1);
                            } else {
                                oldRecords.remove(clone2);
                            }
                            i--;
                            continue RECORD_SWITCH;
                        } else if (clone1RecordType != clone2RecordType) {
                            // Rule 4, different record types: where two spans overlap, a segment
                            // of record type 1 keeps its full span and the other is trimmed, split
                            // or dropped around it. Here clone1 starts first and ends inside
                            // clone2. Example: clone1 10:00–10:30 and clone2 10:20–11:00 of type 1
                            // give clone1 10:00–10:20. If clone2 is not type 1, clone2 becomes
                            // 10:30–11:00 instead. The cached clone1 bounds are refreshed so later
                            // j comparisons use the trimmed end.
                            if (clone1StartTime <= clone2StartTime && clone2StartTime <= clone1EndTime && clone1EndTime <= clone2EndTime) {
                                //混合状态相交，后一段在后
                                if (clone2RecordType == 1) {
                                    clone1.setStrStopTime(clone2StrStartTime);
                                    clone1.setCalendarStopTime(clone2.getCalendarStartTime());
                                    clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                                    clone1StrEndTime = clone2StrStartTime;
                                } else {
                                    clone2.setStrStartTime(clone1StrEndTime);
                                    clone2.setCalendarStartTime(clone1.getCalendarStopTime());
                                }
                            } else if (clone2StartTime <= clone1StartTime && clone1EndTime <= clone2EndTime) {
                                //混合状态后一段包含前一段
                                if (clone2RecordType != 1) {
                                    // clone2 covers clone1. A clone2 that is not type 1 is cut in
                                    // two: clone2 keeps the part up to clone1's start, and a copy
                                    // from clone1's end is appended to the list so the outer loop
                                    // reaches it later. If clone() throws, the pair stays as it
                                    // was.
                                    try {
                                        TDHardPlayFile clone3 = (TDHardPlayFile) clone2.clone();
                                        clone3.setStrStartTime(clone1StrEndTime);
                                        clone3.setCalendarStartTime(clone1.getCalendarStopTime());
                                        oldRecords.add(clone3);
                                        clone2.setCalendarStopTime(clone1.getCalendarStartTime());
                                        clone2.setStrStopTime(clone1StrStartTime);
                                    } catch (CloneNotSupportedException e) {
                                    }
                                } else {
                                    oldRecords.remove(clone1);
                                    i--;
                                    continue RECORD_SWITCH;
                                }
                            } else if (clone2StartTime <= clone1StartTime && clone1StartTime <= clone2EndTime && clone2EndTime <= clone1EndTime) {
                                //混合状态相交，后一段在前
                                if (clone2RecordType != 1) {
                                    // clone2 starts first and ends inside clone1. A clone2 that is
                                    // not type 1 is cut to end at clone1's start. Otherwise clone1
                                    // starts at clone2's end and its cached start is refreshed.
                                    clone2.setStrStopTime(clone1StrStartTime);
                                    clone2.setCalendarStopTime(clone1.getCalendarStartTime());
                                } else {
                                    clone1.setStrStartTime(clone2StrEndTime);
                                    clone1.setCalendarStartTime(clone2.getCalendarStopTime());
                                    clone1StartTime = clone1.getCalendarStartTime().getTimeInMillis();
                                    clone1StrStartTime = clone2StrEndTime;
                                }
                            } else if (clone2StartTime <= clone1StartTime && clone1StartTime <= clone2EndTime && clone2EndTime <= clone1EndTime) {
                                if (clone1RecordType == 1) {
                                    clone2.setStrStopTime(clone1StrStartTime);
                                    clone2.setCalendarStopTime(clone1.getCalendarStartTime());
                                } else {
                                    clone1.setStrStartTime(clone2StrEndTime);
                                    clone1.setCalendarStartTime(clone2.getCalendarStopTime());
                                    clone1StartTime = clone1.getCalendarStartTime().getTimeInMillis();
                                    clone1StrStartTime = clone2StrEndTime;
                                }
                            } else if (clone1StartTime > clone2StartTime || clone1EndTime < clone2EndTime) {
                                // Pairs that do not overlap at all land in this branch and are
                                // left unchanged.
                                if (clone1StartTime <= clone2StartTime && clone2StartTime <= clone1EndTime && clone1EndTime <= clone2EndTime) {
                                    if (clone1RecordType == 1) {
                                        clone2.setStrStartTime(clone1StrEndTime);
                                        clone2.setCalendarStartTime(clone1.getCalendarStopTime());
                                    } else {
                                        clone1.setStrStopTime(clone2StrStartTime);
                                        clone1.setCalendarStopTime(clone2.getCalendarStartTime());
                                        clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                                        clone1StrEndTime = clone2StrStartTime;
                                    }
                                }
                            } else {
                                //混合状态前一段包含后一段
                                if (clone1RecordType != 1) {
                                    // Reached only when clone1 covers clone2. A clone1 that is not
                                    // type 1 is cut around clone2, with the tail copy appended to
                                    // the list and the cached clone1 end refreshed. A type-1
                                    // clone1 makes clone2 redundant, so clone2 is removed.
                                    try {
                                        TDHardPlayFile clone3 = (TDHardPlayFile) clone1.clone();
                                        clone3.setStrStartTime(clone2.getStrStopTime());
                                        clone3.setCalendarStartTime(clone2.getCalendarStopTime());
                                        oldRecords.add(clone3);
                                        clone1.setCalendarStopTime(clone2.getCalendarStartTime());
                                        clone1.setStrStopTime(clone2.getStrStartTime());
                                        clone1StrEndTime = clone2.getStrStartTime();
                                        clone1EndTime = clone1.getCalendarStopTime().getTimeInMillis();
                                    } catch (CloneNotSupportedException e) {
                                    }
                                } else {
                                    oldRecords.remove(clone2);
                                    i--;
                                    continue RECORD_SWITCH;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (oldRecords != null && oldRecords.size() != 0) {
            //排序
            Collections.sort(oldRecords, new Comparator<TDHardPlayFile>() {
                @Override
                public int compare(TDHardPlayFile record1, TDHardPlayFile record2) {
                    // Sorted by stop time, latest first. The gap step below relies on this order,
                    // since slot i + 1 then holds a segment that ends no later than slot i.
                    return Long.compare(record2.getCalendarStopTime().getTimeInMillis(), record1.getCalendarStopTime().getTimeInMillis());
                }
            });
            //截取每次记录大小(天)
            int searchCurrentDay = lastSeekDate.get(Calendar.DATE);
            // Zero-length segments are removed. Only the day of month of lastSeekDate is compared,
            // not the month or year.
            for (int i = 0; i < oldRecords.size(); i++) {
                TDHardPlayFile clone1 = oldRecords.get(i);
                long startTime = clone1.getCalendarStartTime().getTimeInMillis();
                long endTime = clone1.getCalendarStopTime().getTimeInMillis();
                if (startTime == endTime) {
                    oldRecords.remove(clone1);
                    i--;
                    continue;
                }
                int startDataTime = clone1.getCalendarStartTime().get(Calendar.DATE);
                int stopDataTime = clone1.getCalendarStopTime().get(Calendar.DATE);
                // A record is kept when its span touches searchCurrentDay: it starts or stops on
                // that day, or starts before it and stops after it. All other records are removed
                // in the else branch.
                if ((startDataTime >= searchCurrentDay || stopDataTime >= searchCurrentDay) && (startDataTime <= searchCurrentDay || stopDataTime <= searchCurrentDay)) {
                    // Clipping example for day 3: a record from 2nd 23:30:00 to 3rd 00:20:00
                    // becomes 3rd 00:00:00–00:20:00. A record that stops on the 4th is cut to
                    // 23:59:59 of day 3.
                    if (startDataTime < searchCurrentDay) {
                        String startHistoryTime = TimeUtils.date2String(lastSeekDate.getTime(), "yyyy-MM-dd") + " 00:00:00";
                        clone1.setStrStartTime(startHistoryTime);
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTimeInMillis(TimeUtils.string2Millis(startHistoryTime));
                        clone1.setCalendarStartTime(startCalendar);
                    }
                    if (stopDataTime > searchCurrentDay) {
                        String stopHistoryTime = TimeUtils.date2String(lastSeekDate.getTime(), "yyyy-MM-dd") + " 23:59:59";
                        clone1.setStrStopTime(stopHistoryTime);
                        Calendar stopCalendar = Calendar.getInstance();
                        stopCalendar.setTimeInMillis(TimeUtils.string2Millis(stopHistoryTime));
                        clone1.setCalendarStopTime(stopCalendar);
                    }
                    startTime = clone1.getCalendarStartTime().getTimeInMillis();
                    endTime = clone1.getCalendarStopTime().getTimeInMillis();
                    //长度截取不能超过一段(1个小时)，云存储不拆分
                    if (type != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                        // 1000 * 60 * 60 is 3,600,000 ms, one hour. Example: 10:00–12:30 becomes
                        // 10:00–11:00 here plus an appended copy for 11:00–12:30. The copy is
                        // split again when the loop reaches it, giving 11:00–12:00 and
                        // 12:00–12:30. Because the pieces are appended at the end, the list is no
                        // longer fully sorted afterwards.
                        if (endTime - startTime > 1000 * 60 * 60) {
                            try {
                                TDHardPlayFile clone2 = (TDHardPlayFile) clone1.clone();
                                long splitTime = startTime + 1000 * 60 * 60;
                                String startSplitTime = TimeUtils.millis2String(splitTime);
                                Calendar splitCalendar = Calendar.getInstance();
                                splitCalendar.setTimeInMillis(splitTime);
                                clone2.setStrStartTime(startSplitTime);
                                clone2.setCalendarStartTime(splitCalendar);
                                oldRecords.add(clone2);
                                clone1.setStrStopTime(startSplitTime);
                                clone1.setCalendarStopTime(splitCalendar);
                                endTime = clone1.getCalendarStopTime().getTimeInMillis();
                            } catch (CloneNotSupportedException e) {
                            }
                        }
                        //处理空隙
                        if (oldRecords.size() > i + 1) {
                            // Only a gap of exactly one second is closed. Example: next ends at
                            // 10:59:59 and the current segment starts at 11:00:00, so next is
                            // stretched to end at 11:00:00. Gaps of any other size stay.
                            TDHardPlayFile next = oldRecords.get(i + 1);
                            if (Math.abs(startTime - next.getCalendarStopTime().getTimeInMillis()) == 1000) {
                                next.setStrStopTime(clone1.getStrStartTime());
                                next.setCalendarStopTime(clone1.getCalendarStartTime());
                            }
                        }
                    }
                } else {
                    oldRecords.remove(clone1);
                    i--;
                    continue;
                }
            }
        }
        BCLLog.d("tyd---deduplicate-end:" + oldRecords.size());
        return oldRecords;
    }

    /**
     * This only asks the view for the recording permission dialog and does nothing while no view
     * is attached.
     */
    private void startRecord(VideoSufaceView view) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetRecordPermissionDialog(view);

    }
}

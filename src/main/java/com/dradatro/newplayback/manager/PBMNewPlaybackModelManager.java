/*
 * Holds the device side of a playback screen: the device handle, its channel list, the players
 * made for each channel, the records found per channel and day, and each channel's start time,
 * record type and playing record. init must run first, because it fetches the device and channels
 * that most later calls read; it also asks the device whether it searches by day, and
 * searchFileByDay stays false until that answer sets it. startPlayback and playbackSeek look for
 * the record holding the time in the stored day lists, with the delegate's file list as a
 * fallback, before they drive the channel's player. Calls that need the device or a player give
 * -1, false or null when it is missing.
 */
package com.dradatro.newplayback.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.videoscreen.view.VideoSufaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device side of the playback screen: the host and its channels, one player per channel, the
 * records found for each channel and day (kept under the key "channel-yyyyMMdd"), the time each
 * channel plays from, and the record type it is searched by.
 */
public class PBMNewPlaybackModelManager {

    /** What the manager asks of the presenter. */
    public interface PlayBackModelManagerDelegate {
        /**
         * startPlayback calls this with -1 as the play state when a cloud-storage channel fails to
         * start.
         */
        void cloudFilePlaybackError(int playState, TDPlayer player, int channelNumber);

        /**
         * Asked by startPlayback only when no stored record holds the start time; the first entry
         * of the answer becomes the playing record.
         */
        List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar currentCurrentTime);
    }

    /** The host's channels, in the order of the screens. */
    public List<Channel> channelList = new ArrayList<>();
    /**
     * Null when the SDK has no device for the id; most abilities below then read as false.
     */
    public TDEasyDevice tdEasyDevice;

    private Host host;
    private String deviceId;
    private PlayBackModelManagerDelegate delegate;
    private final List<TDPlayer> playerArray = new ArrayList<>();
    /**
     * Channel number, then day key ("channel-yyyyMMdd"), then the records of that day.
     */
    private final Map<Integer, Map<String, List<TDHardPlayFile>>> hardPlayFiles = new HashMap<>();
    private final Map<Integer, Calendar> startTimes = new HashMap<>();
    private final Map<Integer, Integer> queryRecordTypes = new HashMap<>();
    /**
     * The record each channel plays now. startPlayback and playbackSeek set it only when they find
     * a record holding the time, and clearPlaybackFiles drops it.
     */
    private final Map<Integer, TDHardPlayFile> playingFiles = new HashMap<>();
    /**
     * Chooses the search type in findPlaybackFileList; it is false on error, before the device
     * answers, or when no device was found.
     */
    private boolean searchFileByDay;
    private boolean playFishEey;

    public void init(Host host, String deviceId, GroupChannel groupChannel) {
        this.host = host;
        this.deviceId = deviceId;
        // The device is fetched before the day-record query below, which is skipped without it.
        getEasyDevice(deviceId);
        getChannelsFromTDDataSDK();
        if (tdEasyDevice != null) {
            tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int enable) {
                    // Only the value 1 enables search by day; any other value means search by
                    // time.
                    searchFileByDay = enable == 1;
                }

                @Override
                public void onError(int errorCode) {
                    searchFileByDay = false;
                }
            });
        }
    }

    public void setDelegate(PlayBackModelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public Host getHost() {
        return host;
    }

    public TDEasyDevice getTdEasyDevice() {
        return tdEasyDevice;
    }

    public void getEasyDevice(String playId) {
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(playId);
    }

    public void getChannelsFromTDDataSDK() {
        // A new list replaces the old one, so a list taken earlier through the public field is not
        // updated; a null answer leaves the list empty.
        channelList = new ArrayList<>();
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (channels != null) {
            channelList.addAll(channels);
        }
    }

    /** In AP mode the device's channels are not in the channel cache: they are added from the device. */
    public void addAPChannels(String playId) {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(deviceId);
        // Nothing is added when the cache already holds channels for the device, or when no device
        // is known to count them.
        if ((channels != null && !channels.isEmpty()) || tdEasyDevice == null) {
            return;
        }
        // One channel per channel the device reports, numbered from 0 with the id playId + "_" +
        // number. Captions count from 1: host caption "Door" and channel 0 give "Door-1", and with
        // no host the caption is just "1".
        Channel[] apChannels = new Channel[tdEasyDevice.getiChannelCount()];
        for (int i = 0; i < apChannels.length; i++) {
            Channel channel = new Channel();
            channel.setiNum(i);
            channel.setHostId(deviceId);
            channel.setStrId(playId + "_" + i);
            channel.setStrCaption(host == null ? String.valueOf(i + 1) : host.getStrCaption() + "-" + (i + 1));
            apChannels[i] = channel;
        }
        TDDataSDK.getInstance().addChannels(deviceId, apChannels);
    }

    public void destoryDevice(boolean reLoginDev) {
        if (reLoginDev) {
            // Only the second logon, kept under the device id plus "pm", is destroyed; the main
            // device handle stays as it is.
            TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(deviceId + "pm"));
        }
    }

    /** false when the device is not reached for playback and must be logged on again */
    public boolean checkDeviceOneHoleEnable() {
        return tdEasyDevice != null;
    }

    /** the channel's remote right, read from the device that plays (the second logon when re-logged) */
    public boolean checkAuth(int channelNum, boolean reLoginDev) {
        // The second logon is used when re-logged; when it is missing, the main device is used
        // instead.
        TDEasyDevice device = reLoginDev ? TDEasySDK.getInstance().getEasyDevice(deviceId + "pm") : tdEasyDevice;
        if (device == null) {
            device = tdEasyDevice;
        }
        if (device == null) {
            return false;
        }
        TDChannelAuth auth = device.getChannelAuth(channelNum);
        // A missing auth record counts as allowed; otherwise any nonzero remote right allows play.
        return auth == null || auth.getRmtRealplayAuth() != 0;
    }

    public boolean getRecordEnable(Channel channel) {
        return channel != null && tdEasyDevice != null;
    }

    public boolean getLimitReportEnable() {
        return tdEasyDevice != null && tdEasyDevice.getLimitReportEnable();
    }

    public boolean getPlaybackDownloadEnable() {
        return tdEasyDevice != null && tdEasyDevice.getPlaybackDownloadEnable();
    }

    public boolean isSupportPlaybackByRecordType(int channelNum) {
        return tdEasyDevice != null && tdEasyDevice.isSupportFilterPlaybackByRecordType();
    }

    public boolean isSearchFileByDay(int channelNo) {
        return searchFileByDay;
    }

    // channels

    public Channel getChannelWithChannelNum(int channelNum) {
        if (channelList == null) {
            return null;
        }
        // The first channel with the number wins; null entries are skipped.
        for (Channel channel : channelList) {
            if (channel != null && channel.getiNum() == channelNum) {
                return channel;
            }
        }
        return null;
    }

    public int getChannelIndexWithChannelNo(int channelNo) {
        if (channelList == null) {
            return -1;
        }
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i) != null && channelList.get(i).getiNum() == channelNo) {
                return i;
            }
        }
        // -1 when no channel has the number, so callers must check before indexing.
        return -1;
    }

    /** the channels of one page of screens: groupCount of them from groupIndex * groupCount */
    public List<Channel> getChannelNosWithGroupIndex(int groupIndex, int groupCount) {
        List<Channel> channels = new ArrayList<>();
        if (channelList == null || groupCount <= 0) {
            return channels;
        }
        // groupIndex 2 and groupCount 4 give indexes 8 to 11, cut short at the end of the list; a
        // page past the end gives an empty list.
        int start = groupIndex * groupCount;
        for (int i = start; i < channelList.size() && i < start + groupCount; i++) {
            channels.add(channelList.get(i));
        }
        return channels;
    }

    public void setStorageType(int channelNum, int storageType) {
        Channel channel = getChannelWithChannelNum(channelNum);
        if (channel != null) {
            channel.setStorageType(storageType);
        }
    }

    public void setFishEyeStateToHost(Channel channel, boolean fishEyeState) {
        if (channel != null) {
            channel.setSupportFishEye(fishEyeState);
        }
    }

    public boolean getFishEyeStateFromHost(Channel channel) {
        return channel != null && channel.isSupportFishEye();
    }

    public boolean isPlayFishEey() {
        return playFishEey;
    }

    public void setPlayFishEey(boolean playFishEey) {
        this.playFishEey = playFishEey;
    }

    // players

    public TDPlayer createPlayer(int channelNum, int streamType) {
        // No player is made without a device id. Each player made is tracked so that the lookups
        // by channel, id or view below can find it.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        TDPlayer player = TDEasySDK.getInstance().createPlayer(deviceId, channelNum, streamType);
        if (player != null) {
            playerArray.add(player);
        }
        return player;
    }

    /** the manager lets the player go; stopping it is the caller's */
    public void destroyPlayer(TDPlayer player) {
        // Only removes the player from tracking, so the lookups no longer find it.
        playerArray.remove(player);
    }

    public List<TDPlayer> getPlayerArray() {
        return playerArray;
    }

    public TDPlayer getPlayerWithChannelNo(int channelNo) {
        for (TDPlayer player : playerArray) {
            // With several players on one channel, the one created first wins.
            if (player != null && player.getChannelNum() == channelNo) {
                return player;
            }
        }
        return null;
    }

    public TDPlayer getPlayerWithPlayerId(String playerId) {
        for (TDPlayer player : playerArray) {
            if (player != null && TextUtils.equals(player.getPlayerId(), playerId)) {
                return player;
            }
        }
        return null;
    }

    /** the player whose father view is the screen (same id) */
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView sufaceView) {
        if (sufaceView == null) {
            return null;
        }
        for (TDPlayer player : playerArray) {
            // Players are matched by the id of their frame layout, so two screens sharing an id
            // would match the first player.
            if (player != null && player.getFrameLayout() != null && player.getFrameLayout().getId() == sufaceView.getId()) {
                return player;
            }
        }
        return null;
    }

    // the records found

    private String getHardPlayFilesKey(int channelNum, Calendar time) {
        // Channel 3 gives "3-" followed by the day's eight digits; putAllHardPlayFiles callers
        // must build their keys the same way for the lookups to find them.
        return channelNum + "-" + DateTimeUtil.timeToString(time.getTimeInMillis(), "yyyyMMdd");
    }

    public void putAllHardPlayFiles(int channelNo, String key, List<TDHardPlayFile> files) {
        Map<String, List<TDHardPlayFile>> days = hardPlayFiles.get(channelNo);
        if (days == null) {
            days = new HashMap<>();
            hardPlayFiles.put(channelNo, days);
        }
        // A copy is stored, and null is stored as an empty list, so a searched day without records
        // (empty) differs from a day never searched (null from getAllHardPlayFiles).
        days.put(key, files == null ? new ArrayList<TDHardPlayFile>() : new ArrayList<>(files));
    }

    public List<TDHardPlayFile> getAllHardPlayFiles(int channelNo, String key) {
        Map<String, List<TDHardPlayFile>> days = hardPlayFiles.get(channelNo);
        return days == null ? null : days.get(key);
    }

    public void clearPlaybackFiles(int channelNo) {
        hardPlayFiles.remove(channelNo);
        playingFiles.remove(channelNo);
    }

    /** the record of the channel's day that holds the time, or null */
    public TDHardPlayFile getHaldFileByPlayTime(int channelNo, Calendar time) {
        if (time == null) {
            return null;
        }
        // Only the list stored under the time's own day is searched.
        List<TDHardPlayFile> files = getAllHardPlayFiles(channelNo, getHardPlayFilesKey(channelNo, time));
        if (files == null) {
            return null;
        }
        long t = time.getTimeInMillis();
        for (TDHardPlayFile file : files) {
            if (file != null && file.getCalendarStartTime() != null && file.getCalendarStopTime() != null
                    && file.getCalendarStartTime().getTimeInMillis() <= t && t < file.getCalendarStopTime().getTimeInMillis()) {
                return file;
            }
        }
        return null;
    }

    /** the record the channel plays now */
    public TDHardPlayFile getHaldFile(int channelNo) {
        return playingFiles.get(channelNo);
    }

    public boolean checkFileExistWithChannelNo(int channelNo, String key, Calendar time, boolean fileEnable, Calendar playBackStartTime) {
        List<TDHardPlayFile> files = getAllHardPlayFiles(channelNo, key);
        // A missing or empty day list gives false before any time lookup; fileEnable and
        // playBackStartTime do not change the result.
        if (files == null || files.isEmpty() || time == null) {
            return false;
        }
        return getHaldFileByPlayTime(channelNo, time) != null;
    }

    public boolean checkFileExistWithPlayerId(String playerId, Calendar time, boolean isEmptyDecry, Calendar playBackStartTime) {
        TDPlayer player = getPlayerWithPlayerId(playerId);
        if (player == null || time == null) {
            return false;
        }
        // The day key is built from the time in the same way the lookup builds it.
        return checkFileExistWithChannelNo(player.getChannelNum(), getHardPlayFilesKey(player.getChannelNum(), time), time, !isEmptyDecry, playBackStartTime);
    }

    public Calendar getStartTime(int channelNo) {
        return startTimes.get(channelNo);
    }

    public void setStartTime(int channelNo, Calendar time) {
        startTimes.put(channelNo, time);
    }

    public int getQueryRecordType(int channelNo) {
        Integer type = queryRecordTypes.get(channelNo);
        // A channel with no type set is searched for all record types.
        return type == null ? TDEnumeration.RecordType.RecordAll.getValue() : type;
    }

    public void setQueryRecordType(int channelNo, int recordType) {
        queryRecordTypes.put(channelNo, recordType);
    }

    // the device's calls

    public void getRecordDaysWithChannelNo(Host host, int channelNo, int streamType, int year, int month, int recordType, TDSDKListener.TDGetRecordDaysCallBack callBack) {
        if (tdEasyDevice == null) {
            // With no device, the callback receives error -1 at once, on the caller's thread.
            callBack.onError(-1);
            return;
        }
        tdEasyDevice.getRecordDaysWithChannelNo(channelNo, streamType, year, month, recordType, callBack);
    }

    /** searches the channel's records from start to stop with the channel's record type, in the channel's storage */
    public void findPlaybackFileList(int channelNo, Calendar startTime, Calendar stopTime, Calendar currentTime, TDSDKListener.TDFindPlaybackFileListCallback callback) {
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        if (player == null) {
            // Without a player for the channel, the callback receives -1 and 0 and nothing is
            // searched.
            callback.onError(-1, 0);
            return;
        }
        int searchType = searchFileByDay ? TDEnumeration.SearchType.SearchByDay.getValue() : TDEnumeration.SearchType.SearchByTime.getValue();
        PlayBackTimeZoomInfo zone = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), deviceId);
        // The time zone is read for this device, and the record type and storage come from the
        // channel's own settings.
        player.findPlaybackFileList(currentTime, startTime, stopTime, "", searchType, getQueryRecordType(channelNo), zone, false, getChannelWithChannelNum(channelNo).getStorageType(), callback);
    }

    /** plays the channel from start to end; 0 when it starts */
    public int startPlayback(int channelNo, Calendar startTime, Calendar endTime, boolean isForceStartPlay) {
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        Channel channel = getChannelWithChannelNum(channelNo);
        if (player == null || channel == null || startTime == null) {
            return -1;
        }
        // The start time is stored before the record lookup, so it is kept even if no record is
        // found or the start fails.
        setStartTime(channelNo, startTime);
        TDHardPlayFile file = getHaldFileByPlayTime(channelNo, startTime);
        if (file == null && delegate != null) {
            List<TDHardPlayFile> files = delegate.getPlayBackVideoFiles(channelNo, startTime);
            if (files != null && !files.isEmpty()) {
                file = files.get(0);
            }
        }
        // When no record is found, the previous playing record is kept.
        if (file != null) {
            playingFiles.put(channelNo, file);
        }
        // The decryption password is read for the channel's id.
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        int result;
        // Devices that play by file get a file-based start with the channel's storage and record
        // type; others get a time-based start with an empty name.
        if (tdEasyDevice != null && tdEasyDevice.isPlayBackByFileEnable()) {
            // A playback already running is stopped first unless the start is forced.
            if (player.isRealStartPlayBack() && !isForceStartPlay) {
                player.stopPlayback();
            }
            result = player.startPlaybackByFile(startTime, endTime, channel.getStorageType(), password, getQueryRecordType(channelNo));
        } else {
            result = player.startPlayback("", startTime, endTime, password);
        }
        // Only cloud-storage channels report a failed start to the delegate; the result is
        // returned either way.
        if (result != 0 && channel.getStorageType() == Enum.StorageType.CLOUD_PLAY.getValue() && delegate != null) {
            delegate.cloudFilePlaybackError(-1, player, channelNo);
        }
        return result;
    }

    public boolean isRealStartPlayBack(int channelNo) {
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        return player != null && player.isRealStartPlayBack();
    }

    /** moves the channel's playing to the time; 0 when the player was playing */
    public int playbackSeek(int channelNo, Calendar time) {
        TDPlayer player = getPlayerWithChannelNo(channelNo);
        // Seeking needs a player that is really playing; otherwise -1 is returned and nothing is
        // stored.
        if (player == null || time == null || !player.isRealStartPlayBack()) {
            return -1;
        }
        setStartTime(channelNo, time);
        TDHardPlayFile file = getHaldFileByPlayTime(channelNo, time);
        // If no stored record holds the time, the previous playing record stays.
        if (file != null) {
            playingFiles.put(channelNo, file);
        }
        player.playBackSeek(time);
        return 0;
    }
}

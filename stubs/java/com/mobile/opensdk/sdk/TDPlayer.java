/*
 * Stand-in for the device SDK (com.mobile.opensdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.opensdk.sdk;

import android.os.Message;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TDPlayer {
    private final String deviceId;
    private final int channelNum;
    private int streamType;
    private final String playerId;
    private final int handle;
    private Handler handler;
    private boolean playing;
    private boolean playingBack;
    private boolean recording;
    private String recordPath;
    private long recordStart;

    /** the players made, so that a device gone offline ends the playbacks of its disk */
    private static final java.util.Set<TDPlayer> PLAYERS = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));

    public TDPlayer(String deviceId, int channelNum, int streamType) {
        this.deviceId = deviceId;
        this.channelNum = channelNum;
        this.streamType = streamType;
        this.handle = DeviceWorld.get().newHandle();
        this.playerId = deviceId + "_" + channelNum + "_" + handle;
        PLAYERS.add(this);
    }

    /** the device is gone offline: the playbacks of its disk lose their stream and fail */
    public static void deviceOffline(String deviceId) {
        for (TDPlayer p : PLAYERS.toArray(new TDPlayer[0])) {
            if (p.deviceId.equals(deviceId) && p.playingBack && !p.fromCloud) {
                p.playingBack = false;
                p.playing = false;
                p.report(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED);
            }
        }
    }

    public String getDeviceId() { return deviceId; }
    public int getChannelNum() { return channelNum; }
    public int getStreamType() { return streamType; }
    public String getPlayerId() { return playerId; }
    public boolean getPlayStatus() { return playing; }
    public boolean getRecordStatus() { return recording; }
    public void setHandler(Handler handler) { this.handler = handler; }

    /** sends the player's state to the handler on the main thread: what = the message code, obj = the player id */
    private void report(TDConstants.TDMessageCode code) {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        DeviceWorld.get().post(() -> h.sendMessage(Message.obtain(h, code.getValue(), playerId)));
    }

    /**
     * connects to the channel; 0 when the device and channel exist, the first frame then comes to the handler
     * (on a device with a video password, the encrypted video comes instead, until videoDecrypt is given it)
     */
    public int startRealPlay() {
        DeviceWorld.WHost host = DeviceWorld.get().host(deviceId);
        if (host == null || channelNum < 1 || channelNum > host.channels.size()) {
            DeviceWorld.get().setLastError(DeviceWorld.ERR_NO_HOST);
            report(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP);
            return -1;
        }
        playing = true;
        if (isRealPlayEncrypt()) {
            hasFirstFrame = false;
            report(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT);
            return 0;
        }
        hasFirstFrame = true;
        drawFrame();
        report(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME);
        return 0;
    }

    public int stopRealPlay() {
        if (recording) {
            stopLocalRecord();
        }
        boolean was = playing;
        playing = false;
        if (was) {
            report(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY);
        }
        return 0;
    }

    public void stopPlayback() {
        boolean was = playingBack;
        playingBack = false;
        playing = false;
        paused = false;
        if (was) {
            // the end reaches the handler only if the playback was not started again meanwhile
            DeviceWorld.get().post(() -> {
                if (!playingBack) {
                    report(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER);
                }
            });
        }
    }

    /** saves a plain frame (no decoding here) as a picture at the path asked for */
    public int capturePicture(String path) {
        if (!playing || path == null) {
            return -1;
        }
        return writeFile(path, "snapshot " + playerId) ? 0 : -1;
    }

    public int startLocalRecord(String path) {
        if (!playing || path == null) {
            return -1;
        }
        recordPath = path;
        recordStart = System.currentTimeMillis();
        recording = writeFile(path, "record " + playerId);
        return recording ? 0 : -1;
    }

    public int stopLocalRecord() {
        if (recording && recordPath != null) {
            // the recording ends with a mark of how long it ran
            try (FileOutputStream out = new FileOutputStream(recordPath, true)) {
                out.write(("\nend " + playerId + " after " + (System.currentTimeMillis() - recordStart) + " ms\n").getBytes());
            } catch (IOException e) {
                // the file stays as it was started
            }
        }
        recording = false;
        recordPath = null;
        return 0;
    }

    private static boolean writeFile(String path, String text) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(text.getBytes());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setPlayerDefaultMute(boolean arg0) {}
    public void setShowConnectProgress(boolean arg0) {}
    public void audioFocus() {}
    public int updateHardPlay(int[] arg0) { return framePlaying(arg0); }
    /** the player's handle while it is connected to the device (playing, or locked by its video password), else -1 */
    public int getPlayFd() { return playing || playingBack ? handle : -1; }
    /** the password given to the playback of the day from dayStart, offset ms into it */
    public void playBackVideoDecryptByFile(Calendar dayStart, Calendar dayEnd, long offset, String password) {
        Calendar start = (Calendar) dayStart.clone();
        start.setTimeInMillis(dayStart.getTimeInMillis() + offset);
        playBackVideoDecrypt(start, dayEnd, password);
    }
    /** the password given to a locked playback: the right one plays from start, a wrong one fails */
    public void playBackVideoDecrypt(Calendar start, Calendar end, String password) { startPlayBackAt(start, end, password); }
    /** the channel's records on the device's disk between start and stop (recordType -1: all types) */
    public void findPlaybackFileList(Calendar day, Calendar start, Calendar stop, String session, Object searchType, int recordType, PlayBackTimeZoomInfo zone, boolean personCar, TDSDKListener.TDFindPlaybackFileListCallback cb) {
        findPlaybackFileList(day, start, stop, session, searchType, recordType, zone, personCar, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue(), cb);
    }

    /** the same in the storage asked (Enum.StorageType): the disk, or the cloud, which keeps the records made while the channel's cloud storage is in force */
    public void findPlaybackFileList(Calendar day, Calendar start, Calendar stop, String session, Object searchType, int recordType, PlayBackTimeZoomInfo zone, boolean personCar, int storageType, TDSDKListener.TDFindPlaybackFileListCallback cb) {
        searchedStorage = storageType;
        DeviceWorld.WHost host = DeviceWorld.get().host(deviceId);
        final List<TDHardPlayFile> files = new ArrayList<>();
        if (host != null && start != null && stop != null) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            long kept = storageType != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue() ? Long.MIN_VALUE
                    : host.channels.stream().filter(c -> c.num == channelNum).mapToLong(c -> com.mobile.platform.CloudRoutes.keptSince(c.id)).min().orElse(Long.MAX_VALUE);
            for (DeviceWorld.WRecord r : DeviceWorld.get().records(deviceId, channelNum, start.getTimeInMillis(), stop.getTimeInMillis())) {
                if ((recordType != -1 && recordType != 0 && r.type != recordType) || r.start < kept) {
                    continue;
                }
                TDHardPlayFile file = new TDHardPlayFile();
                Calendar s = Calendar.getInstance();
                s.setTimeInMillis(r.start);
                Calendar e = Calendar.getInstance();
                e.setTimeInMillis(r.end);
                file.setCalendarStartTime(s);
                file.setCalendarStopTime(e);
                file.setStrStartTime(f.format(s.getTime()));
                file.setStrStopTime(f.format(e.getTime()));
                // a file's type as the device answers it: 0 manual, 2 timed, 1 an alarm's
                file.setRecordType(r.type == TDEnumeration.RecordType.RecordManual.getValue() ? 0
                        : r.type == TDEnumeration.RecordType.RecordTime.getValue() ? 2 : 1);
                files.add(file);
            }
        }
        final boolean known = host != null;
        // the answer names the storage searched
        DeviceWorld.get().post(() -> {
            if (!known) {
                cb.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), storageType);
            } else if (files.isEmpty()) {
                cb.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), storageType);
            } else {
                cb.onSuccess(files, storageType);
            }
        });
    }

    private TDSDKListener.TDConnectProgressCallBack connectProgress;

    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack cb) { connectProgress = cb; }

    /** the answer comes before the stop's end check, so a playback that it starts again gets no end */
    public void releasePlayback(TDSDKListener.TDReleasePlaybackCallBack cb) {
        DeviceWorld.get().post(cb::onSuccess);
        stopPlayback();
    }

    // the view the video is shown in: a plain surface in the father view, filled with one colour

    private FrameLayout fatherView;
    private SurfaceView surfaceView;

    public void initWithFatherView(FrameLayout father) {
        fatherView = father;
        if (father == null) {
            return;
        }
        if (surfaceView == null) {
            surfaceView = new SurfaceView(father.getContext());
        }
        if (surfaceView.getParent() != father) {
            if (surfaceView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            father.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayerWindowsChanged(FrameLayout father) { initWithFatherView(father); }
    public void setBackWindowsChanged(FrameLayout father) { initWithFatherView(father); }
    public FrameLayout getSurfaceView() { return fatherView; }
    public FrameLayout getFrameLayout() { return fatherView; }

    public void removeOrAddVideoSurface(boolean remove) {
        if (surfaceView != null) {
            surfaceView.setVisibility(remove ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    public void refreshSufaceView() { drawFrame(); }

    private void drawFrame() {
        if (surfaceView == null || surfaceView.getHolder().getSurface() == null || !surfaceView.getHolder().getSurface().isValid()) {
            return;
        }
        android.graphics.Canvas c = surfaceView.getHolder().lockCanvas();
        if (c != null) {
            c.drawColor(android.graphics.Color.DKGRAY);
            surfaceView.getHolder().unlockCanvasAndPost(c);
        }
    }

    // what the screens set on a player and read back

    private boolean newCreatePlayer = true;
    private int bufferedFrameCount;
    private boolean supportRealTimePos;
    private boolean autoSwitchResolution;
    private boolean removeSurface;
    private int contentMode;
    private int decoderType;
    private boolean hasFirstFrame;
    private boolean videoEncrypt;
    private boolean videoVip;
    private boolean playByVipModeSuccess;
    private boolean haveShowLostVideo;
    private boolean haveShowLongNoFrame;
    private int currentPlayTime;
    private boolean soundOpen;
    private boolean talking;
    private boolean stopHaveLastFrame;
    private RealPlayProgressInfo.OnUpdateProgressListener progressListener;
    private RealPlayStageInfo stage;
    private boolean progressShown;

    public boolean isNewCreatePlayer() { return newCreatePlayer; }
    public void setNewCreatePlayer(boolean b) { newCreatePlayer = b; }
    /** the stream that the next startRealPlay plays, as getStreamType reports it */
    public void setVideoStream(int stream) { streamType = stream; }
    public int getBufferedFrameCount() { return bufferedFrameCount; }
    public void setVideoBufferedFrameCount(int count) { bufferedFrameCount = count; }
    public boolean isSupportRealTimePosAbility() { return supportRealTimePos; }
    public void setSupportRealTimePosAbility(boolean b) { supportRealTimePos = b; }
    public void setAutoSwitchResolution(boolean b) { autoSwitchResolution = b; }
    public void setRemoveSurfacce(boolean b) { removeSurface = b; }
    public void setPlayerContentMode(int mode) { contentMode = mode; }
    public void setVideoDecoderType(int type) { decoderType = type; }
    public int getDecoderType() { return decoderType; }
    public boolean isHasFirstFrame() { return hasFirstFrame; }
    public void setHasFirstFram(boolean b) { hasFirstFrame = b; }
    public void setVideoEncrypt(boolean b) { videoEncrypt = b; }
    public boolean isVideoEncrypt() { return videoEncrypt; }
    public boolean getIsVideoVip() { return videoVip; }
    public void setVideoVip(boolean b) { videoVip = b; }
    public boolean getIsPlayByVipModeSuccess() { return playByVipModeSuccess; }
    public void setPlayByVipModeSuccess(boolean b) { playByVipModeSuccess = b; }
    public boolean isHaveShowLostVideo() { return haveShowLostVideo; }
    public void setHaveShowLostVideo(boolean b) { haveShowLostVideo = b; }
    public boolean isHaveShowLongNoFrame() { return haveShowLongNoFrame; }
    public void setHaveShowLongNoFrame(boolean b) { haveShowLongNoFrame = b; }
    public int getCurrentPlayTime() { return currentPlayTime; }
    public void setCurrentPlayTime(int t) { currentPlayTime = t; }
    public void setStopHaveLastFrame(boolean b) { stopHaveLastFrame = b; }
    public String getRealDeviceId() { return deviceId; }
    public boolean getOpenSoundStatus() { return soundOpen; }
    public int openSound() { soundOpen = playing || playingBack; return soundOpen ? 0 : -1; }
    public int closeSound() { soundOpen = false; return 0; }
    public boolean getTalkStatus() { return talking; }

    /** 0: the device is reached on the local network, 1: from outside (the stand-in's hosts have no address then) */
    public int getStreamConnectType(android.content.Context context) {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        if (h == null || !playing) {
            return -1;
        }
        return h.address == null || h.address.isEmpty() ? 1 : 0;
    }

    public String getVideoConnectIp(android.content.Context context) {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        return h == null ? "" : h.address;
    }

    /** no stream is received: the plain frame has no bytes */
    public int realPlayGetRxBytesPerSec() { return 0; }

    /** a video password set on the device asks for decryption before the picture shows */
    public boolean isRealPlayEncrypt() { return DeviceWorld.get().setting(deviceId, "videoPassword") != null; }

    public void videoDecrypt(String password, TDSDKListener.TDRealPlayDecryptCallBack cb) {
        Object key = DeviceWorld.get().setting(deviceId, "videoPassword");
        final boolean ok = key == null || key.equals(password);
        if (ok) {
            videoEncrypt = false;
        }
        DeviceWorld.get().post(() -> {
            cb.onSuccess(ok);
            // the right password decrypts the video that plays: its first frame comes
            if (ok && playing && !hasFirstFrame) {
                hasFirstFrame = true;
                drawFrame();
                report(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME);
            }
        });
    }

    public void setUpdateLoadingProgressListener(RealPlayProgressInfo.OnUpdateProgressListener l) { progressListener = l; }
    public void updateNewStageInfo(RealPlayStageInfo info) { stage = info; }
    public void resumeRealPlayProgress() { progressShown = !hasFirstFrame; }
    public void stopRealPlayProgress() { progressShown = false; }
    public void hideRealPlayProgress() { progressShown = false; }

    public int captureThumbPicture(String path) { return capturePicture(path); }

    // PTZ: each command is kept with the channel's settings as the device would act on it

    private int ptz(String what, int value) {
        if (!playing) {
            DeviceWorld.get().setLastError(DeviceWorld.ERR_NO_HOST);
            return -1;
        }
        return DeviceWorld.get().putSetting(deviceId, "ptz/" + channelNum + "/" + what, value) ? 0 : -1;
    }

    public int controlPTZ(int direction, int speed) { return ptz("direction", direction); }

    public void controlPTZ(int direction, int speed, TDSDKListener.TDPTZControlCallBack cb) {
        final int r = controlPTZ(direction, speed);
        DeviceWorld.get().post(() -> {
            if (r == 0) {
                cb.onSuccess(true);
            } else {
                cb.onError(DeviceWorld.get().getLastError());
            }
        });
    }

    public int controlZoom(int zoom, int speed) { return ptz("zoom", zoom); }
    public int controlPreset(int action, int speed, int position) { return ptz("preset/" + position, action); }
    public int setDDNSCruise(int position, boolean on) { return ptz("cruise/" + position, on ? 1 : 0); }
    public int controlWiper(int on) { return ptz("wiper", on); }
    public int sendDevice3DPoint(boolean on) { return ptz("3d", on ? 1 : 0); }

    public void set3DLocation(int channel, LocationConfig config, TDSDKListener.TDSet3DCallBack cb) {
        final boolean ok = playing && DeviceWorld.get().putSetting(deviceId, "ptz/" + channel + "/3dLocation", config);
        DeviceWorld.get().post(() -> {
            cb.onStart();
            if (ok) {
                cb.onSuccess();
            } else {
                cb.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }

    // talk

    public void startVoiceTalk(boolean channelTalk, TDSDKListener.TDOpenTalkCallback cb) {
        final boolean ok = DeviceWorld.get().host(deviceId) != null;
        talking = ok;
        DeviceWorld.get().post(() -> {
            if (ok) {
                cb.onSuccess();
            } else {
                cb.onError(DeviceWorld.ERR_NO_HOST);
            }
        });
    }

    public void stopVoiceTalk() { talking = false; }
    public void setVoiceTalkStatus(boolean talk, boolean sound) {
        talking = talk;
        soundOpen = sound;
    }

    // playback of the device's records

    private Calendar playBackStart;
    private Calendar playBackEnd;
    private boolean paused;
    private boolean fromCloud;
    /** the storage (Enum.StorageType) of the player's last search */
    private int searchedStorage;
    private int playBackRate;
    private int reCount;
    private boolean supportAliPlayback4Full;
    private boolean aliPlayBack4Full;
    private final java.util.Set<Integer> syncGroups = new java.util.HashSet<>();

    /** a device with a video password sends its records locked until the right one is given (none given: locked; a wrong one: decryption failed); an offline device sends none */
    private int startPlayBackAt(Calendar start, Calendar end, String password) {
        DeviceWorld.WHost host = DeviceWorld.get().host(deviceId);
        if (host == null || start == null || end == null) {
            DeviceWorld.get().setLastError(DeviceWorld.ERR_NO_HOST);
            report(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED);
            return -1;
        }
        if (!fromCloud && new com.mobile.easysdk.sdk.TDEasyDevice(deviceId).getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (DeviceWorld.get().records(deviceId, channelNum, start.getTimeInMillis(), end.getTimeInMillis()).isEmpty()) {
            report(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE);
            return -1;
        }
        playBackStart = (Calendar) start.clone();
        playedSince = System.currentTimeMillis();
        playBackEnd = (Calendar) end.clone();
        playingBack = true;
        playing = true;
        paused = false;
        Object key = DeviceWorld.get().setting(deviceId, "videoPassword");
        hasFirstFrame = key == null || key.equals(password);
        if (!hasFirstFrame) {
            report(password == null || password.isEmpty() ? TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT
                    : TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED);
            return 0;
        }
        drawFrame();
        report(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME);
        return 0;
    }

    /** plays the records of the player's search session: from the storage that its last search asked */
    public int startPlayback(String fileName, Calendar start, Calendar end, String decrypt) {
        fromCloud = searchedStorage == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
        return startPlayBackAt(start, end, decrypt);
    }
    /** type: the storage asked (the cloud plays while the device is offline); password: the video password held for the channel */
    public int startPlaybackByFile(Calendar start, Calendar end, int type, String password, int index) {
        fromCloud = type == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
        return startPlayBackAt(start, end, password);
    }
    public boolean isRealStartPlayBack() { return playingBack; }
    public boolean getPlayBackStatus() { return playingBack && !paused; }
    public Calendar getPlayBackStartTime() { return playBackStart; }

    /** the time of the frame shown, in seconds */
    public int getPlayFrameTime() { return playBackStart == null ? 0 : (int) (playBackStart.getTimeInMillis() / 1000); }

    public void playBackSeek(Calendar time) {
        if (playingBack && time != null) {
            playBackStart = (Calendar) time.clone();
            playedSince = System.currentTimeMillis();
            report(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY);
        }
    }

    /** holds the playback at the frame playing */
    public int pausePlayback() {
        if (!playingBack) {
            return -1;
        }
        if (!paused && playBackStart != null) {
            playBackStart.setTimeInMillis(playBackStart.getTimeInMillis() + System.currentTimeMillis() - playedSince);
        }
        paused = true;
        return 0;
    }

    public int resumePlayback() {
        if (!playingBack) {
            return -1;
        }
        if (paused) {
            playedSince = System.currentTimeMillis();
        }
        paused = false;
        playBackRate = 0;
        return 0;
    }

    public int resumeVideoPlayback() { return resumePlayback(); }
    public int playBackFastForward(int rate) { return rateTo(rate); }
    public int playBackWard(int rate) { return rateTo(-rate); }
    /** as a device does: one frame (40 ms) on, then held there */
    public int playBackStep() {
        if (pausePlayback() != 0) {
            return -1;
        }
        if (playBackStart != null) {
            playBackStart.add(Calendar.MILLISECOND, 40);
        }
        return 0;
    }

    private int rateTo(int rate) {
        if (!playingBack) {
            return -1;
        }
        playBackRate = rate;
        return 0;
    }

    public void setPlayBackReCount(int count) { reCount = count; }
    public int addSyncPlaybackIntoGroup(int group) { return syncGroups.add(group) ? 0 : -1; }
    public int deleteSyncPlayback(int group) { return syncGroups.remove(group) ? 0 : -1; }
    public boolean isSupportAliPlayback4Full() { return supportAliPlayback4Full; }
    public void setSupportAliPlayback4Full(boolean b) { supportAliPlayback4Full = b; }
    public void setAliPlayBack4Full() { aliPlayBack4Full = supportAliPlayback4Full; }
    public void stopDownloadVideo() { downloading = false; }
    public void stopDownloadPlayback() { }

    private boolean downloading;

    /**
     * Downloads the channel's records between start and end to the file at path: a line with the
     * stretch of each record kept in it. Progress goes to cb (records written, of all) until all
     * are; -1 when no record lies between start and end.
     */
    public int startDownloadVideo(Calendar start, Calendar end, String path, TDSDKListener.TDConnectProgressCallBack cb) {
        final List<DeviceWorld.WRecord> found = DeviceWorld.get().records(deviceId, channelNum, start.getTimeInMillis(), end.getTimeInMillis());
        if (found.isEmpty() || path == null || !writeFile(path, "download " + deviceId + " channel " + channelNum + "\n")) {
            return -1;
        }
        downloading = true;
        downloadRecord(found, 0, start.getTimeInMillis(), end.getTimeInMillis(), path, cb);
        return 0;
    }

    private void downloadRecord(List<DeviceWorld.WRecord> found, int index, long from, long to, String path, TDSDKListener.TDConnectProgressCallBack cb) {
        DeviceWorld.get().post(() -> {
            if (!downloading) {
                return;
            }
            DeviceWorld.WRecord r = found.get(index);
            try (FileOutputStream out = new FileOutputStream(path, true)) {
                out.write((Math.max(r.start, from) + "-" + Math.min(r.end, to) + " type " + r.type + "\n").getBytes());
            } catch (IOException e) {
                downloading = false;
                return;
            }
            downloading = index + 1 < found.size();
            cb.onProgressChange(index + 1, found.size());
            if (downloading) {
                downloadRecord(found, index + 1, from, to, path, cb);
            }
        });
    }

    /** when playing went on from playBackStart */
    private long playedSince;

    /**
     * The time of the frame playing, in the device's local seconds, in out[0]: playing goes on
     * from where it started or was moved to; -1 while nothing plays.
     */
    private int framePlaying(int[] out) {
        if (!playingBack || paused || !hasFirstFrame || playBackStart == null) {
            return -1;
        }
        long at = playBackStart.getTimeInMillis() + System.currentTimeMillis() - playedSince;
        out[0] = (int) ((at + java.util.TimeZone.getDefault().getOffset(at)) / 1000);
        return 0;
    }
}

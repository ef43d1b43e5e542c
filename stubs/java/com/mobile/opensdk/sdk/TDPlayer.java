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
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import java.util.Calendar;

/**
 * Stand-in for the device SDK (com.mobile.opensdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
public class TDPlayer {
    private final String deviceId;
    private final int channelNum;
    private final int streamType;
    private final String playerId;
    private Handler handler;
    private boolean playing;
    private boolean playingBack;
    private boolean recording;
    private String recordPath;

    public TDPlayer(String deviceId, int channelNum, int streamType) {
        this.deviceId = deviceId;
        this.channelNum = channelNum;
        this.streamType = streamType;
        this.playerId = deviceId + "_" + channelNum + "_" + DeviceWorld.get().newHandle();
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

    /** connects to the channel; 0 when the device and channel exist, the first frame then comes to the handler */
    public int startRealPlay() {
        DeviceWorld.WHost host = DeviceWorld.get().host(deviceId);
        if (host == null || channelNum < 0 || channelNum >= host.channels.size()) {
            DeviceWorld.get().setLastError(DeviceWorld.ERR_NO_HOST);
            report(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP);
            return -1;
        }
        playing = true;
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
        playingBack = false;
        playing = false;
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
        recording = writeFile(path, "record " + playerId);
        return recording ? 0 : -1;
    }

    public int stopLocalRecord() {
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

    public void stopDownloadVideo() {}
    public void playBackSeek(Calendar arg0) {}
    public void setPlayerDefaultMute(boolean arg0) {}
    public void setVideoDecoderType(int arg0) { }
    public void setShowConnectProgress(boolean arg0) {}
    public boolean isRealStartPlayBack() { return false; }
    public int startPlaybackByFile(Calendar arg0, Calendar arg1, int arg2, String arg3, int arg4) { return 0; }
    public int startPlayback(String arg0, Calendar arg1, Calendar arg2, String arg3) { return 0; }
    public void audioFocus() {}
    public void closeSound() {}
    public void openSound() {}
    public int updateHardPlay(int[] arg0) { return 0; }
    public SurfaceView getSurfaceView() { return null; }
    public int getPlayFd() { return 0; }
    public FrameLayout getFrameLayout() { return null; }
    public void playBackVideoDecryptByFile(Calendar arg0, Calendar arg1, int arg2, String arg3) {}
    public void playBackVideoDecrypt(Calendar arg0, Calendar arg1, String arg2) {}
    public boolean isVideoEncrypt() { return false; }
    public void findPlaybackFileList(Calendar arg0, Calendar arg1, Calendar arg2, String arg3, Object arg4, int arg5, PlayBackTimeZoomInfo arg6, boolean arg7, TDSDKListener.TDFindPlaybackFileListCallback arg8) {}
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack arg0) {}
    public void releasePlayback(TDSDKListener.TDReleasePlaybackCallBack arg0) {}
}

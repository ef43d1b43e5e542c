package com.mobile.opensdk.sdk;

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
    public void stopDownloadVideo() {}
    public void playBackSeek(Calendar arg0) {}
    public int getChannelNum() { return 0; }
    public void setPlayerDefaultMute(boolean arg0) {}
    public void setHandler(Handler arg0) {}
    public void setVideoDecoderType(int arg0) { }
    public void setShowConnectProgress(boolean arg0) {}
    public boolean isRealStartPlayBack() { return false; }
    public int startPlaybackByFile(Calendar arg0, Calendar arg1, int arg2, String arg3, int arg4) { return 0; }
    public void stopPlayback() {}
    public int startPlayback(String arg0, Calendar arg1, Calendar arg2, String arg3) { return 0; }
    public void audioFocus() {}
    public void closeSound() {}
    public void openSound() {}
    public int updateHardPlay(int[] arg0) { return 0; }
    public SurfaceView getSurfaceView() { return null; }
    public String getDeviceId() { return null; }
    public int getPlayFd() { return 0; }
    public FrameLayout getFrameLayout() { return null; }
    public void playBackVideoDecryptByFile(Calendar arg0, Calendar arg1, int arg2, String arg3) {}
    public void playBackVideoDecrypt(Calendar arg0, Calendar arg1, String arg2) {}
    public boolean isVideoEncrypt() { return false; }
    public void findPlaybackFileList(Calendar arg0, Calendar arg1, Calendar arg2, String arg3, Object arg4, int arg5, PlayBackTimeZoomInfo arg6, boolean arg7, TDSDKListener.TDFindPlaybackFileListCallback arg8) {}
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack arg0) {}
    public void releasePlayback(TDSDKListener.TDReleasePlaybackCallBack arg0) {}
}

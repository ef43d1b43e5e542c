package com.mobile.wiget.business;

import com.mobile.common.vo.SystemConfig;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevGuideController;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.device.share.MfrmPublicPlayBackController;
import com.mobile.device.video.mvp.model.VideoPlayMainCallBackModel;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationAutoSearchController;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioRecordController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;

/**
 * Stand-in for the device SDK (com.mobile.wiget.business): a plain replacement that lets the app's code run; no device is reached.
 */
public class BusinessController {
    private static final BusinessController INSTANCE = new BusinessController();

    public static BusinessController getInstance() { return INSTANCE; }
    public void stopTaskEx(long arg0) {}
    public int startTask(long arg0) { return 0; }
    public int stopTask(long arg0) { return 0; }
    public int getLastErrorCode() { return 0; }
    public void setMainNotifyListener(RsMfrmSmartAudioRecordController arg0) {}
    public long sdkStartAudioAMRPlay(int arg0, String arg1) { return 0; }
    public int sdkStopAudioAMRPlay(long arg0) { return 0; }
    public int sdkStartRecordAMR(int arg0, String arg1) { return 0; }
    public String getServerUrl() { return null; }
    public int sdkStopRecordAMR(int arg0) { return 0; }
    public void setMainNotifyListener(RsMfrmSmartDiskController arg0) {}
    public void stopTaskEx(int arg0) {}
    public SystemConfig getSystemConfig() { return null; }
    public int stopTask(int arg0) { return 0; }
    public void setMainNotifyListener(MfrmDevActivationAutoSearchController arg0) {}
    public Object getAllHosts() { return null; }
    public void sdkLogoffHost(int arg0) {}
    public void setMainNotifyListener(WifiConnectDeviceController arg0) {}
    public String md5ToBase64Code(String arg0) { return null; }
    public int islogin() { return 0; }
    public void changeAreaIp(int arg0, String arg1) {}
    public Object getAllRecordFiles() { return null; }
    public Object getSeniorSearch(String arg0, String arg1, String[] arg2) { return null; }
    public Object getSurfaceViewEx(int arg0) { return null; }
    public void setMainNotifyListener(MfrmPublicLiveController arg0) {}
    public void setMainNotifyListener(Object arg0) {}
    public void sdkRealplayStop(int arg0) {}
    public int sdkRealplayOpenSound(int arg0) { return 0; }
    public void sdkTalkControl(int arg0, int arg1, int arg2) {}
    public String getVideoDecrypt(int arg0, String arg1) { return null; }
    public int sdkVideoDecrypt(int arg0, String arg1) { return 0; }
    public int sdkRealplayCloseSound(int arg0) { return 0; }
    public void sdkStopTalk(int arg0) {}
    public int sdkStartRecord(int arg0, String arg1) { return 0; }
    public int sdkRealplayCapturePic(int arg0, int arg1, String arg2) { return 0; }
    public int sdkStopRecord(int arg0) { return 0; }
    public void setMainNotifyListener(MfrmPublicPlayBackController arg0) {}
    public int sdkHardplayCapturePic(int arg0, int arg1, String arg2) { return 0; }
    public void setMainNotifyListener(MfrmAlertSetController arg0) {}
    public String buss_decode_base64_to_des_to_src(String arg0) { return null; }
    public int setWiFiInfo(String arg0, String arg1, Boolean arg2) { return 0; }
    public String getWiFiInfo(String arg0) { return null; }
    public int stopSearchSmartIPC(int arg0) { return 0; }
    public void setMainNotifyListener(MfrmNewSmartSearchDevGuideController arg0) {}
    public String getQrCodeEx(String arg0, String arg1, String arg2, String arg3) { return null; }
    public int sdkMakeQrcodePicture(String arg0, String arg1) { return 0; }
    public void setMainNotifyListener(VideoPlayMainCallBackModel arg0) {}
    public boolean isMaxHwSurfaceView() { return false; }
    public void setMainNotifyListenerFromLogonController(LogonController arg0) {}
    public Object getLocalAllHosts() { return null; }
    public Object userRegisteEx() { return null; }
    public String getIpByHostId(String arg0) { return null; }
    public Object getSipListCfg() { return null; }
    public interface MainNotifyListener {
        void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4);
    }
}

package com.garsavia.realply.prenster;
import android.text.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.bean.TimeShow;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Live-view presenter that sends PTZ, zoom, preset and cruise commands to the player bound to a
 * surface view. Every entry point returns early when realPlayView is null.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private RPMRealPlayViewContract realPlayView;

    private int currenntOritation;
    /**
     * Last direction handed to the device; compared against new requests to drop repeats.
     */
    private int lastOritation;
    /**
     * True once a command has been answered or sent synchronously; chooses between the two send
     * paths in controlPTZ.
     */
    private boolean isHaveResponse = false;

    /**
     * Builds the path as RECORDFILE_PATH + device-channel-timestamp + extension. Returns "" when
     * hostId is empty or no host matches, so callers must treat "" as no file name.
     */
    private String getRecordFileName(String hostId, Client_DVR_TIME time, String deviceName, String channelName) {
        if (TextUtils.isEmpty(hostId)) {
            return "";
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return "";
        }
        // java.util.Date counts years from 1900 and months from 0, while Client_DVR_TIME months
        // are 1-based. A month of 1 becomes 0, January.
        Date date = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);
        // The 14-digit stamp uses the default time zone, and for one device and channel the names
        // sort in time order.
        String strTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        // Ali-connected devices record as mp4, all others as sdv
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + deviceName + "-" + channelName + "-" + strTime + ".mp4";
        }
        return AppMacro.RECORDFILE_PATH + deviceName + "-" + channelName + "-" + strTime + ".sdv";
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        // Adds 1 so the month is 1-based, matching the subtraction in getRecordFileName.
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    @Override
    public void controlPTZ(VideoSufaceView surfaceView, int oritation) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ start params: surfaceView=" + surfaceView + ", oritation=" + oritation);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end realPlayView is null");
            return;
        }
        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            return;
        }
        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end not start playing ");
            realPlayView.showToastMsg(BCLStringUtils.getString((R.string.rpm_device_videoplay_nostartplay)));
            return;
        }
        // Stored before sending, so the callbacks record the most recent request, which may be
        // newer than the one they answer.
        currenntOritation = oritation;
        // isHaveResponse starts false, so the first command goes through the synchronous branch
        // below. That branch and both callbacks set it true, so later commands use the callback
        // path. While a callback-path request is pending the flag is false again, and a command
        // arriving then is sent synchronously.
        if (isHaveResponse) {
            // Repeats of the last sent direction are dropped. Only a new direction, or the value
            // 100, reaches the device.
            if (lastOritation != oritation || oritation == 100) {
                isHaveResponse = false;
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ start" + " params: oritation=" + oritation + ", speed=" + getSpeed(td.getDeviceId()));
                td.controlPTZ(oritation, getSpeed(td.getDeviceId()), new TDSDKListener.TDPTZControlCallBack() {
                    @Override
                    public void onSuccess(boolean result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess" + " result:" + result);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess realPlayView is null");
                            return;
                        }
                        // When the view is gone the callback returns before this point, so the
                        // flag stays false and later commands take the synchronous branch.
                        lastOritation = currenntOritation;
                        isHaveResponse = true;
                        if (!result) {
                            // A false result resends the latest requested direction, not
                            // necessarily the one this request carried.
                            td.controlPTZ(currenntOritation, getSpeed(td.getDeviceId()));
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError" + " result:" + errorCode);
                        BCLLog.e("sdkPTZControl return errorCode:" + errorCode);
                        if (realPlayView == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError realPlayView is null");
                            return;
                        }
                        if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                            realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                        }
                        // Unlike onSuccess, this resends the direction captured when the request
                        // was made.
                        td.controlPTZ(oritation, getSpeed(td.getDeviceId()));
                        lastOritation = currenntOritation;
                        isHaveResponse = true;
                    }
                });
            }
        } else {
            if (lastOritation != oritation || oritation == 100) {
                int nResult = td.controlPTZ(oritation, getSpeed(td.getDeviceId()));
                if (nResult == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                }
                lastOritation = currenntOritation;
                isHaveResponse = true;
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
    }

    @Override
    public void controlZoom(VideoSufaceView surfaceView, int oritation) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom start params: surfaceView=" + surfaceView + ", oritation=" + oritation);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end realPlayView is null");
            return;
        }
        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td != null) {
            if (!td.getPlayStatus()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end not start playing");
                realPlayView.showToastMsg(BCLStringUtils.getString((R.string.rpm_device_videoplay_nostartplay)));
                return;
            }
            // Zoom has no duplicate filter, so every call is sent. Only the two result codes below
            // produce a message; other failures are silent.
            int nResult = td.controlZoom(oritation, getSpeed(td.getDeviceId()));
            if (nResult == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_ptz_lower));
            }
            //未开启预览
            else if (nResult == TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue()) {
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            }
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end td is null");
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlZoom end");
    }


    private void dealTDDevicePositionCallback(VideoSufaceView surfaceView, int errorType, TDPtzPosInfo position) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback start params: " + "surfaceView=" + surfaceView + ", cmd=" + errorType + ", position=" + position);
        // errorType carries a command code here; -1 means there is nothing to update.
        if (errorType == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end cmd=-1");
            return;
        }
        if (position == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end position=null");
            BCLLog.e("dealTDDevicePositionCallback:position == null");
            return;
        }
        // -1 is passed for an axis not read for this code. Codes 103–104 read pan only, 101–102
        // tilt only, 105–109 both, and any other code passes -1 for both.
        int x = -1;
        int y = -1;
        switch (errorType) {
            case 103:
            case 104:
                x = position.getUsPanPosition();
                break;

            case 101:
            case 102:
                y = position.getUsTiltPosition();
                break;

            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                x = position.getUsPanPosition();
                y = position.getUsTiltPosition();
                break;
        }
        if (realPlayView != null && surfaceView != null) {
            realPlayView.resetDevicePosition(surfaceView, x, y, errorType);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end");
    }


    /**
     * Sets or calls a preset on the channel shown in surfaceView.
     */
    @Override
    public void controlPreset(VideoSufaceView surfaceView, int oritation, int position, boolean isSetPreset) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isSetting=" + isSetPreset);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end host is null");
            return;
        }
        // Only hosts both configured and currently connected over P2P need the Wg version check.
        // All other connection types send the preset at once.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && host.getiCurConntype() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion onSuccess" + " result:" + result);
                    // Presets need a Wg version that passes check 1008. A failed version query is
                    // treated as unsupported too.
                    boolean isNew = CheckWgVersionUtil.isNewWgVersion(1008, result);
                    if (!isNew) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    } else {
                        dealControlPreset(surfaceView, oritation, position, isSetPreset);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset->getWgVersion onError" + " result:" + errorCode);
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });
            // The command runs later in the callback, so the end log below is written only on the
            // non-P2P path.
            return;
        } else {
            dealControlPreset(surfaceView, oritation, position, isSetPreset);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPreset end");
    }


    /**
     * Requires an active stream. The command is sent synchronously with the speed for this device.
     */
    private void dealControlPreset(VideoSufaceView surfaceView, int oritation, int position, boolean isSetPreset) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isSetting=" + isSetPreset);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end tdPlayer is null");
            return;
        }
        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        int success = td.controlPreset(oritation, getSpeed(td.getDeviceId()), position);
        if (success != 0) {
            BCLLog.e("sdkPTZControl return -1");
            // Any nonzero result counts as failure. The message depends on whether a preset was
            // being set or called.
            ToastUtils.showShort(BCLStringUtils.getString(isSetPreset ? R.string.rpm_ptz_set_preset_failed : R.string.rpm_ptz_call_preset_failed));
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlPreset end");
    }


    @Override
    public void controlCruise(VideoSufaceView surfaceView, int oritation, int position, boolean isSetCruise) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isStart=" + isSetCruise);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end host is null");
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && host.getiCurConntype() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess" + " result:" + result);
                    // Cruise uses check 1009 instead of the preset's 1008; otherwise the flow
                    // matches controlPreset.
                    boolean isNew = CheckWgVersionUtil.isNewWgVersion(1009, result);
                    if (!isNew) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                    } else {
                        dealControlCruise(surfaceView, oritation, position, isSetCruise);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onError" + " result:" + errorCode);
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });
            return;
        } else {
            dealControlCruise(surfaceView, oritation, position, isSetCruise);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end");
    }

    /**
     * Starts or stops cruise on the playing channel, choosing the DDNS or P2P call by connection
     * type.
     */
    private void dealControlCruise(VideoSufaceView surfaceView, int oritation, int position, boolean isSetCruise) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise start params: surfaceView=" + surfaceView + ", oritation=" + +oritation + ", position=" + position + ", isStart=" + isSetCruise);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer td = getPlayerWithSufaceView(surfaceView);
        if (td == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end td is null");
            return;
        }

        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // The player's device id serves as the host id for this lookup and for getEasyDevice
        // below.
        Host host = TDDataSDK.getInstance().getHostById(td.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end host is null");
            return;
        }
        // DDNS on either the configured or the current connection uses the synchronous call with
        // no progress bar. A nonzero result is only logged.
        if (host.getiCurConntype() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            int nRet = td.setDDNSCruise(position, isSetCruise);
            if (nRet != 0) {
                BCLLog.e("sdkPTZControl return -1");
            }
        } else {
            realPlayView.showProgressBar();
            Channel channel = getCurSelectedChannel(surfaceView);
            if (channel == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end channel is null");
                return;
            }
            // The P2P call addresses the channel by its number on the device.
            int channelNo = channel.getiNum();
            TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(td.getDeviceId());
            if (tdDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end tdDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise start params: channelNo=" +channelNo + ", position=" + position + ", isStart=" + isSetCruise);
            // Both callbacks hide the progress bar. The toast reports start or stop according to
            // isSetCruise.
            tdDevice.setP2PCruise(channelNo, position, isSetCruise, new TDSDKListener.TDSetCruiseCallBack() {
                @Override
                public void onSuccess(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onSuccess" + " result:" + result);
                    ToastUtils.showShort(BCLStringUtils.getString(isSetCruise ? R.string.rpm_ptz_start_cruise_success : R.string.rpm_ptz_stop_cruise_success));
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onError" + " result:" + errorCode);
                    ToastUtils.showShort(BCLStringUtils.getString(isSetCruise ? R.string.rpm_ptz_start_cruise_failed : R.string.rpm_ptz_stop_cruise_failed));
                    realPlayView.hideProgressBar();
                }
            });
            realPlayView.showProgressBar();
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end");
    }


}

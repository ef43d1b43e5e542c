package com.mobile.device.alarm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

import java.io.File;

/**
 * Details of one alarm: its picture (downloaded on a tap when it is not on the phone yet), type,
 * time, device, channel and description; from here its recording is played back or the channel
 * is watched live. Opened from the alarm list with the Alarm ("alarm", fromType 1) or from a push
 * with the alarm's id ("id", fromType 2), which is then asked for.
 */
public class MfrmAlarmDetailController extends BaseController implements MfrmAlarmDetailView.MfrmAlarmDetailViewDelegate {
    private MfrmAlarmDetailView mfrmAlarmDetailView;
    private Alarm alarm;
    private String alarmId;
    private int fromType;
    private long getAlarmFd = -1;
    private long downloadFd = -1;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        alarm = (Alarm) bundle.getSerializable("alarm");
        alarmId = bundle.getString("id");
        fromType = bundle.getInt("fromType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarmdetail_controller);
        mfrmAlarmDetailView = (MfrmAlarmDetailView) findViewById(R.id.mfrmAlarmDetailView);
        mfrmAlarmDetailView.setDelegate(this);
        mfrmAlarmDetailView.setAlarmEnableImgVisibility(false);
        LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(this);
        if (alarm != null) {
            showAlarm();
        } else if (alarmId != null && !"".equals(alarmId)) {
            getAlarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarmId, messageCallBack);
            if (getAlarmFd == -1 || BusinessController.getInstance().startTask(getAlarmFd) != 0) {
                getAlarmFd = -1;
                T.showShort(this, R.string.device_alarm_getList_fail);
                return;
            }
            mfrmAlarmDetailView.alarmCircleView.showProgressBar();
        }
    }

    private String getPicturePath() {
        return AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
    }

    /** the alarm's picture when it is on the phone, else null */
    private Bitmap getPicture() {
        File file = new File(getPicturePath());
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private void showAlarm() {
        Bitmap bitmap = getPicture();
        if (bitmap == null) {
            mfrmAlarmDetailView.initData(alarm, BitmapFactory.decodeResource(getResources(), R.drawable.img_defult_2), false);
        } else {
            mfrmAlarmDetailView.initData(alarm, bitmap, true);
        }
    }

    /** LogonController downloaded the picture of this alarm */
    public void reflashPic(Alarm downloaded) {
        if (alarm == null || downloaded == null || !alarm.getStrId().equals(downloaded.getStrId())) {
            return;
        }
        Bitmap bitmap = getPicture();
        if (bitmap != null) {
            mfrmAlarmDetailView.showAlarmPic(bitmap, true);
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
        try {
            if (fd == getAlarmFd) {
                getAlarmFd = -1;
                mfrmAlarmDetailView.alarmCircleView.hideProgressBar();
                JSONObject json = new JSONObject(buf);
                if (json.getInt("ret") != 0) {
                    T.showShort(this, R.string.device_alarm_getList_fail);
                    return;
                }
                JSONObject obj = json.getJSONObject("content");
                alarm = new Alarm();
                alarm.setiAlarmStatus(obj.optInt("alarmStatus"));
                alarm.setStrId(obj.optString("sid", obj.optString("id")));
                alarm.setId(obj.optString("id"));
                alarm.setStrHostId(obj.optString("hostId"));
                alarm.setiHaveRead(obj.optInt("haveRead"));
                alarm.setStrAlarmType(obj.optString("alarmType"));
                alarm.setiAlarmTypeId(obj.optInt("alarmTypeId"));
                alarm.setStrDescription(obj.optString("description"));
                alarm.setiChannelNum(obj.optInt("channel"));
                alarm.setDtTime(obj.optString("dtTime"));
                alarm.setChannelCaption(obj.optString("channelCaption"));
                alarm.setChannelId(obj.optString("channelId"));
                alarm.setHostCaption(obj.optString("hostCaption"));
                alarm.setStrImage(getPicturePath());
                showAlarm();
            } else if (fd == downloadFd) {
                downloadFd = -1;
                mfrmAlarmDetailView.showProgress(false);
                JSONObject json = new JSONObject(buf);
                Bitmap bitmap = json.getInt("ret") == 0 ? getPicture() : null;
                if (bitmap == null) {
                    mfrmAlarmDetailView.setDownPicErrorTxt(getString(R.string.device_alarm_download_fail));
                    return;
                }
                mfrmAlarmDetailView.setDownPicErrorTxt(null);
                mfrmAlarmDetailView.showAlarmPic(bitmap, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int eventType, int param0, String param1, int param2, Object obj) {
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /** the alarm's host when it is logged on and its channel may be watched, else null (and a toast) */
    private Channel getPlayableChannel() {
        if (alarm == null) {
            return null;
        }
        if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
            T.showShort(this, R.string.device_notonline);
            return null;
        }
        Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
        if (host == null || alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= host.getChannels().size()) {
            T.showShort(this, R.string.no_authority);
            return null;
        }
        Channel channel = host.getChannels().get(alarm.getiChannelNum());
        if (channel == null || channel.getRmtRealplayAuth() != 1) {
            T.showShort(this, R.string.no_authority);
            return null;
        }
        return channel;
    }

    @Override
    public void onClickVidioPlay() {
        if (getPlayableChannel() == null) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", 3);
        startActivity(intent);
    }

    @Override
    public void onClickRemotePlay() {
        if (getPlayableChannel() == null) {
            return;
        }
        ARouter.getInstance().build(ARouterInterface.AM_ACTIVITY_REMOTE_PLAY).withSerializable("alarm", alarm).navigation(this);
    }

    @Override
    public void onClickDownAlarmPicture() {
        if (alarm == null || alarm.getDtTime() == null || downloadFd != -1) {
            return;
        }
        int useTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
        downloadFd = BusinessController.getInstance().sdkGetPicture(getPicturePath(), "", alarm.getStrHostId(),
                alarm.getiChannelNum() + 1, alarm.getiAlarmTypeId(), new Client_DVR_TIME(alarm.getDtTime()), 20,
                useTcp == 1 ? 1 : 0, messageCallBack);
        if (downloadFd == -1 || BusinessController.getInstance().startTask(downloadFd) != 0) {
            downloadFd = -1;
            mfrmAlarmDetailView.setDownPicErrorTxt(getString(R.string.device_alarm_download_fail));
            return;
        }
        mfrmAlarmDetailView.showProgress(true);
    }

    /** the alarm switch stays hidden on this screen */
    @Override
    public void changeNormalAlarmEnable() {
    }

    @Override
    public void changePortAlarmEnable() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
        if (getAlarmFd != -1) {
            BusinessController.getInstance().stopTask(getAlarmFd);
            getAlarmFd = -1;
        }
        if (downloadFd != -1) {
            BusinessController.getInstance().stopTask(downloadFd);
            downloadFd = -1;
        }
    }
}

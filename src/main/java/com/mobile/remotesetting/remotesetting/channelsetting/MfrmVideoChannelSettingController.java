/*
 * Drives the remote-settings menu for one channel of one device. onCreateFunc picks which menu
 * rows to show from the host's connection type, device type and gateway version, then starts
 * device queries, some at once and others staggered through MyHandler at multiples of 200 ms. Each
 * query keeps its task handle in a field, and MessageNotify matches each reply against those
 * fields, parses the JSON and updates MfrmVideoChannelSettingView. The read paths share
 * getDataCount so the single progress bar hides only when the outstanding count falls back to
 * zero. View clicks either open other setting screens with the host in a Bundle or send set
 * requests whose replies return through the same MessageNotify, and onDestroy stops the tasks
 * still held.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AbilityAssemble;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingPortAlarmConfigurationController;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingSystemConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChanneiListController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChannelConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingRecordConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingUsersManageController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.channelsetting.facealarm.FaceAlarmEnableController;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.FaceLibraryInfo;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.remotesetting.remotesetting.util.CheckWgVersionUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.NetUtils;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view calls the delegate methods below when a row is tapped. Every request is made with
 * messageCallBack, and MessageNotify recognises the reply only by comparing its first argument
 * with the stored task handles. Each handle field must therefore hold the value returned by the
 * latest call of its kind, or -1 when nothing of that kind is pending.
 */
public class MfrmVideoChannelSettingController extends BaseController implements MfrmVideoChannelSettingView.MfrmChannelSettingViewDelegate {

    /**
     * Found in onCreateFunc and given this controller as delegate; its public
     * rsCircleProgressBarView is the spinner shared by every request in this class.
     */
    private MfrmVideoChannelSettingView mfrmVideoChannelSettingView;
    /**
     * Set by getBundleData from the "Host" extra and replaced wholesale when a child screen
     * returns RESULT_CANCELED. It is null if the intent carried no extras, in which case
     * onCreateFunc starts no device query.
     */
    private Host host;
    /**
     * Read with a default of 1 and only forwarded to the face deployment screen.
     */
    private int IsChina;
    /**
     * The channel this menu edits, from the "Channel" extra. Its iNum is compared with host
     * channels in several replies, and iNum plus one is the channel argument for rename and flip.
     */
    private Channel channel;
    /**
     * Holds the name sent by onClickModifyChannelName until the rename reply arrives; only a ret
     * of 0 copies it into the channel objects.
     */
    private String channelCaption;
    // 报警推送开关
    private long getAlarmPushEnablefd = -1;
    /**
     * Like the other fd fields, -1 means no task of that kind is pending. Each request stops the
     * previous task of its kind with stopTask or stopTaskEx before storing the new handle, so a
     * reply carrying the older handle no longer matches its branch in MessageNotify.
     */
    private long setAlarmPushEnablefd = -1;
    //扩展设置基本信息
    private long basicInformationfd = -1;
    //延时刷新界面
    private Handler handler;
    //消息延时
    private int requestIndex;
    /**
     * Looked up once by route path in onCreateFunc. It maps the host id and connection type to a
     * logon handle, and a handle of -1 makes every caller in this class stop before sending
     * anything.
     */
    private ARouterInterface aRouterInterface;

    /**
     * Step in milliseconds between staggered queries. requestIndex is raised before each scheduled
     * message and the delay is requestIndex times this step, so three scheduled queries fire at
     * 200, 400 and 600 ms instead of all at once. onPause resets requestIndex to zero.
     */
    private final static int DELAYTIME = 200;
    /**
     * The enable value last sent by onClickAlarmPushEnable, pushed into the view only when the set
     * reply reports ret 0.
     */
    private int alarmPushEnable;

    //扩展设置基本信息-开始
    private ExtDevAlarmConfig alarmConfig = null;
    /**
     * alarmConfig above is filled by parseExtDecDetail from the extended-device reply; its type-4
     * LinkInfo entry supplies the linkage audio name and is rewritten when the audio screen
     * returns result code 2. This segment holds the parsed time_seg of the same reply.
     */
    private AlarmTimeSegment alarmTimeSegment = null;

    //语音上传相关
    private long getChannelDetailfd = -1;
    //预警计划相关
    private long getAlertPlanChannelsfd = -1;
    /**
     * Rebuilt from the voice-upload reply; when the current channel is among the enabled ones it
     * is narrowed to that channel alone.
     */
    private List<Channel> audioChannels = new ArrayList<>();
    /**
     * Channels whose alert plan state was 1 in the last alert plan reply; handed to the alert plan
     * screen under the key "channel".
     */
    private List<Channel> alertPlanChannels = new ArrayList<>();
    //智能LED灯相关
    private LightStatus lightStatus = null;
    /**
     * Values written into every LED slot when switching; 100 is also the level counted as lit when
     * a read reply is scanned.
     */
    private final int SET_LIGHT_STATUS_ON = 100;
    private final int SET_LIGHT_STATUS_OFF = 0;
    /**
     * True when the last read or successful set left at least one LED at 100.
     * onClickLightSettingSwitch sends off when it is true and on when it is false.
     */
    private boolean flag = false;
    /**
     * The value most recently sent by the switch; on a successful set reply flag becomes true only
     * if this equals SET_LIGHT_STATUS_ON.
     */
    private int lightState = 0;
    private long getLightStatusfd = -1;
    private long setLightStatusfd = -1;
    /**
     * Used to rebuild every LED slot from flag when a set reply fails, because setLightStatus
     * already overwrote the slots in place.
     */
    private final int LIGHT_ON = 100;
    private final int LIGHT_OFF = 0;

    // 设置红外灯模式
    private long getInfraredLamStatusfd = -1;
    /**
     * Infrared lamp read and set handles, both paired with the shared para field.
     */
    private long setInfraredLamStatusfd = -1;
    /**
     * Handle for the ability query in getHostNewVigilanceEnable; its reply decides between hiding
     * the voice and alert-plan rows and the version-based getOldVigilance path.
     */
    private long getVigilanceEnablefd = -1;
    /**
     * Handle for the face-alarm ability query started in onCreateFunc for gateway version 2000 and
     * newer.
     */
    private long getAbilityAssembleFd=-1;
    /**
     * Replaced by each infrared read or set. The set reply reads the requested value back from
     * para, so para must still hold the set's object when that reply arrives.
     */
    private ConfigCommonPara para = null;
    private final int TURN_OFF_STATUS = 0x00;
    private final int TURN_ON_STATUS = 0x01;
    /**
     * Last known lamp state, starting at off; onClickInfraredLampSwitch toggles from it, and only
     * read replies and successful set replies change it.
     */
    private int infraredLamStatus = TURN_OFF_STATUS;
    /**
     * Count of outstanding reads sharing the spinner. The requests that use it add one only when
     * the spinner view exists, and their replies subtract one and hide the spinner at zero. Set
     * requests other than setOfflineAlarmEnable leave it alone and hide the spinner directly.
     */
    private int getDataCount = 0;

    //离线报警(通告)
    private long getOfflineAlarmEnablefd = -1;
    private long setOfflineAlarmEnablefd = -1;

    //修改通道名称
    private long modifyChannelCaptionfd = -1;
    /**
     * Records whether the last rename reply succeeded.
     */
    private boolean isChannelNameChange = false;

    /**
     * Handle for the flip request sent by onClickChannelFilp.
     */
    private long setVideoFlipfd = -1;
    private long getFaceLibAndEnableFd = -1;
    /**
     * Face libraries gathered page by page; cleared when a fetch starts at index 0 and passed to
     * the face deployment screen as it stands at the time of the tap.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();
    /**
     * Offset of the next face library page; each successful page adds 20, and the ability reply
     * starts fetching from its current value.
     */
    private int faceLibIndex = 0;
    private String currentAudioName;
    /**
     * Null until an ability reply with bit 0 set arrives; then holds bits 0 to 6 of that value,
     * one per slot, and is passed as it is to FaceAlarmEnableController.
     */
    private int [] faceAlarmConfigAbilityArr;


    /**
     * Sets up the view, then chooses menu rows and queries. A null host gives connType -1, which
     * matches neither branch, so only initData runs. For P2P hosts the alarm push and offline
     * alarm reads start at once, and vigilance, smart-camera extras and the face ability follow,
     * some delayed through the handler. For DDNS hosts only the smart menu and the offline alarm
     * row are adjusted, and no device query starts here.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_channel_setting_controller);
        mfrmVideoChannelSettingView = (MfrmVideoChannelSettingView) findViewById(R.id.remote_setting_menu_view);
        mfrmVideoChannelSettingView.setDelegate(this);
        // Created before any sendEmptyMessageDelayed below and bound to the thread running
        // onCreateFunc, so the staggered queries run on that thread.
        handler = new MyHandler();
        requestIndex = 0;

        // Fetched by route path; the logon and host lookups below go through it.
        aRouterInterface = (ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // 根据连接方式显示不同的远程配置菜单
        int connType = host == null ? -1 : aRouterInterface.getHostConnectType(host.getStrId());

        // P2P branch. Record configuration is offered only for smart cameras that report recording
        // enabled, and the port alarm row only when the host has at least one alarm input.
        if (host != null && connType == EnumUtil.ConnType.P2P.getValue()) {
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                if (host.isRecordEnable()) {
                    mfrmVideoChannelSettingView.isShowRecordConfigurationRl(true);
                } else {
                    mfrmVideoChannelSettingView.isShowRecordConfigurationRl(false);
                }
            } else {
                mfrmVideoChannelSettingView.isShowRecordConfigurationRl(false);
            }
            if (host.getiAlarmInCount() <= 0) {
                mfrmVideoChannelSettingView.setPortAlarmConfigurationRlView(false);
            } else {
                mfrmVideoChannelSettingView.setPortAlarmConfigurationRlView(true);
            }
            mfrmVideoChannelSettingView.remotesettingMenuTxt(host);

            // Hidden by default; the smart-camera block below turns it back on when
            // CheckWgVersionUtil accepts version 1003.
            mfrmVideoChannelSettingView.setFormatCardView(false);

            // Both start at once and raise getDataCount, unlike the delayed queries below.
            getAlarmPushEnable();
            //获取离线报警通告
            getOfflineAlarmEnable();
            //根据版本号判断
            boolean isNewWg = aRouterInterface.isNewWgProtocol(host.getStrId());
            // Smart cameras skip vigilance. Other devices use the version-gated path for P2P hosts
            // on the old gateway protocol and otherwise try the ability query, which itself falls
            // back to the version-gated path on any failure.
            if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
                if (host.getiConnType() == ConnType.P2P.getValue() && !isNewWg) {
                    getOldVigilance();
                } else {
                    getHostNewVigilanceEnable();
                }
            }
            //alarm_smart有些菜单是固定有。所以下面不是else
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                // Smart cameras never show voice upload, alert plan or network rows here; each
                // extra below is gated by its own version number passed to CheckWgVersionUtil.
                mfrmVideoChannelSettingView.setAudioView(false);
                mfrmVideoChannelSettingView.setAlartPlanView(false);
                mfrmVideoChannelSettingView.setNetWorkView(false);
                //扩展设置--智能IPC相关
                if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setSmartIpcView(false);
                } else {
                    mfrmVideoChannelSettingView.setSmartIpcView(true);
                    // Created here; getExtDevDetail reuses it rather than building another.
                    alarmConfig = new ExtDevAlarmConfig();
                    // Message 2 reaches getExtDevDetail. Each accepted extra takes the next 200 ms
                    // slot: for example a smart camera passing all three gates schedules messages
                    // 2, 3 and 4 at 200, 400 and 600 ms, since smart cameras skip the vigilance
                    // scheduling above.
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(2,requestIndex*DELAYTIME);
                }
                //扩展设置--格式化SD卡
                if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setFormatCardView(false);
                } else {
                    mfrmVideoChannelSettingView.setFormatCardView(true);
                }

                //扩展设置--智能LED灯相关
                if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setSmartLightView(false);
                } else {
                    mfrmVideoChannelSettingView.setSmartLightView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(3,requestIndex*DELAYTIME);
                }
                //扩展设置--红外灯模式相关
                if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setSmartInfraredLamView(false);
                } else {
                    mfrmVideoChannelSettingView.setSmartInfraredLamView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(4,requestIndex*DELAYTIME);
                }
            }
            //smartIPC人脸报警规则<得到是否可以设置人脸报警>
            if (CheckWgVersionUtil.isNewWgVersion(2000, host.getWgVersion())) {
                // Queries the face-alarm ability for channel 0 when CheckWgVersionUtil accepts
                // version 2000; its reply may go on to page through face libraries.
                getAbilityAssembleForFaceAlarmConfig(0);
            }
        } else if (host != null && connType == ConnType.DDNS.getValue()) {
            // DDNS branch: smart cameras get the smart menu, and the offline alarm row is hidden
            // for every DDNS host.
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                //显示从联智能菜单
                mfrmVideoChannelSettingView.showDDNSSmartdView();
            }
            mfrmVideoChannelSettingView.isShowOfflineAlarmEnable(false);
        }
        // Runs for every connection type, including the null-host case.
        mfrmVideoChannelSettingView.initData(host, connType, channel);
    }



    /**
     * Requests the face-alarm ability set through command 89 with the major and minor types below;
     * the reply branch unpacks the bit mask, shows the face alarm and face control rows and may
     * start getFaceLibListAndEnable. Returns early with no network, no host id or no logon handle.
     */
    private void getAbilityAssembleForFaceAlarmConfig(int channel){
        if(!NetUtils.isConnected(this)){
            T.showShort(this,R.string.net_fail);
            return;
        }
        if(host==null||host.getStrId()==null){
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if(getAbilityAssembleFd!=-1){
            BusinessController.getInstance().stopTaskEx(getAbilityAssembleFd);
            getAbilityAssembleFd=-1;
        }
        AbilityAssemble abilityAssemble=new AbilityAssemble();
        // The ability object carries its own channel value, Integer.MAX_VALUE, while the method's
        // channel parameter is passed separately to sdkGetConfigEx.
        abilityAssemble.setiChn(Integer.MAX_VALUE);
        abilityAssemble.setiMajorType(0x00000040);
        abilityAssemble.setiMinorType(0x0000000c);
        getAbilityAssembleFd= BusinessController.getInstance().sdkGetConfigEx(logonFd,channel,89,abilityAssemble,messageCallBack);
        if (getAbilityAssembleFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_face_alarm_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getAbilityAssembleFd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_face_alarm_failed);
            return;
        }
    }




    /**
     * Version-gated path for voice upload and alert plan. When CheckWgVersionUtil accepts 1001 it
     * schedules message 0 for voice upload details, and when it accepts 1000 it schedules message
     * 1 for alert plan channels, each on the next 200 ms slot; otherwise the row is hidden. It may
     * run again from the vigilance reply, and each run raises requestIndex further, so later runs
     * get longer delays.
     */
    private void getOldVigilance() {
        // 根据从联wifi版本判断是否有语音上传的能力
        if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {
            mfrmVideoChannelSettingView.setAudioView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
        }
        // 根据从联wifi版本判断是否有预警计划的能力
        if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
            mfrmVideoChannelSettingView.setAlartPlanView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);
        }
    }

    /**
     * Tries the device ability query for id 18 before falling back to getOldVigilance. The query
     * is only sent for NetVideoServer hosts with a logon handle whose routed host record is admin
     * and, over DDNS, has lightEnable 1. Every other case, and any failure to create or start the
     * task, goes straight to the fallback.
     */
    private void getHostNewVigilanceEnable() {
        if (host == null) {
            L.e("host == null");
            getOldVigilance();//容错原则
            return;
        }
        //若已登录，获得fd
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            getOldVigilance();// 容错原则,还是去走原来逻辑
            return;
        }
        //判断，如果是主设备不是独立设备登录的。不支持，走原来逻辑
        if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
            getOldVigilance();//容错原则
            return;
        }
        //获取host
        Host host_w = aRouterInterface.getHostById(host.getStrId());
        //从联登录判断用户权限。只管理员可以设置。其他用户不可设置
        if (host_w.getiConnType() == ConnType.DDNS.getValue() && host_w.getLightEnable() != 1) {
            // host_w is the router's record for the same host id, and it carries the connection
            // type, lightEnable value and admin flag tested here.
            getOldVigilance();//容错原则，还是去走原来的逻辑
            return;
        }
        //判断当前用户权限。只管理员可以修改（设置）
        if(!host_w.isAdmin()){
            getOldVigilance();//容错原则，还是去走原来的逻辑
            return;
        }
        // A single ability id, 18, is requested with a channel number of 1; the reply loop in
        // MessageNotify looks for the same id.
        int devAbilityEnableArray[] = {18};
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        deviceAbility.setCount(devAbilityEnableArray.length);
        deviceAbility.setId_list(devAbilityEnableArray);
        if (getVigilanceEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        // Command 68 on channel 1. This read does not raise getDataCount, and its reply hides the
        // spinner directly.
        getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 1, 68, deviceAbility, messageCallBack);
        if (getVigilanceEnablefd == -1) {
            L.e("devAbilityEnableFd == -1");
            getOldVigilance();// 容错原则
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0) {
            L.e("devAbilityEnableFd startTask failed");
            getOldVigilance();// 容错原则
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("\u8fdc\u7a0b\u914d\u7f6e-\u83dc\u5355");
        MobclickAgent.onResume(this);
    }

    /**
     * Reads the infrared lamp mode with para type 7 through command 18 on channel 0; the reply
     * stores content.enable in infraredLamStatus and updates the view. Runs from handler message
     * 4, and host must be non-null here since it is read without a check.
     */
    private void getInfraredLamStatus() {
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (getInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
            getInfraredLamStatusfd = -1;
        }
        // para is shared with setInfraredLamStatus, and this read replaces it.
        para = new ConfigCommonPara();
        para.setEnable(1);
        para.setPara_type(7);
        getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 18, para, messageCallBack);
        if (getInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
            return;
        }
    }

    /**
     * 获取离线报警开关
     */
    public void getOfflineAlarmEnable() {
        // Unlike the other reads it needs no logon handle; the request goes by host id, and its
        // reply passes content.offlineAlarmEnable to the view.
        if (host == null || host.getStrId() == null) {
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (getOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }
        getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(), messageCallBack);
        if (getOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            return;
        }
    }

    //获取人脸库列表以及查询版本是否支持人脸能力
    public void getFaceLibListAndEnable(int startIndex) {
        // Index 0 starts a fresh list and later pages append. A missing logon handle sends control
        // to getOldVigilance instead of reporting a face library failure.
        if(startIndex ==0){
            faceLibraryInfoList.clear();
        }
        if (host == null || host.getStrId() == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            getOldVigilance();// 容错原则,还是去走原来逻辑
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }
        // The page start index is passed with -1; the reply appends up to iCount entries and asks
        // for the next page itself.
        getFaceLibAndEnableFd = BusinessController.getInstance().sdkGetfaceLibConfig(logonFd,-1, startIndex,messageCallBack);
        if (getFaceLibAndEnableFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getFaceLibAndEnableFd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            return;
        }
    }

    /**
     * 设置离线报警开关
     */
    public void setOfflineAlarmEnable(int offlineAlarmEnable) {
        // Sends 1 or 0 from the offline alarm switch. Unlike the other set requests it raises
        // getDataCount, and its reply lowers it and shows the value returned in content.
        if (host == null || host.getStrId() == null) {
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (setOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }
        setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(offlineAlarmEnable, host.getStrId(), messageCallBack);
        if (setOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            return;
        }
    }

    /**
     * Reads LED levels through command 61 on channel 0 into a new LightStatus; host must be
     * non-null. The reply fills ledvalue, which setLightStatus later overwrites in place, and sets
     * flag when any LED reads 100.
     */
    private void getLightStatus() {
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }

        // A new object per read; the reply writes its LED count and levels into this one.
        lightStatus = new LightStatus();
        if (getLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLightStatusfd);
            getLightStatusfd = -1;
        }
        getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 61, lightStatus, messageCallBack);
        if (getLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
            return;
        }
    }

    /**
     * Reads the extended device alarm configuration with alarm_type 1 through command 26 on
     * channel 1, reusing alarmConfig. host must be non-null; this is only scheduled from the P2P
     * smart-camera branch.
     */
    private void getExtDevDetail() {
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (basicInformationfd != -1) {
            BusinessController.getInstance().stopTaskEx(basicInformationfd);
            basicInformationfd = -1;
        }
        if (alarmConfig == null) {
            alarmConfig = new ExtDevAlarmConfig();
        }
        alarmConfig.setAlarm_type(1);
        // The reply goes to parseExtDecDetail, which fills alarmConfig and passes it to the view.
        basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 1, 26, alarmConfig, messageCallBack);
        if (basicInformationfd == -1) {
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(basicInformationfd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            return;
        }
    }

    //获取预警计划通道
    private void getAlertPlanChannel() {
        // Requests the alert plan state of every channel; the reply marks each host channel and
        // keeps the enabled ones.
        if(host==null){
            L.e("host == null");
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(logonFd, messageCallBack);
        if (getAlertPlanChannelsfd == -1) {
            // Unlike most reads, a failure here undoes its own increment and hides the spinner
            // only when no other read is pending, keeping the shared count balanced.
            getDataCount--;
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getAlertPlanChannelsfd) != 0) {
            getDataCount--;
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // With no extras the method returns early, leaving host and channel null and IsChina at
        // its field default.
        IsChina = bundle.getInt("IsChina", 1);
        host = (Host) bundle.getSerializable("Host");
        channel = (Channel) bundle.getSerializable("Channel");
    }

    //获取告警通知开关
    private void getAlarmPushEnable() {
        // Reads the alarm push switch with type 0 through command 2 on channel 0; the reply passes
        // content.enabled to setPushEnable.
        if (host == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
        alarmEnable.setType(0);
        getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 2, alarmEnable, messageCallBack);
        if (getAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            return;
        }
    }

    //告警推送开关按键
    @Override
    public void onClickAlarmPushEnable(int aAlarmEnable) {
        // Sends type 0 with the tapped value through command 1. The value is kept in
        // alarmPushEnable first, because the set reply is only checked for ret and the view is
        // then updated from the stored value. This set leaves getDataCount alone.
        MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmVideoChannelSettingController.class));
        if (host == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
        alarmPushEnable = aAlarmEnable;
        ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
        alarmEnable.setType(0);
        alarmEnable.setEnable(aAlarmEnable);
        setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 1, alarmEnable, messageCallBack);
        if (setAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
    }

    //设置智能LED灯开关
    @Override
    public void onClickLightSettingSwitch() {
        MobclickAgent.onEvent(this, "remote_smart_light_switch", ViewMap.view(MfrmVideoChannelSettingController.class));
        // Toggles from the last known state: flag true sends 0 (off), false sends 100 (on);
        // lightState keeps the value for the reply.
        lightState = flag ? SET_LIGHT_STATUS_OFF : SET_LIGHT_STATUS_ON;
        setLightStatus(lightState);
    }

    /**
     * Writes value into every LED slot of the array from the last read, in place, then sends the
     * whole LightStatus through command 60. With value 100 and a read of [0, 100, 0] the array
     * becomes [100, 100, 100], and ledcnt and ledvaluesize are both 3. The set reply decides flag,
     * and a failed reply rewrites the slots from flag.
     */
    private void setLightStatus(int value) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (setLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setLightStatusfd);
            setLightStatusfd = -1;
        }
        if (lightStatus == null) {
            lightStatus = new LightStatus();
        }
        int[] lightStatusArrays = lightStatus.getLedvalue();
        // Without an array no LED count is known, so nothing is sent and the spinner is hidden.
        if (lightStatusArrays == null) {
            T.showShort(this, R.string.remote_setting_menu_set_light_status_failed);
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }
        for (int i = 0; i < lightStatusArrays.length; i++) {
            lightStatusArrays[i] = value;
        }
        lightStatus.setLedcnt(lightStatusArrays.length);
        lightStatus.setLedvaluesize(lightStatusArrays.length);
        setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 60, lightStatus, messageCallBack);
        if (setLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
            return;
        }
    }

    //设置红外灯模式开关
    @Override
    public void onClickInfraredLampSwitch() {
        MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch", ViewMap.view(MfrmVideoChannelSettingController.class));
        // Any state other than off sends off; off sends on.
        setInfraredLamStatus(infraredLamStatus == TURN_OFF_STATUS ? TURN_ON_STATUS : TURN_OFF_STATUS);
    }

    @Override
    public void onClickOffAlarmEnable(boolean curButton) {
        // Switch on maps to 1 and off to 0.
        setOfflineAlarmEnable(curButton ? 1 : 0);
    }

    /**
     * Sends the lamp mode with para type 7 through command 17 on channel 0. para is replaced with
     * the requested value so the reply can read it back: on ret 0 it becomes infraredLamStatus,
     * otherwise the view is reset to the opposite of the request.
     */
    private void setInfraredLamStatus(int value) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (setInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
            setInfraredLamStatusfd = -1;
        }
        para = new ConfigCommonPara();
        para.setPara_type(7);
        para.setEnable(value);
        setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 17, para, messageCallBack);
        if (setInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
            return;
        }
    }

    //语音上传
    @Override
    public void onClickSpeechUpload() {
        MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmVideoChannelSettingController.class));
        // Needs at least one host channel. The speech list gets the host under lowercase "host",
        // all channels, and this channel's iNum as the starting position.
        if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
            T.showShort(this, R.string.get_alert_channel_list_failed);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", host);
        bundle.putSerializable("channels", (Serializable) host.getChannels());
        bundle.putInt("channelPosition", channel.getiNum());
        intent.putExtras(bundle);
        intent.setClass(MfrmVideoChannelSettingController.this, MfrmSpeechListController.class);
        MfrmVideoChannelSettingController.this.startActivity(intent);
    }

    //系统配置
    @Override
    public void onClickSystemConfiguration() {
        // Opens system configuration with only the host under "Host".
        MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmVideoChannelSettingController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
        startActivity(intent);
    }

    //录像配置
    @Override
    public void onClickRecordConfiguration() {
        // Opens record configuration; onCreateFunc only makes this row visible for smart cameras
        // with recording enabled.
        MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmVideoChannelSettingController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, RsMfrmRemoteSettingRecordConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickFaceControlSetting() {
        //人脸布控
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes the face library list as collected so far, together with IsChina.
        bundle.putSerializable("Host", host);
        bundle.putInt("IsChina", IsChina);
        bundle.putSerializable("FaceLibraryInfoList",(Serializable)faceLibraryInfoList);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmFaceDeploymentController.class);
        startActivity(intent);
    }

    //用户配置
    @Override
    public void onClickAccountConfiguration() {
        // Opens user management with the host.
        MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmVideoChannelSettingController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, RsMfrmRemoteSettingUsersManageController.class);
        startActivity(intent);
    }

    //报警配置
    @Override
    public void onClickAlarmConfiguration() {
        MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmVideoChannelSettingController.class));
        // Nothing opens without a host; the child gets both this host and this channel.
        if (host == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putSerializable("Channel", channel);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmChannelSettingAlarmController.class);
        startActivity(intent);
    }

    //端口报警配置
    @Override
    public void onClickPortAlarmConfiguration() {
        MobclickAgent.onEvent(this, "android_remote_port_alarm_enable", ViewMap.view(MfrmVideoChannelSettingController.class));
        if (host == null) {
            return;
        }
        // Hosts with no alarm inputs are refused here too, not only hidden in onCreateFunc.
        if (host.getiAlarmInCount() <= 0) {
            T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
        startActivity(intent);
    }

    //通道配置
    @Override
    public void onClickChannelConfiguration() {
        MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmVideoChannelSettingController.class));
        // Needs at least one channel. More than one opens the channel list with fromType 3, while
        // exactly one opens that channel's configuration at position 0. Both use request code 0,
        // and their results come back in onActivityResult.
        if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
            T.showShort(this, R.string.get_alert_channel_list_failed);
            return;
        }
        if (host.getChannels().size() > 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("fromType", 3);
            intent.putExtras(bundle);
            intent.setClass(this, RsMfrmRemoteSettingChanneiListController.class);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, RsMfrmRemoteSettingChannelConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", 0);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    //返回
    @Override
    public void onClickBack() {
        // Closes this screen; onDestroy stops the pending tasks.
        finish();
    }

    @Override
    public void onClickAlarmLinkageManagement() {
        MobclickAgent.onEvent(MfrmVideoChannelSettingController.this, "remote_linkage_management", ViewMap.view(MfrmVideoChannelSettingController.class));
        // Works out the current linkage audio name from the first LinkInfo of type 4: enabled
        // gives its name and disabled gives the no-tone string. With no config, no type-4 entry,
        // or an empty or null name the no-tone string is used as well. For example an entry with
        // type 4, enable 1 and name "bell" gives "bell", and the same entry with enable 0 gives
        // the no-tone string.
        String name = "";
        if (alarmConfig == null || alarmConfig.getInfo() == null) {
            name = "";
        } else {
            for (int k = 0; k < alarmConfig.getInfo().size(); k++) {
                LinkInfo linkInfo = alarmConfig.getInfo().get(k);
                if (linkInfo.getType() == 4) {
                    if (linkInfo.getEnable() == 1) {
                        name = linkInfo.getName();
                        break;
                    } else {
                        name = getResources().getString(R.string.audioRecordNoeTone);
                        break;
                    }
                }
            }
        }
        currentAudioName = name == null || "".equals(name) ? getResources().getString(R.string.audioRecordNoeTone) : name;
        Intent intent = new Intent(MfrmVideoChannelSettingController.this, RsMfrmSmartAudioManageController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putString("audioName", currentAudioName);
        intent.putExtras(bundle);
        // The audio screen is started for a result, and a pick comes back as result code 2.
        startActivityForResult(intent, 0);
    }

    //格式化SD卡
    @Override
    public void onClickFormatCard() {
        MobclickAgent.onEvent(MfrmVideoChannelSettingController.this, "remote_tfcard_format", ViewMap.view(MfrmVideoChannelSettingController.class));
        // With a host the disk screen opens; otherwise the not-supported string is shown.
        if (host != null) {
            Intent intent = new Intent(MfrmVideoChannelSettingController.this, RsMfrmSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            MfrmVideoChannelSettingController.this.startActivity(intent);
        } else {
            T.showShort(MfrmVideoChannelSettingController.this, R.string.device_not_support);
        }
    }

    //预警计划
    @Override
    public void onClickAlertPlanManage() {
        // Opens the alert plan screen with the channels from the last alert plan reply, which
        // stays empty until that reply arrives, and fromFlag 0.
        MobclickAgent.onEvent(MfrmVideoChannelSettingController.this, "remote_alert_paln", ViewMap.view(MfrmVideoChannelSettingController.class));
        Intent intent = new Intent(MfrmVideoChannelSettingController.this, MfrmAlertPlanChannelController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putSerializable("channel", (Serializable) alertPlanChannels);
        bundle.putInt("fromFlag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (arg2 == null) {
            return;
        }
        Bundle bundle = arg2.getExtras();
        int position;
        String strCaption;
        List<Channel> channels;
        switch (arg1) {
            // RESULT_OK is used here for a renamed channel. The caption is applied only when
            // position lies inside the host's channel list.
            case RESULT_OK:
                position = bundle.getInt("position");
                strCaption = bundle.getString("strCaption");
                channels = host.getChannels();
                if (position >= 0 && position < channels.size()) {
                    channels.get(position).setStrCaption(strCaption);
                }
                break;
            // This screen treats RESULT_CANCELED as the child returning an updated host, and
            // replaces its own host with that one.
            case RESULT_CANCELED:
                host = (Host) bundle.getSerializable("Host");
                break;
            case 2:
                // Result code 2 carries the chosen RecordingAudioEx. The name is shown at once and
                // stored in currentAudioName, and the first type-4 link takes it: the no-tone
                // string disables the link and any other name enables it.
                RecordingAudioEx recordingAudio=(RecordingAudioEx)bundle.getSerializable("recordingAudio");

                if(recordingAudio==null||alarmConfig==null||alarmConfig.getInfo()==null){
                    return;
                }
                mfrmVideoChannelSettingView.setText(recordingAudio.getAudioName());
                currentAudioName=recordingAudio.getAudioName();
                for (int k = 0; k < alarmConfig.getInfo().size(); k++) {
                    LinkInfo linkInfo = alarmConfig.getInfo().get(k);
                    if (linkInfo.getType() == 4) {
                        if(currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))){
                            linkInfo.setEnable(0);
                        }else{
                            linkInfo.setEnable(1);
                        }
                        linkInfo.setName(recordingAudio.getAudioName());
                        break;
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Asks for per-channel audio details. If the task cannot be created or started it undoes its
     * count increment and hides the voice upload row. The reply copies voice_upload, audio_format
     * and package_format into the host channels and shows the row when this channel has voice
     * upload enabled.
     */
    private void getAudioChannelDetails() {
        if (host == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(logonFd, messageCallBack);
        if (getChannelDetailfd == -1) {
            getDataCount--;
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            // 语音上传不显示
            mfrmVideoChannelSettingView.setAudioView(false);
            return;
        }
        // 启动任务
        if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
            getDataCount--;
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            // 语音上传不显示
            mfrmVideoChannelSettingView.setAudioView(false);
            L.e("!startTask");
            return;
        }
    }

    /**
     * No work is done for this notification.
     */
    @Override
    public void MainNotifyFun(int i, int i1, String s, int extra, Object object) {

    }

    @Override
    public void MessageNotify(long l, String s, int nRet, int extra) {
        // Every branch sits inside one try, so a malformed reply, a missing key or a failed cast
        // is printed and the rest of that branch is skipped; each branch has already handled the
        // spinner before parsing.
        try {
            // Branches are tried in order by comparing the first argument with each stored handle;
            // a reply whose handle has since been replaced by a newer one matches none of them.
            if (l == getAlarmPushEnablefd) {
                // Each read branch first lowers the count and hides the spinner only at zero,
                // before any parsing, so an empty or failed reply still releases its share.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                // A nonzero ret shows the read failure with the last error code appended in
                // brackets.
                if (ret != 0) {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(),getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "("+ errorId+")");
                    return;
                }
                jsonObject = jsonObject.getJSONObject("content");
                int enabled = jsonObject.getInt("enabled");
                mfrmVideoChannelSettingView.setPushEnable(enabled);
            } else if (l == setAlarmPushEnablefd) {
                // Set replies hide the spinner directly without touching getDataCount.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    mfrmVideoChannelSettingView.setAlarmPushEnableStatus(alarmPushEnable);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed)+ "("+ errorId+")");
                }
            } else if (l == basicInformationfd) {
                // Parsing and the view update happen in parseExtDecDetail; a false result shows
                // the linkage audio failure with the last error code.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                if (!parseExtDecDetail(s)) {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed)+ "("+ errorId+")");
                }
            } else if (l == getChannelDetailfd) {
                // Voice upload details. The three arrays are copied index by index into the host
                // channels, stopping at the shorter of the two lengths.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = -1;
                if (jsonObject.has("ret")) {
                    ret = jsonObject.optInt("ret");
                    // 设备返回数据
                    if (ret == 0) {
                        jsonObject = jsonObject.getJSONObject("content");
                        JSONArray voiceUpload = jsonObject.getJSONArray("voice_upload");
                        JSONArray audioFormat = jsonObject.getJSONArray("audio_format");
                        JSONArray boxPackage = jsonObject.getJSONArray("package_format");
                        List<Channel> channels = host.getChannels();
                        // For example with 4 channels and a voice_upload array of 8 entries, the
                        // first loop copies entries 0 to 3; with 4 channels and 2 entries, only
                        // channels 0 and 1 change.
                        if (channels.size() < voiceUpload.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                int voiceUploadEnable = (Integer) voiceUpload.opt(i);
                                channels.get(i).setVoiceUploadEnable(voiceUploadEnable);
                            }
                        } else {
                            for (int i = 0; i < voiceUpload.length(); i++) {
                                int voiceUploadEnable = (Integer) voiceUpload.opt(i);
                                channels.get(i).setVoiceUploadEnable(voiceUploadEnable);
                            }
                        }

                        if (channels.size() < audioFormat.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                int voiceType = (Integer) audioFormat.opt(i);
                                channels.get(i).setVoiceType(voiceType);
                            }
                        } else {
                            for (int i = 0; i < audioFormat.length(); i++) {
                                int voiceType = (Integer) audioFormat.opt(i);
                                channels.get(i).setVoiceType(voiceType);
                            }
                        }

                        if (channels.size() < boxPackage.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                int boxPack = (Integer) boxPackage.opt(i);
                                channels.get(i).setBoxPackage(boxPack);
                            }
                        } else {
                            for (int i = 0; i < boxPackage.length(); i++) {
                                int boxPack = (Integer) boxPackage.opt(i);
                                channels.get(i).setBoxPackage(boxPack);
                            }
                        }
                        // The row is shown when this channel's iNum is among the
                        // voice-upload-enabled channels, and the list is then cut down to this
                        // channel alone.
                        audioChannels = setChannelInfoByHost();
                        if (audioChannels != null && audioChannels.size() > 0) {
                            boolean isFind = false;
                            for (int i = 0; i < audioChannels.size(); i++) {
                                if (audioChannels.get(i).getiNum() == channel.getiNum()) {
                                    isFind = true;
                                    mfrmVideoChannelSettingView.setAudioView(true);
                                }
                            }
                            if (isFind) {
                                audioChannels.clear();
                                audioChannels.add(channel);
                            }
                        }
                    } else if (ret == -2) {
                        // A ret of -2, any other nonzero ret and a reply without ret all hide the
                        // voice upload row.
                        L.e("\u6682\u4e0d\u652f\u6301\u8bed\u97f3\u4e0a\u4f20");
                        mfrmVideoChannelSettingView.setAudioView(false);
                    } else {
                        mfrmVideoChannelSettingView.setAudioView(false);
                    }
                } else {
                    mfrmVideoChannelSettingView.setAudioView(false);
                }
            } else if (l == getAlertPlanChannelsfd) {
                // Alert plan states. Each state, up to the shorter of the channel list and the
                // state array, is stored on the host channel, and channels with state 1 are
                // collected.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    mfrmVideoChannelSettingView.setAlartPlanView(false);
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = -1;
                if (jsonObject.has("ret")) {
                    ret = jsonObject.getInt("ret");
                    // 设备返回数据
                    if (ret == 0) {
                        jsonObject = jsonObject.getJSONObject("content");
                        JSONArray alertPlanStateArray = jsonObject.getJSONArray("state");
                        List<Channel> channels = host.getChannels();
                        List<Channel> alertChannels = new ArrayList<>();
                        if (channels.size() > alertPlanStateArray.length()) {
                            for (int i = 0; i < alertPlanStateArray.length(); i++) {
                                channels.get(i).setAlertPlanEnable((Integer) alertPlanStateArray.get(i));
                                if (channels.get(i).getAlertPlanEnable() == 1) {
                                    alertChannels.add(channels.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setAlertPlanEnable((Integer) alertPlanStateArray.get(i));
                                if (channels.get(i).getAlertPlanEnable() == 1) {
                                    alertChannels.add(channels.get(i));
                                }
                            }
                        }
                        // The row is shown only when more than one channel has its plan enabled
                        // and this channel's iNum is among them; one or none hides it. For example
                        // states [1, 0, 1] with this channel's iNum matching the third host
                        // channel show the row, while [1, 0, 0] hides it.
                        if (alertChannels.size() > 1) {
                            for (int i = 0; i < alertChannels.size(); i++) {
                                if (alertChannels.get(i).getiNum() == channel.getiNum()) {
                                    mfrmVideoChannelSettingView.setAlartPlanView(true);
                                }
                            }
                        } else {
                            mfrmVideoChannelSettingView.setAlartPlanView(false);
                        }
                        // Stored even when the row is hidden, for onClickAlertPlanManage.
                        alertPlanChannels = alertChannels;
                    } else {
                        // The error code is fetched but not shown; the row is just hidden.
                        BusinessController.getInstance().getLastErrorCode();
                        mfrmVideoChannelSettingView.setAlartPlanView(false);
                    }
                } else {
                    mfrmVideoChannelSettingView.setAlartPlanView(false);
                }
            } else if (l == getLightStatusfd) {
                // LED read. ledvalue is sized from ledcnt and filled from the ledvalue array, then
                // flag is set when any entry equals 100.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    jsonObject = jsonObject.getJSONObject("content");
                    int ledcnt = jsonObject.getInt("ledcnt");
                    lightStatus.setLedcnt(ledcnt);
                    int[] ledvalue = new int[ledcnt];
                    JSONArray ledcArray = jsonObject.getJSONArray("ledvalue");
                    for (int i = 0; i < ledcArray.length(); i++) {
                        ledvalue[i] = (Integer) ledcArray.get(i);
                    }
                    lightStatus.setLedvalue(ledvalue);
                    lightStatus.setLedvaluesize(ledvalue.length);
                    // For example ledcnt 3 with values [0, 100, 0] gives openNumber 1, so flag is
                    // true and the switch shows on; [0, 0, 0] gives false.
                    int openNumber = 0;
                    for (int i = 0; i < ledvalue.length; i++) {
                        if (ledvalue[i] == 100) {
                            openNumber++;
                        }
                    }
                    flag = openNumber == 0 ? false : true;
                    mfrmVideoChannelSettingView.setLightSettingSwitchStatus(flag);
                } else {
                    // 失败原因
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed)+ "("+ errorId+")");
                }
            } else if (l == setLightStatusfd) {
                // LED set reply. On success flag follows what was sent. On failure the slots,
                // already overwritten by setLightStatus, are reset to 100 or 0 from the unchanged
                // flag, so the next set starts from the last confirmed state.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    flag = lightState == SET_LIGHT_STATUS_ON ? true : false;
                    mfrmVideoChannelSettingView.setLightSettingSwitchStatus(flag);
                } else {
                    int[] ledvalue = lightStatus.getLedvalue();
                    for (int i = 0; i < ledvalue.length; i++) {
                        ledvalue[i] = flag ? LIGHT_ON : LIGHT_OFF;
                    }
                    lightStatus.setLedcnt(ledvalue.length);
                    lightStatus.setLedvaluesize(ledvalue.length);
                    // 失败原因
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_light_status_failed)+ "("+ errorId+")");
                }
            } else if (l == getInfraredLamStatusfd) {
                // Lamp read: content.enable becomes the known lamp state; a reply without ret
                // changes nothing after the spinner is handled.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = -1;
                if (jsonObject.has("ret")) {
                    ret = jsonObject.getInt("ret");
                    // 设备返回数据
                    if (ret == 0) {
                        jsonObject = jsonObject.getJSONObject("content");
                        infraredLamStatus = jsonObject.getInt("enable");
                        mfrmVideoChannelSettingView.updateRedLightEnable(infraredLamStatus);
                    } else {
                        // 失败原因
                        int errorId = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed)+ "("+ errorId+")");
                    }
                }
            } else if (l == setInfraredLamStatusfd) {
                // Lamp set: success adopts the value kept in para, and failure shows the opposite
                // of the request, so requesting 1 and failing shows 0.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = -1;
                if (jsonObject.has("ret")) {
                    ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        infraredLamStatus = para.getEnable();
                        mfrmVideoChannelSettingView.updateRedLightEnable(infraredLamStatus);
                    } else {
                        // 失败原因
                        int tmp = para.getEnable() == TURN_ON_STATUS ? TURN_OFF_STATUS : TURN_ON_STATUS;
                        mfrmVideoChannelSettingView.updateRedLightEnable(tmp);
                        int errorId = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail)+ "("+ errorId+")");
                    }
                }
            } else if (l == getVigilanceEnablefd) {
                // Ability reply for id 18 from getHostNewVigilanceEnable. An empty reply, a
                // nonzero ret or a missing ret falls back to getOldVigilance.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    //根据wg版本来判断吧。容错原则
                    getOldVigilance();
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = -1;
                if (jsonObject.has("ret")) {
                    ret = jsonObject.getInt("ret");
                    // 设备返回数据
                    if (ret == 0) {
                        jsonObject = jsonObject.getJSONObject("content");
                        JSONArray valueArray = jsonObject.getJSONArray("value_list");
                        JSONArray idArray = jsonObject.getJSONArray("id_list");
                        int id = 0;
                        int value = 0;
                        // Walks id_list and value_list together. For id 18, value 0 hides voice
                        // upload and alert plan, and any other value runs the version-gated
                        // getOldVigilance.
                        for (int i = 0; i < valueArray.length(); i++) {
                            id = idArray.getInt(i);
                            value = valueArray.optInt(i);
                            if (id == 18) {
                                if (value == 0) {
                                    mfrmVideoChannelSettingView.setAudioView(false);
                                    mfrmVideoChannelSettingView.setAlartPlanView(false);
                                }else{
                                    getOldVigilance();
                                }
                            }
                        }
                    } else {
                        //容错原则，还是去走原来的逻辑
                        getOldVigilance();
                    }
                } else {
                    //容错原则，还是去走原来的逻辑
                    getOldVigilance();
                }
            } else if (l == getOfflineAlarmEnablefd) {
                // Offline alarm read: content.offlineAlarmEnable goes to the view.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    jsonObject = jsonObject.getJSONObject("content");
                    int offlineAlarmEnable = jsonObject.getInt("offlineAlarmEnable");
                    mfrmVideoChannelSettingView.setOfflineAlarmEnable(offlineAlarmEnable);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed)+ "("+ errorId+")");
                }
            } else if (l == setOfflineAlarmEnablefd) {
                // The offline alarm set reply also lowers getDataCount, matching the increment in
                // setOfflineAlarmEnable, and shows the value the device returns.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    jsonObject = jsonObject.getJSONObject("content");
                    int offlineAlarmEnable = jsonObject.getInt("offlineAlarmEnable");
                    mfrmVideoChannelSettingView.setOfflineAlarmEnable(offlineAlarmEnable);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed)+ "("+ errorId+")");
                }
            } else if (modifyChannelCaptionfd == l) {
                //修改通道名称
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    // Rename reply. On ret 0 the caption is written to this channel and to the
                    // router's host record, then passed to modifyChannelCaption, and message 1001
                    // asks for the device list and play view to refresh.
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {//通知主线程刷新host对象的channel数据
                    channel.setStrCaption(channelCaption);
                    Host host = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getHostById(this.host.getStrId());
                    if (host != null && host.getChannels() != null) {
                        if (channel != null) {
                            channel.setStrCaption(channelCaption);
                            // The router's host record is updated at channel.getIndex(), not at
                            // iNum.
                            host.getChannels().get(channel.getIndex()).setStrCaption(channelCaption);
                        }
                    }
                    // A nonzero result here does not stop the view update below.
                    int ret_w=BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption);
                    if(ret_w!=0){
                        L.e("modifyChannelCaption fail");
                    }
                    isChannelNameChange=true;
                    mfrmVideoChannelSettingView.updateChannelNameView(channelCaption);
                    //通知刷新设备列表和播放界面的通道名称
                    Message message=new Message();
                    message.what=1001;
                    handler.sendMessage(message);
                } else {
                    isChannelNameChange=false;
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) +"(" + errorId + ")");
                }
            } else if (setVideoFlipfd == l) {
                //画面翻转
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    // Flip reply: only ret is checked, and each outcome shows its own string.
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail) +"(" + errorId + ")");
                }else{
                    T.showShort(this,getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
                }
            }else if(getFaceLibAndEnableFd==l){
                // Face library page. ret 0 with iResult 0 marks face support and appends iCount
                // entries; iResult -2, other iResult values and ret -3 mark it unsupported, and
                // only the other iResult values show the not-supported string. Any other ret shows
                // the error and leaves the rows as they are.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.getInt("ret");
                boolean isSupportFace=false;
                if (ret == 0) {
                    jsonObject = jsonObject.getJSONObject("content");
                    //人脸库列表返回结果
                    int iResult=jsonObject.getInt("iResult");
                    if(iResult==0){
                        isSupportFace=true;
                        int iCount=jsonObject.getInt("iCount");
                        int iTotal=jsonObject.getInt("iTotal");
                        JSONArray libIdArray=jsonObject.getJSONArray("libIdList");
                        JSONArray libNameArray=jsonObject.getJSONArray("libNameList");
                        JSONArray libTextArray=jsonObject.getJSONArray("libTextList");
                        for(int i=0;i<iCount;i++){
                            FaceLibraryInfo faceLibraryInfo=new FaceLibraryInfo();
                            faceLibraryInfo.setLibId((int)libIdArray.get(i));
                            faceLibraryInfo.setLibName((String)libNameArray.get(i));
                            faceLibraryInfo.setLibText((String)libTextArray.get(i));
                            faceLibraryInfoList.add(faceLibraryInfo);
                        }
                        // For example iTotal 45: pages start at 0, 20 and 40, and after the third
                        // faceLibIndex is 60, which is not below 45, so paging stops. With iTotal
                        // 20 or less no second page is requested.
                        faceLibIndex+=20;
                        //分页获取，每页20条，未取完时继续请求下一页
                        if(iTotal>20&&faceLibIndex<iTotal){
                            getFaceLibListAndEnable(faceLibIndex);
                        }
                    }else if(iResult==-2){
                        //设备不支持人脸库相关
                        isSupportFace=false;
                    } else{
                        //设备不支持人脸库相关
                        isSupportFace=false;
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
                    }

                }else if(ret==-3){
                    //设备不支持人脸库相关
                    isSupportFace=false;
                } else{
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_get_face_lib_failed)+ "("+ errorId+")");
                    return;
                }
                // Both face rows follow the same flag here, while the ability reply drives
                // setFaceControlView and setFaceAlarmRlShow from separate bits.
                mfrmVideoChannelSettingView.setFaceControlView(isSupportFace);

                mfrmVideoChannelSettingView.setFaceAlarmShow(isSupportFace);
            }else if(getAbilityAssembleFd==l){
                // 通用能力集
                getDataCount--;
                // Ability reply for the face alarm. param_list[0] is a bit mask, and bit 0 must be
                // 1 for the other bits to be read.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                if (s == null || "".equals(s)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    jsonObject = jsonObject.optJSONObject("content");
                    JSONArray jsonArray =jsonObject.optJSONArray("param_list");
                    if(jsonArray.length()>0){
                        int value=jsonArray.optInt(0);
                        boolean isSupportAbility=true;
                        //每一位代表一项能力（1：支持，0：不支持），第7位代表人脸布控
                        if((value&1)==1){
                            if(faceAlarmConfigAbilityArr==null){
                                faceAlarmConfigAbilityArr=new int[7];
                            }
                            // Bits 0 to 6 are stored one per slot. For example value 69, binary
                            // 1000101, gives [1, 0, 1, 0, 0, 0, 1]: bit 2 makes face compare
                            // supported, and bit 6 starts the face library fetch and marks face
                            // control supported.
                            for (int i = 0; i <7; i++) {
                                faceAlarmConfigAbilityArr[i]=((value >> i) & 1);
                            }
                            // Face compare counts as supported when any of bits 1 to 4 is set.
                            boolean isSupportFaceCompare=(faceAlarmConfigAbilityArr[1]==1||faceAlarmConfigAbilityArr[2]==1||faceAlarmConfigAbilityArr[3]==1||faceAlarmConfigAbilityArr[4]==1);
                            boolean isSupportFaceControl=false;
                            if(((value>>6)&1)==1){
                                getFaceLibListAndEnable(faceLibIndex);
                                //布控相关能力存在
                                isSupportFaceControl=true;
                            }
                            mfrmVideoChannelSettingView.setFaceControlView(isSupportFaceControl);
                            mfrmVideoChannelSettingView.setFaceAlarmRlShow(isSupportFaceCompare);
                        }else {
                            //如果没有，这里走容错。去查询人脸库是否开启。
                            getFaceLibListAndEnable(faceLibIndex);
                            // Without bit 0 the library fetch decides face support instead, and
                            // setSupportAbility receives false.
                            isSupportAbility=false;
                        }
                        mfrmVideoChannelSettingView.setSupportAbility(isSupportAbility);
                    }
                }else if(ret==-3){
                    //如果没有，这里走容错。去查询人脸库是否开启。
                    getFaceLibListAndEnable(faceLibIndex);
                    // ret -3 also falls back to the face library fetch, without calling
                    // setSupportAbility.
                    return;
                }else{
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_face_alarm_failed)+ "("+ errorId+")");
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions from any branch end here after being printed.
            e.printStackTrace();
        }
    }

    /**
     * 筛选出开启语音上传的通道
     */
    private List<Channel> setChannelInfoByHost() {
        // Returns the host channels whose voice upload flag is 1, or null when there is no host or
        // it has no channels; the result is a new list of the host's own Channel objects.
        if (host == null) {
            return null;
        }
        if (host.getChannels().size() <= 0) {
            return null;
        }
        List<Channel> channels = new ArrayList<>();
        for (int i = 0; i < host.getChannels().size(); i++) {
            if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                channels.add(host.getChannels().get(i));
            }
        }
        return channels;
    }

    /**
     * Parses the extended device reply into alarmConfig and returns true only when ret is 0 and
     * every part parsed. Fields are written as they are read, so a failure partway leaves
     * alarmConfig with the earlier fields already updated. On success the config, including the
     * time segment, goes to initDevConfig; a null alarmConfig returns false without parsing.
     */
    private Boolean parseExtDecDetail(String srcContent) {
        Boolean ret = false;
        if (alarmConfig == null) {
            return ret;
        }
        try {
            JSONObject jsonObject = new JSONObject(srcContent);
            ret = jsonObject.getInt("ret") == 0 ? true : false;
            if (ret) {
                JSONObject content = jsonObject.getJSONObject("content");
                if (content == null) {
                    return false;
                }
                alarmConfig.setAlarm_enable(content.getInt("alarm_enable"));
                alarmConfig.setAlarm_type(content.getInt("alarm_type"));
                alarmConfig.setDisarm_enable(content.getInt("disarm_enable"));
                alarmConfig.setTemp_up(content.getInt("temp_up"));
                // Each LinkInfo object needs type, id, enable and name; a missing key throws
                // JSONException, caught below as a parse failure.
                JSONArray link_info = content.getJSONArray("LinkInfo");

                if (link_info == null) {
                    return false;
                }
                List<LinkInfo> list = new ArrayList<>();
                for (int i = 0; i < link_info.length(); i++) {
                    LinkInfo linkInfo = new LinkInfo();
                    JSONObject childJs = link_info.getJSONObject(i);
                    if (childJs != null) {
                        linkInfo.setType(childJs.getInt("type"));
                        linkInfo.setId(childJs.getInt("id"));
                        linkInfo.setEnable(childJs.getInt("enable"));
                        linkInfo.setName(childJs.getString("name"));
                        list.add(linkInfo);

                    }
                }
                // The new link list replaces the previous one before time_seg is read.
                alarmConfig.setInfo(list);
                JSONObject time_seg = content.getJSONObject("time_seg");
                if (time_seg == null) {
                    return false;
                }
                alarmTimeSegment = new AlarmTimeSegment();
                alarmTimeSegment.setStart_hour(time_seg.getInt("start_hour"));
                alarmTimeSegment.setStart_minute(time_seg.getInt("start_minute"));
                alarmTimeSegment.setStart_second(time_seg.getInt("start_second"));
                alarmTimeSegment.setStop_hour(time_seg.getInt("stop_hour"));
                alarmTimeSegment.setStop_minute(time_seg.getInt("stop_minute"));
                alarmTimeSegment.setStop_second(time_seg.getInt("stop_second"));

                JSONArray day_list = time_seg.getJSONArray("day_list");
                if (day_list == null) {
                    return false;
                }
                // day_list is copied into an int array of the same length.
                int[] dayArray = new int[day_list.length()];
                for (int i = 0; i < day_list.length(); i++) {
                    dayArray[i] = day_list.getInt(i);
                }
                alarmTimeSegment.setDay_list(dayArray);
                alarmConfig.setTime_seg(alarmTimeSegment);
                mfrmVideoChannelSettingView.initDevConfig(alarmConfig);
            } else {
                return false;
            }
        } catch (JSONException e) {
            // Any JSON failure is printed and reported as false, which MessageNotify turns into
            // the linkage audio failure.
            e.printStackTrace();
            return false;
        }
        return true;

    }

    @Override
    public void onClickModifyChannelName(final String name) {
        MobclickAgent.onEvent(this, "android_remote_channel_modifyname", ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        if (TextUtils.isEmpty(name) || channel == null) {
            L.e("name == null || channel == null");
            return;
        }
        // A local lookup that shadows the field of the same name.
        ARouterInterface aRouterInterface = (ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHandle = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonHandle == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        channelCaption = name;
        ConfigOsdInfo osdinfo = new ConfigOsdInfo();
        try {
            //按连接方式和设备类型选择通道名称的编码
            if(host.getiConnType()==ConnType.DDNS.getValue()){
                // Encoding choice: DDNS with a NetVideoServer uses gb2312; DDNS with any other
                // device type asks the device for its character set through a synchronous command
                // 97 and falls back to gb2312 if that call returns nonzero; every other connection
                // type uses UTF-8.
                if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
                    osdinfo.caption_byte = name.getBytes("gb2312");
                }else{
                    DeviceCharSet deviceCharSet=new DeviceCharSet();
                    int ret= BusinessController.getInstance().sdkGetConfig(logonHandle,0,97,deviceCharSet);
                    String charSet;
                    if(ret==0){
                        charSet=deviceCharSet.getCharSet();
                    }else{
                        charSet="gb2312";
                    }
                    osdinfo.caption_byte = name.getBytes(charSet);
                }
            }else{
                osdinfo.caption_byte = name.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e1) {
            // An unsupported charset name is printed here and does not stop the request.
            e1.printStackTrace();
        }
        // The channel argument is iNum plus one, so iNum 0 goes out as 1; a failure to create or
        // start the task only hides the spinner.
        modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(logonHandle, channel.getiNum()+1, 8, osdinfo, messageCallBack);
        if (modifyChannelCaptionfd == -1) {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }
        if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            return;
        }
    }

    /**
     * Sends flip value 3 through command 4 for channel iNum plus one; the reply shows a success or
     * failure string.
     */
    @Override
    public void onClickChannelFilp() {
        MobclickAgent.onEvent(this, "android_remote_channel_flip", ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        if(channel==null){
            L.e("channel == null");
            return;
        }
        int logonHandle = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonHandle == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        if(setVideoFlipfd!=-1){
            BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        ConfigVideoFlip configVideoFlip=new ConfigVideoFlip();
        configVideoFlip.setFlip(3);
        int pos=channel.getiNum() + 1;
        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(logonHandle, pos, 4, configVideoFlip, messageCallBack);
        if (setVideoFlipfd == -1) {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this,getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
            return;
        }
        if (BusinessController.getInstance().startTask(setVideoFlipfd) != 0) {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this,getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
            return;
        }

    }

    @Override
    public void onClickFaceAlarmEnable() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", host);
        // The ability array is still null if the ability reply has not arrived or lacked bit 0.
        bundle.putIntArray("faceAlarmConfigAbilityArr",faceAlarmConfigAbilityArr);
        intent.putExtras(bundle);
        intent.setClass(MfrmVideoChannelSettingController.this, FaceAlarmEnableController.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8fdc\u7a0b\u914d\u7f6e-\u83dc\u5355");
        MobclickAgent.onPause(this);
        // Resetting requestIndex makes any later staggered scheduling start again at the first 200
        // ms slot.
        requestIndex=0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
        if (basicInformationfd != -1) {
            BusinessController.getInstance().stopTask(basicInformationfd);
            basicInformationfd = -1;
        }
        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        if(getVigilanceEnablefd!=-1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if(getOfflineAlarmEnablefd!=-1){
            BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }
        if(setOfflineAlarmEnablefd!=-1){
            BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }
        if (getAbilityAssembleFd != -1) {
            BusinessController.getInstance().stopTask(getAbilityAssembleFd);
            getAbilityAssembleFd = -1;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Runs on the thread that created it in onCreateFunc. Codes 0 to 4 come from the staggered
     * scheduling and 1001 from a successful rename reply; any other code is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//获取通道语音上传详细信息
                getAudioChannelDetails();
            } else if (msg.what == 1) {//获取预警计划信息
                getAlertPlanChannel();
            } else if (msg.what == 2) {//扩展设置--智能IPC相关
                getExtDevDetail();
            } else if (msg.what == 3) {//扩展设置--智能LED灯相关
                getLightStatus();
            } else if (msg.what == 4) {//扩展设置--红外灯模式相关
                getInfraredLamStatus();
            }else if(msg.what==1001){//更新wg主分屏显示的通道名称
                // A fresh route lookup each time; the argument 1 is passed as it is.
                ARouterInterface aRouterInterface = (ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                aRouterInterface.updateHostListAndVideoPlayView(1);
            }
        }
    }
}

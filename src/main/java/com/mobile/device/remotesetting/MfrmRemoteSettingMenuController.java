/*
 * Drives a device's remote-settings menu. It decides which entries the menu view shows for one
 * Host and loads their current values from the device through asynchronous SDK tasks. onCreateFunc
 * picks entries by connection type, device type and firmware-version checks, starts some reads at
 * once and queues others on a Handler, spaced 200 ms apart by a shared counter. Every request
 * stores its task handle in a field, and MessageNotify compares each reply's handle with those
 * fields to parse the JSON and update the view. getDataCount counts outstanding reads so the
 * shared progress bar is hidden when it drops to zero, while clicks either open other settings
 * screens or send set requests whose replies return through the same dispatch.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.device.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartAudioManageController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartDiskController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the screen and the delegate of MfrmRemoteSettingMenuView, so the view's clicks land
 * in the onClick methods here. Replies to SDK tasks arrive in MessageNotify, which is where loaded
 * values are written back to the view. The fd fields below are the keys that route each reply to
 * its branch.
 */
public class MfrmRemoteSettingMenuController extends BaseController implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate  {
    /**
     * Found in onCreateFunc. Most request methods and reply branches reach its
     * circleProgressBarView, and the null checks on that bar decide whether a request is counted
     * in getDataCount at all.
     */
    private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;
    /**设备
     */
    private Host host;

    //获取是否开启报警推送按钮状态的fd
    private long getAlarmPushEnablefd = -1;
    //设置是否开启报警推送按钮状态的fd
    private long setAlarmPushEnablefd = -1;
    //获取外设报警配置的fd
    private long basicInformationfd = -1;
    //是否开启报警推送
    private int alarmPushEnable;

    /**
     * Filled from the reply to getExtDevDetail through parseExtDecDetail. Its LinkInfo list is
     * read when linkage sound management opens and edited locally when that screen returns a
     * recording. It is created up front in the SmartCamera branch and lazily in getExtDevDetail.
     */
    private ExtDevAlarmConfig alarmConfig = null;
    /**
     * Rebuilt on every parse that reaches the time segment and attached to alarmConfig; nothing
     * else reads it directly.
     */
    private AlarmTimeSegment alarmTimeSegment = null;
    //获取设备通道能力集的fd
    private long getChannelDetailfd = -1;
    //获取通道报警列表能力集的fd
    private long getAlertPlanChannelsfd = -1;
    //可以进行声音上传的通道
    private List<Channel> audioChannels = new ArrayList<Channel>();
    //具备报警布防功能的通道
    private List<Channel> alertPlanChannels = new ArrayList<Channel>();

    /**
     * Spacing unit for queued requests. The n-th queued request is posted with a delay of n times
     * this value, so three queued reads fire after 200, 400 and 600 ms instead of together.
     */
    private final static int DELAYTIME = 200;
    /**
     * Created in onCreateFunc before anything is queued, and set to null in onDestroy after its
     * pending messages are removed. MyHandler maps message codes 0 to 4 to the loaders.
     */
    private Handler         handler;
    /**
     * Shared position counter for queued requests. Each scheduling site increments it first and
     * then multiplies it by DELAYTIME. It keeps counting across later getOldVigilance calls made
     * from a reply, and onPause resets it to 0, so a fallback queued after a pause starts again at
     * 200 ms.
     */
    private int             requestIndex;
    //轻智能灯灯开关状态
    private LightStatus lightStatus = null;
    //打开轻智能灯
    private final int SET_LIGHT_STATUS_ON = 100;
    //关闭轻智能灯
    private final int SET_LIGHT_STATUS_OFF = 0;

    // 轻智能开关状态 true:开启 false：关闭
    private boolean flag = false;

    /**
     * Holds the value sent by the last switch click, 0 or 100. The set-light reply reads it to
     * decide the new switch state.
     */
    private int lightState = SET_LIGHT_STATUS_OFF;

    /**
     * Handle of the pending light read, or -1 when there is none. Reissuing the read stops the old
     * task first, and MessageNotify matches replies against this field.
     */
    private long getLightStatusfd = -1;

    /**
     * Handle of the pending light write. Its reply branch hides the progress bar without touching
     * getDataCount.
     */
    private long setLightStatusfd =  -1;

    //开启
    private final int LIGHT_ON = 100;
    //关闭
    private final int LIGHT_OFF = 0;
    //获取红外灯开关状态
    private long getInfraredLamStatusfd = -1;
    //设置红外灯开关状态
    private long setInfraredLamStatusfd = -1;
    //查询设备是否具备设防能力的fd
    private long getVigilanceEnablefd = -1;
    //红外灯开关用到的结构体
    private ConfigCommonPara para = null;
    //关
    private final int TURN_OFF_STATUS = 0;
    //开
    private final int TURN_ON_STATUS = 1;
    //红外灯开关状态 0：关 1：开
    private int infraredLamStatus = 0;
    //未加载返回数据的请求量
    private int getDataCount = 0;
    //当前联动声音名称
    private String  currentAudioName;

    /**
     * Handle of the offline-alarm read. That read is keyed by the host id rather than by a login
     * handle.
     */
    private long getOfflineAlarmEnablefd = -1;
    /**
     * Handle of the offline-alarm write. Unlike the other writes, this one is counted in
     * getDataCount, and its reply decrements the count.
     */
    private long setOfflineAlarmEnablefd = -1;
    /**
     * Runs with host as set by getBundleData. With a null host, iconntype is -1, no branch
     * matches, and only initData runs. A P2P host gets its entries switched on or off and its
     * reads started. A DDNS host gets the smart-camera layout if it is one and loses the
     * offline-alarm switch. Any other connection type goes straight to initData.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_menu_controller);
        mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
        // Must be set before any click can arrive, since every onClick method below is reached
        // through this delegate.
        mfrmRemoteSettingMenuView.setDelegate(this);
        // Built before any branch posts delayed messages. requestIndex starts at 0, so the first
        // queued request waits 200 ms.
        handler = new MyHandler();
        requestIndex = 0;
        // Asks the logon layer for the current connection type of this host id instead of using
        // the type stored in the Host object. The value -1 stands for no host.
        int iconntype = host == null ? -1 : LogonController.getInstance().getHostConnectType(host.getStrId());
        if(host != null && (iconntype == ConnType.P2P.getValue())) {
            // The record entry follows the host's record flag, and the port-alarm entry below
            // follows its alarm-in count. Both are decided here only for P2P hosts.
            if(host.isRecordEnable()){
                mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(true);
            }else{
                mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(false);
            }
            //不存在IO报警能力，隐藏IO报警配置入口
            if(host.getiAlarmInCount() <= 0){
                mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(false);
            }else {
                mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(true);
            }
            mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);


            // Hidden first and then set again below. Exactly one of the two device-type conditions
            // that follow runs: non-SmartCamera hosts use host.sdFormatEnable, and SmartCamera
            // hosts use the version check with 1003.
            mfrmRemoteSettingMenuView.setFormatCardView(false);

            // Both reads start immediately rather than through the handler. Each one increments
            // getDataCount when the progress bar exists.
            getAlarmPushEnable();
            getOfflineAlarmEnable();
            // For a non-SmartCamera P2P host whose logged-on instance does not report the new
            // protocol, the version-checked loads run directly. Every other non-SmartCamera host
            // first asks the device for the ability with id 18. That path falls back to
            // getOldVigilance on any failure.
            if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
                if(host.getiConnType() == ConnType.P2P.getValue()
                        && ( !(LogonController.getInstance().getHostById(host.getStrId())).isNewWgProtocol())){
                    getOldVigilance();
                }else{
                    getHostNewVigilanceEnable();
                }
                mfrmRemoteSettingMenuView.setFormatCardView(host.sdFormatEnable);
            }
            // SmartCamera hosts hide the audio upload, alert plan and network entries here. Each
            // version check that passes shows its entry and queues the matching loader. With
            // requestIndex at 0 and all three checks passing, codes 2, 3 and 4 fire after 200, 400
            // and 600 ms.
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                mfrmRemoteSettingMenuView.setAudioView(false);
                mfrmRemoteSettingMenuView.setAlartPlanView(false);
                mfrmRemoteSettingMenuView.setNetWorkView(false);//网络配置入口隐藏

                if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())) {//隐藏智能IO配置 是否支持防拆，声光报警
                    mfrmRemoteSettingMenuView.setSmartIpcView(false);

                }else {
                    mfrmRemoteSettingMenuView.setSmartIpcView(true);

                    // Created here so that getExtDevDetail fills this object instead of making its
                    // own.
                    alarmConfig = new ExtDevAlarmConfig();
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(2, requestIndex * DELAYTIME);
                }

                if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())) {//隐藏格式化存储卡
                    mfrmRemoteSettingMenuView.setFormatCardView(false);

                }else {
                    mfrmRemoteSettingMenuView.setFormatCardView(true);

                }

                if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())) {//隐藏智能灯光设置
                    mfrmRemoteSettingMenuView.setSmartLightView(false);
                } else {
                    mfrmRemoteSettingMenuView.setSmartLightView(true);
                    requestIndex = requestIndex +1;
                    handler.sendEmptyMessageDelayed(3,requestIndex*DELAYTIME);
                }

                if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())) {//隐藏红外灯开关
                    mfrmRemoteSettingMenuView.setSmartInfraredLamView(false);
                } else {
                    mfrmRemoteSettingMenuView.setSmartInfraredLamView(true);
                    requestIndex = requestIndex +1;
                    handler.sendEmptyMessageDelayed(4,requestIndex*DELAYTIME);
                }


            }
        }else if (host != null && (iconntype == ConnType.DDNS.getValue())){
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()){
                mfrmRemoteSettingMenuView.showDDNSSmartdView();
            }
            mfrmRemoteSettingMenuView.isShowOfflineAlarmEnable(false);
        }

        // Runs on every path, including a null host with iconntype -1, so the view is handed both
        // cases.
        mfrmRemoteSettingMenuView.initData(host,iconntype);

    }

    /**
     * Queues the audio-channel list (code 0) and the alert-plan channel list (code 1), each only
     * when its version check against host.getWgVersion() passes. A failing check hides that entry
     * instead. This is the shared fallback of the vigilance path and can run after onCreateFunc
     * has returned. For example, with requestIndex already at 1, the two loads are queued at 400
     * and 600 ms.
     */
    private void getOldVigilance(){
        if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {
            mfrmRemoteSettingMenuView.setAudioView(false);
        }else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
        }

        if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
            mfrmRemoteSettingMenuView.setAlartPlanView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);

        }
    }

    /**
     * Asks the device whether it has the ability with id 18 before the version-checked loads run.
     * Only a logged-on NetVideoServer host whose logged-on instance is an admin goes on, and over
     * DDNS only when its light enable is 1. Every other case, including failure to create or start
     * the task, falls back to getOldVigilance. The reply arrives in the getVigilanceEnablefd
     * branch, and this request does not change getDataCount.
     */
    private void getHostNewVigilanceEnable(){

        if(null == host){
            L.e("host == null");
            getOldVigilance();
            return;
        }
        // A value of -1 means this host has no login handle on its connection type.
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        //未登录成功
        if (nFd == -1) {
            getOldVigilance();
            return ;
        }

        //NVR设备走设防能力接口
        if(host.getiDevTypeId() != DevType.NetVideoServer.getValue()){
            getOldVigilance();
            return ;
        }
        Host mHost = LogonController.getInstance().getHostById(host.getStrId());
        // The DDNS and admin checks read the logged-on Host instance, which is a separate lookup
        // from the Host received in the intent.
        if (mHost.getiConnType() == ConnType.DDNS.getValue() && mHost.getLightEnable() != 1){
            getOldVigilance();
            return;
        }
        if(!mHost.isAdmin()){
            getOldVigilance();
            return ;
        }
        // Asks about one channel with a single-item id list, so the reply's id_list and value_list
        // carry the entry for id 18 that the reply branch looks for. The count is set from the
        // same array as the list, so the two match.
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        final int[] tempList = {18};
        deviceAbility.setCount(tempList.length);
        deviceAbility.setId_list(tempList);

        // Any previous read under this handle is stopped and the field reset before reissuing. A
        // reply for the old handle then no longer matches the field.
        if(getVigilanceEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        // Returns a task handle, or -1 on failure. The handle is then passed to startTask, and a
        // nonzero result there is also treated as failure.
        getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(nFd,1, 68 ,deviceAbility,messageCallBack);
        if (getVigilanceEnablefd == -1) {
            L.e("devAbilityEnableFd == -1");
            getOldVigilance();
            return;
        }
        if(BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0){
            L.e("devAbilityEnableFd startTask failed");
            getOldVigilance();
            return;
        }
    }


    /**
     * Starts the analytics page timer and session timing. onPause ends both under the same page
     * name, so the two labels must stay identical.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-菜单");
        //友盟统计时长
        MobclickAgent.onResume(this);
    }
    /**
     * Loader for message code 4. It checks connectivity and the login handle, counts itself in
     * getDataCount, then reads with a ConfigCommonPara whose para_type is 7 and enable is 1. The
     * para field is shared with setInfraredLamStatus, which replaces it. The reply sets
     * infraredLamStatus from content.enable.
     */
    private void getInfraredLamStatus() {
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        // Each loader follows this pattern: it increments before the request and undoes the
        // increment on a synchronous failure, so the count matches the replies still expected.
        // Example: the alarm-push read, the offline-alarm read and one queued read make 3; after
        // two replies the count is 1 and the bar stays.
        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        if( getInfraredLamStatusfd != -1){
            BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
            getInfraredLamStatusfd = -1;
        }
        // A fresh request object is built on every read and kept in the shared field that the
        // infrared write also replaces.
        para = new ConfigCommonPara();
        para.setEnable(1);
        para.setPara_type(7);
        getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(nFd, 0, 18,  para, messageCallBack);
        if (getInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
            getDataCount--;
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
                getDataCount--;
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
            }
        }
    }
    /**
     * Reads the offline-alarm switch by host id, so unlike the other reads it needs no login
     * handle. It only checks that the host and its id exist. The reply branch sets the view from
     * content.offlineAlarmEnable. onCreateFunc calls it directly for P2P hosts.
     */
    public void getOfflineAlarmEnable(){
        if(null == host || host.getStrId() == null){
            return;
        }
        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        // A pending read is stopped and its field cleared before a new one is issued under the
        // same field.
        if(getOfflineAlarmEnablefd != -1){
            BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }

        getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(),messageCallBack);
        if(getOfflineAlarmEnablefd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            getDataCount--;
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
                getDataCount--;
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            }
        }
    }
    /**
     * Sends 1 or 0 from onClickOffAlarmEnable, keyed by host id. Unlike the other writes, it is
     * counted in getDataCount. Its reply branch decrements the count and shows the value the
     * device returns rather than the value sent.
     */
    public void setOfflineAlarmEnable(int enable){

        if(null == host || host.getStrId() == null){
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if(setOfflineAlarmEnablefd != -1){
            BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }

        setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(enable,host.getStrId(),messageCallBack);
        if(setOfflineAlarmEnablefd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            getDataCount--;
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
                getDataCount--;
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            }
        }
    }
    /**
     * Loader for message code 3. A new LightStatus is built for each read, and the reply fills its
     * ledcnt and ledvalue. setLightStatus later reuses that same object, so a write depends on the
     * LED array left by a completed read.
     */
    private void getLightStatus(){
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        // Replacing the object here discards any LED values from an earlier read.
        lightStatus = new LightStatus();
        if( getLightStatusfd != -1){
            BusinessController.getInstance().stopTaskEx(getLightStatusfd);
            getLightStatusfd = -1;
        }
        getLightStatusfd =  BusinessController.getInstance().sdkGetConfigEx(nFd, 0, 61, lightStatus, messageCallBack);
        if (getLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
            getDataCount--;
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {
                getDataCount--;
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
            }
        }

    }

    /**
     * Loader for message code 2. It is queued only from the SmartCamera branch, where host is
     * non-null, and it reads host without a null check. It sets alarm_type 1 on alarmConfig before
     * the read, and the reply is handed to parseExtDecDetail, which refills the same object.
     */
    private void getExtDevDetail(){
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if(basicInformationfd != -1){
            BusinessController.getInstance().stopTaskEx(basicInformationfd);
            basicInformationfd = -1;
        }
        if(null == alarmConfig){
            alarmConfig = new ExtDevAlarmConfig();
        }
        alarmConfig.setAlarm_type(1);
        basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(nFd, 1, 26,alarmConfig,messageCallBack);
        if(basicInformationfd == -1){
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            getDataCount--;
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        }else{
            if(0 != BusinessController.getInstance().startTask(basicInformationfd)){
                getDataCount--;
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            }
        }
    }

    /**
     * Loader for message code 1. On synchronous failure it decrements getDataCount and hides the
     * bar only when the count reaches zero; most other loaders here hide it at once. The reply
     * fills alertPlanChannels and decides whether the alert plan entry is shown.
     */
    private void getAlertPlanChannel(){
        if (null == host) {
            L.e("host == null");
            return;
        }

        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if( getAlertPlanChannelsfd != -1){
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }

        // The alert-plan list has its own SDK call that takes only the login handle. Its reply
        // carries a state array indexed by channel.
        getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(nFd, messageCallBack);

        if (getAlertPlanChannelsfd == -1) {
            // Pre-decrement example: a count of 2 becomes 1 and the bar stays up for the other
            // read; a count of 1 becomes 0 and the bar is hidden.
            if (null != mfrmRemoteSettingMenuView.circleProgressBarView && --getDataCount == 0) {
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            }
            return ;
        } else {
            if (BusinessController.getInstance().startTask(getAlertPlanChannelsfd) != 0) {
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && --getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                return;
            }
        }

    }

    /**
     * Reads the Host passed under the key "Host". Without extras, host stays null, and
     * onCreateFunc then skips every branch and only calls initData.
     */
    @Override
    protected void getBundleData() {

        Bundle bundle = getIntent().getExtras();
        if (null == bundle){
            return;
        }

        host = (Host)bundle.getSerializable("Host");
    }


    // 获取报警推送开启状态的命令，成功的话刷新开启旁边的状态显示
    private void getAlarmPushEnable() {
        // Reads with type 0, passing 0 and 2 to sdkGetConfigEx, and counts in getDataCount. The
        // reply branch shows content.enabled through setPushEnable.
        if(null == host){
            return;
        }

        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        if( getAlarmPushEnablefd != -1){
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        final ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(nFd, 0, 2, configAlarmEnable,messageCallBack);
        if (getAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            getDataCount--;
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
                getDataCount--;
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            }
        }
    }

    // 远程配置点击报警推送开启或关闭的回调，未登录时提示无法设置，否则调设置配置的命令。
    @Override
    public void onClickAlarmPushEnable(int alarmPushEnable) {
        // The analytics event is sent before the host check, so a click is recorded even when no
        // request follows.
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if(null == host){
            return;
        }
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        // This write shows the bar without counting in getDataCount. Its reply branch hides the
        // bar directly.
        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        if( setAlarmPushEnablefd != -1){
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
        // Stored so that the reply branch can show the requested value once the device reports ret
        // 0. On any other ret that branch only shows a toast.
        this.alarmPushEnable = alarmPushEnable;
        final ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        configAlarmEnable.setEnable(alarmPushEnable);
        setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(nFd, 0, 1, configAlarmEnable, messageCallBack);
        if (setAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        }

    }

    /**
     * 远程配置点击轻智联灯开关回调
     */
    @Override
    public void onClickLightSettingSwitch() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_smart_light_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        //当前灯泡开关状态为开启状态时，点击”智能灯光设置“右侧开关时，执行关闭轻智能灯的功能，以此类推
        lightState = (flag == true ? SET_LIGHT_STATUS_OFF: SET_LIGHT_STATUS_ON);
        // Example: after a read found an LED at 100, flag is true, so this sends 0. flag itself
        // changes only in the reply.
        setLightStatus(lightState);
    }

    /**
     * 设置轻智能灯开关状态
     * @param lightStatus 0：关  100：开
     */
    private void setLightStatus(int lightStatus) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if ( -1 != setLightStatusfd) {
            BusinessController.getInstance().stopTaskEx(setLightStatusfd);
            setLightStatusfd = -1;
        }

        // A null object here means no light read has run. The new object is then checked for an
        // LED array below.
        if (null == this.lightStatus) {
            this.lightStatus = new LightStatus();
        }

        // The LED array comes from the last read reply. Without one, the write is abandoned with a
        // toast and the bar is hidden, since there is no LED count to send.
        int value[] = this.lightStatus.getLedvalue();
        if (null == value) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.remote_setting_menu_set_light_status_failed);
            if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            }
            return;
        }
        // Every LED gets the same value, and both count fields are set to the array length.
        // Example: a read that found 3 LEDs followed by a click that turns them on sends [100,
        // 100, 100] with ledcnt 3. The array is changed in place, so the reply branch rewrites it
        // from flag if the write fails.
        for (int i=0; i<value.length; i++){
            value[i] = lightStatus;
        }
        this.lightStatus.setLedcnt(value.length);
        this.lightStatus.setLedvaluesize(value.length);

        setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(nFd,0, 60,this.lightStatus,messageCallBack);

        // Failures here only hide the bar, because this write was never counted in getDataCount.
        if (setLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
            }
        }


    }

    /**
     *点击红外灯开关
     */
    @Override
    public void onClickInfraredLampSwitch() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "android_remote_click_infraredlamp_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // infraredLamStatus holds the last value the device confirmed. A value of 0 requests 1,
        // and any other value requests 0.
        setInfraredLamStatus(infraredLamStatus == 0 ? TURN_ON_STATUS : TURN_OFF_STATUS);
    }
    @Override
    public void onClickOffAlarmEnable(boolean offAlarmEnableStatus){
        // The switch's boolean becomes 1 or 0 for setOfflineAlarmEnable.
        setOfflineAlarmEnable(offAlarmEnableStatus ? 1 : 0);
    }
    /**
     * 设置红外灯开关状态
     * @param infraredLamStatus 0：关闭 1：开启
     */
    private void setInfraredLamStatus(int infraredLamStatus) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if ( -1 != setInfraredLamStatusfd) {
            BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
            setInfraredLamStatusfd = -1;
        }

        // Replaces the shared para with the requested value so the reply branch can read it back.
        // On ret 0 that value becomes infraredLamStatus; otherwise the view is shown the opposite
        // value. The para type 7 matches the read, while this write passes 17 where the read
        // passes 18.
        para = new ConfigCommonPara();
        para.setPara_type(7);
        para.setEnable(infraredLamStatus);
        setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(nFd, 0, 17, para, messageCallBack);

        if (setInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
            }
        }
    }

    // 点击关于声音上传的回调
    @Override
    public void onClickSpeechUpload() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_speech_upload", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // The entry needs at least one known channel on the host. Otherwise a toast reports the
        // channel list failure.
        if(null == host || null == host.getChannels() || host.getChannels().size() == 0){
            T.showShort(this, R.string.get_alert_channel_list_failed);
        } else {
            // With more than one channel, the alert-plan channel screen opens with audioChannels
            // and fromFlag 1 so the user picks a channel first. With exactly one channel, the
            // speech list opens at position 0 using the keys "host" and "channels". audioChannels
            // is filled only by the audio-channel reply, so it can still be the empty initial list
            // here.
            if(host.getChannels().size() > 1)
            {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putSerializable("Host", host);
                bd.putSerializable("channel",(Serializable) audioChannels);
                bd.putInt("fromFlag", 1);
                intent.putExtras(bd);
                intent.setClass(this, MfrmAlertPlanChannelController.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putSerializable("host", host);
                bd.putSerializable("channels",(Serializable)host.getChannels());
                bd.putInt("channelPosition", 0);
                intent.putExtras(bd);
                intent.setClass(this, MfrmSpeechListController.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 点击关于系统配置按钮的回调，我们跳到关于系统配置的界面
     */
    @Override
    public void onClickSystemConfiguration() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_system_setting", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // Like the account, record, network, alarm and format entries, this passes only the Host
        // under "Host" and uses startActivity, so no result comes back here.
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        intent.putExtras(bd);
        intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickRecordConfiguration() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_record_configuration", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        intent.putExtras(bd);
        intent.setClass(this, MfrmRemoteSettingRecordConfigurationController.class);
        startActivity(intent);
    }

    /**
     * 网络配置回调
     */
    @Override
    public void onClickNetworkConfiguration() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        intent.putExtras(bd);
        intent.setClass(this, MfrmRemoteSettingNetworkConfigurationController.class);
        startActivity(intent);
    }

    /**
     * 点击账号配置的回调，跳转到账号配置的界面
     */
    @Override
    public void onClickAccountConfiguration() {

        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_user_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        intent.putExtras(bd);
        intent.setClass(this, MfrmRemoteSettingUsersManageController.class);
        startActivity(intent);

    }

    /**
     * 点击关于主机报警开/关的回调，跳转到主机报警的界面
     */
    @Override
    public void onClickAlarmConfiguration() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_channel_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if(null == host){
            return;
        }
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        intent.putExtras(bd);
        intent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickPortAlarmConfiguration() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "android_remote_port_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if(null == host){
            return;
        }
        // Checked here too, because onCreateFunc sets this entry's visibility from the same count
        // only for P2P hosts.
        if(host.getiAlarmInCount() <= 0){
            T.showShort(MfrmRemoteSettingMenuController.this, getResources().getString(R.string.remote_setting_port_alarm_error));
            return;
        }
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        intent.putExtras(bd);
        intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
        startActivity(intent);
    }

    /**
     * 点击跳转到关于通道编辑的主界面
     */
    @Override
    public void onClickChannelConfiguration() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_channel_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if(null == host || null == host.getChannels() || host.getChannels().size() == 0){
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.get_alert_channel_list_failed);
        }else{
            // 如果只有一个通道信息，那么直接跳转到通道一的设置界面，如果有多个通道信息，那么跳转到通道列表界面
            if(host.getChannels().size() > 1){
                //多通道跳转到通道列表
                Intent intent = new Intent();
                // Started for a result with request code 0. onActivityResult ignores the request
                // code and acts only on the result code and extras.
                Bundle bd = new Bundle();
                bd.putSerializable("Host", host);
                bd.putInt("fromType", 3);
                intent.putExtras(bd);
                intent.setClass(this, MfrmRemoteSettingChanneiListController.class);
                this.startActivityForResult(intent, 0);
            }else{
                // 单通道直接跳转到通道设置界面
                Intent intent = new Intent(this, MfrmRemoteSettingChannelConfigurationController.class);
                Bundle bd = new Bundle();
                bd.putSerializable("Host", host);
                bd.putInt("position", 0);
                intent.putExtras(bd);
                this.startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 点击关于智能IPC的联动声音管理
     */
    @Override
    public void onClickAlarmLinkageManagement() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_linkage_management", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // Finds the first LinkInfo with type 4 in the loaded alarm configuration. When that entry
        // is enabled its name becomes the current sound; otherwise the no-tone string is used. The
        // no-tone string is also used without a loaded config or with an empty name. Example: a
        // type-4 entry with enable 1 and name "bell" passes "bell" as audioName.
        String alarmName = "";
        if (null != alarmConfig && null != alarmConfig.getInfo()) {
            LinkInfo info;
            for (int n = 0; n < alarmConfig.getInfo().size(); n++) {
                info = alarmConfig.getInfo().get(n);
                if (info.getType() == 4) {
                    if (info.getEnable() == 1) {
                        alarmName = info.getName();
                    } else {
                        alarmName = getResources().getString(R.string.audioRecordNoeTone);
                    }
                    break;
                }
            }
        }

        if (null == alarmName || "".equals(alarmName)) {
            alarmName = getResources().getString(R.string.audioRecordNoeTone);
        }
        currentAudioName = alarmName;

        Intent intent = new Intent(this, MfrmSmartAudioManageController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putString("audioName", currentAudioName);
        intent.putExtras(bundle);
        // Started for a result so that a chosen recording can come back under result code 2 and be
        // applied to alarmConfig.
        this.startActivityForResult(intent, 0);
    }
        /**
         * 点击关于智能IPC的存储卡格式化按钮
         */
    @Override
    public void onClickFormatCard() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_tfcard_format", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // Without a host, the toast reports the device as unsupported.
        if(null != host){
            Intent intent = new Intent(this, MfrmSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            T.showShort(this, R.string.device_not_support);
        }
    }

    /**
     * 点击布防计划的回调
     */
    @Override
    public void onClickAlertPlanManage() {
        MobclickAgent.onEvent(MfrmRemoteSettingMenuController.this, "remote_alert_paln", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // Passes alertPlanChannels as built by the last alert-plan reply, or the empty initial
        // list if none arrived. It uses fromFlag 0 for the same screen that onClickSpeechUpload
        // opens with fromFlag 1.
        Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
        Bundle bd = new Bundle();
        bd.putSerializable("Host", host);
        bd.putSerializable("channel",(Serializable) alertPlanChannels);
        bd.putInt("fromFlag", 0);
        intent.putExtras(bd);
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is dropped before any extras are read.
        if (null == data) {
            return;
        }

        Bundle bundle = data.getExtras();
        // A RESULT_OK result renames one channel only when position lies inside the channel list,
        // and a RESULT_CANCELED result replaces the whole host with the returned one. Results
        // without data are ignored.
        switch (resultCode) {
            case RESULT_OK:
                int position = bundle.getInt("position");

                String strCaption = bundle.getString("strCaption");
                List<Channel> tempList = host.getChannels();
                if (position >= 0 && position < tempList.size()) {
                    tempList.get(position).setStrCaption(strCaption);
                }
                break;
            case RESULT_CANCELED:
                host = (Host)bundle.getSerializable("Host");
                break;
            case 2:
                // Result code 2 carries a RecordingAudioEx under "recordingAudio". The label and
                // currentAudioName are updated first, then the first type-4 LinkInfo: enable
                // becomes 0 when the name equals the no-tone string and 1 otherwise, and the name
                // is stored either way. Only the local alarmConfig changes; nothing is sent to the
                // device here.
                RecordingAudioEx recordingAudioEx = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
                if (null == recordingAudioEx || null == alarmConfig || null == alarmConfig.getInfo()){
                    return;
                }
                mfrmRemoteSettingMenuView.setText(recordingAudioEx.getAudioName());
                currentAudioName = recordingAudioEx.getAudioName();
                LinkInfo info;
                for (int n = 0; n < alarmConfig.getInfo().size(); n++) {
                    info = alarmConfig.getInfo().get(n);
                    if (info.getType() == 4) {
                        if (currentAudioName.equals(
                                getResources().getString(R.string.audioRecordNoeTone))) {
                            info.setEnable(0);
                        } else {
                            info.setEnable(1);
                        }
                        info.setName(recordingAudioEx.getAudioName());
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 获取智能设备的声音上传列表
     */
    private void getAudioChannelDetails(){
        // Loader for message code 0, queued from getOldVigilance. Any synchronous failure also
        // hides the audio upload entry before the count is decremented.
        if (null == host) {
            return;
        }
        int nFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (nFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if( getChannelDetailfd != -1){
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }

        // The reply carries voice_upload, audio_format and package_format arrays indexed by
        // channel. They are applied to host's channels in the getChannelDetailfd branch.
        getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(nFd, messageCallBack);

        if (getChannelDetailfd == -1) {
            mfrmRemoteSettingMenuView.setAudioView(false);
            if (null != mfrmRemoteSettingMenuView.circleProgressBarView && --getDataCount == 0) {
                mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            }
            return;
        } else {
            if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
                mfrmRemoteSettingMenuView.setAudioView(false);
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && --getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                return;
            }
        }
    }

    /**
     * Left empty; this screen handles its replies only in MessageNotify.
     */
    @Override
    public void MainNotifyFun(int msgCmd, int errCode, String strMsg, int remainCount, Object obj) {

    }

    @Override
    public void MessageNotify(long lFd, String buf, int msgcode, int errorcode) {
        try {

            // Read branches decrement the counter before looking at the payload, so an empty or
            // failed reply still releases its share of the progress bar.
            if (lFd == getAlarmPushEnablefd) {
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                // An empty payload ends the branch after the counter update and leaves the switch
                // as the view already shows it.
                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                // A nonzero ret shows a toast with the SDK's last error code appended in
                // parentheses.
                if (object.getInt("ret") != 0) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "(" + errorCode + ")");
                    return;
                }

                JSONObject contentObject = object.getJSONObject("content");
                int pushEnable = contentObject.getInt("enabled");
                mfrmRemoteSettingMenuView.setPushEnable(pushEnable);
            } else if (lFd == setAlarmPushEnablefd) {
                // The write branch hides the bar at once because onClickAlarmPushEnable never
                // counted it. On ret 0 it shows the value stored when the click was sent.
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                if (object.getInt("ret") == 0) {
                    mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
                }

            } else if (lFd == basicInformationfd) {
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                // Parsing lives in parseExtDecDetail. A false result, from a nonzero ret or a JSON
                // error, is reported with the last error code.
                if(!parseExtDecDetail(buf)){
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed) + "(" + errorCode + ")");
                    return;
                }
            } else if (lFd == getChannelDetailfd) {
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject object = new JSONObject(buf);

                // A reply without ret, or with any ret other than 0, hides the audio upload entry;
                // a ret of -2 is also logged.
                if (object.has("ret")) {
                    int MessageCallBackRet = object.optInt("ret");
                    //设备具备查询能力集
                    if (0 == MessageCallBackRet) {
                        JSONObject tempObject = object.getJSONObject("content");
                        JSONArray voiceUploadList = tempObject.getJSONArray("voice_upload");
                        JSONArray audioList = tempObject.getJSONArray("audio_format");
                        JSONArray boxPackageList = tempObject.getJSONArray("package_format");
                        // Each array is applied over the shorter of its length and the channel
                        // count. With 4 channels and a voice_upload array of 2, channels 0 and 1
                        // are updated and channels 2 and 3 keep their values.
                        List<Channel> channels = host.getChannels();
                        //只处理本地通道与返回结果共有的部分
                        if (channels.size() < voiceUploadList.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setVoiceUploadEnable((int)voiceUploadList.opt(i));
                            }
                        } else {
                            for (int i = 0; i < voiceUploadList.length(); i++) {
                                channels.get(i).setVoiceUploadEnable((int)voiceUploadList.opt(i));
                            }
                        }
                        if (channels.size() < audioList.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setVoiceType((int) audioList.opt(i));
                            }
                        } else {
                            for (int i = 0; i < audioList.length(); i++) {
                                channels.get(i).setVoiceType((int)audioList.opt(i));
                            }
                        }
                        if (channels.size() < boxPackageList.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setBoxPackage((int) boxPackageList.opt(i));
                            }
                        } else {
                            for (int i = 0; i < boxPackageList.length(); i++) {
                                channels.get(i).setBoxPackage((int)boxPackageList.opt(i));
                            }
                        }
                        //将设备能进行声音上传的通道信息保存
                        audioChannels = setChannelInfoByHost();
                        // The entry is shown only when at least one channel reports voice upload
                        // enable 1. Otherwise it keeps whatever visibility it already had.
                        if(audioChannels.size() > 0)
                            mfrmRemoteSettingMenuView.setAudioView(true);
                    } else if (-2 == MessageCallBackRet) {
                        L.e("暂不支持语音上传");
                        mfrmRemoteSettingMenuView.setAudioView(false);    //不具备声音查询能力
                    } else {
                        mfrmRemoteSettingMenuView.setAudioView(false);
                    }

                } else {
                    mfrmRemoteSettingMenuView.setAudioView(false);
                }

            } else if (lFd == getAlertPlanChannelsfd) {
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                // An empty reply hides the alert plan entry, which most other reads do not do for
                // their entries.
                if (null == buf || "".equals(buf)) {
                    mfrmRemoteSettingMenuView.setAlartPlanView(false);
                    return;
                }

                JSONObject object = new JSONObject(buf);
                if (object.has("ret")) {
                    int ret = object.getInt("ret");
                    if (0 == (ret)) {
                        JSONObject tempObject = object.getJSONObject("content");
                        JSONArray stateList = tempObject.getJSONArray("state");
                        List<Channel> channels = host.getChannels();
                        // Rebuilds the list from the state array over the shorter of the two
                        // lengths, keeping channels whose state is 1. The entry is shown only when
                        // more than one channel qualifies: states [1, 0, 1] give two channels and
                        // show it, while [1, 0] give one and hide it. The new list replaces the
                        // field used by onClickAlertPlanManage.
                        List<Channel> alertPlanChannels = new ArrayList<>();

                        //通道数比获取的接口返回的通道多时
                        if (channels.size() > stateList.length()) {
                            for (int i = 0; i < stateList.length(); i++) {
                                channels.get(i).setAlertPlanEnable((int) stateList.get(i));
                                if (channels.get(i).getAlertPlanEnable() == 1) {
                                    alertPlanChannels.add(channels.get(i));
                                }
                            }
                        } else {

                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setAlertPlanEnable((int) stateList.get(i));
                                if (channels.get(i).getAlertPlanEnable() == 1) {
                                    alertPlanChannels.add(channels.get(i));
                                }
                            }
                        }
                        if (alertPlanChannels.size() > 1) {
                            mfrmRemoteSettingMenuView.setAlartPlanView(true);
                        } else {
                            mfrmRemoteSettingMenuView.setAlartPlanView(false);
                        }
                        this.alertPlanChannels = alertPlanChannels;
                    } else {
                        BusinessController.getInstance().getLastErrorCode();
                        mfrmRemoteSettingMenuView.setAlartPlanView(false);
                    }
                } else {
                    mfrmRemoteSettingMenuView.setAlartPlanView(false);
                }

            } else if ( lFd == getLightStatusfd){
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                if (object.getInt("ret") != 0) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed) + "(" + errorCode + ")");
                    return;
                }

                JSONObject contentObject = object.getJSONObject("content");
                // The LED array is sized by ledcnt, filled from ledvalue and stored in lightStatus
                // for the next write. flag becomes true when any LED reads 100: values [0, 100]
                // give true, and [0, 0] or [50] give false.
                int ledCnt = contentObject.getInt("ledcnt");
                lightStatus.setLedcnt(ledCnt);
                int value[] = new int[ledCnt];
                JSONArray temp = contentObject.getJSONArray("ledvalue");
                for (int i=0; i< temp.length(); i++) {
                    value[i] = (int)temp.get(i);
                }
                lightStatus.setLedvalue(value);
                lightStatus.setLedvaluesize(value.length);
                int flage = 0;
                for (int i=0; i<value.length; i++){
                    if (value[i] == SET_LIGHT_STATUS_ON){
                        flage++;
                    }
                }
                // 0：关  100：开
                flag = (flage != 0 ? true : false);
                mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);

            } else if (lFd == setLightStatusfd) {

                if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                // On ret 0 the switch follows the value that was sent. On failure, the LED array
                // that setLightStatus overwrote is rewritten from the unchanged flag, so the next
                // write starts from the last confirmed state; for example, flag true restores
                // every entry to 100.
                if (object.getInt("ret") == 0) {
                    flag = (lightState == SET_LIGHT_STATUS_ON ? true : false);
                    mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
                } else {
                    int value[] = lightStatus.getLedvalue();
                    for (int i=0; i<value.length; i++){
                        value[i] = (flag == true ? SET_LIGHT_STATUS_ON : SET_LIGHT_STATUS_OFF);
                    }
                    lightStatus.setLedcnt(value.length);
                    lightStatus.setLedvaluesize(value.length);
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_light_status_failed) + "(" + errorCode + ")");
                }

            } else if ( lFd == getInfraredLamStatusfd){
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                // Only a reply that has ret equal to 0 changes infraredLamStatus. A reply without
                // ret is ignored silently.
                if (object.has("ret")){
                    if (object.getInt("ret") != 0) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed) + "(" + errorCode + ")");
                        return;
                    }
                    JSONObject contentObject = object.getJSONObject("content");
                    // 0：关  1：开
                    infraredLamStatus = contentObject.getInt("enable");
                    mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
                }


            } else if (lFd == setInfraredLamStatusfd) {

                if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                if (object.has("ret")){
                    if (object.getInt("ret") == 0) {
                        infraredLamStatus = para.getEnable();
                        mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
                    } else {

                        // On failure the view is shown the opposite of the requested value, while
                        // infraredLamStatus keeps its last confirmed value; for example, a failed
                        // request for 1 shows 0.
                        int revertStatus = (para.getEnable() == TURN_ON_STATUS ? TURN_OFF_STATUS : TURN_ON_STATUS);
                        mfrmRemoteSettingMenuView.updateRedLightEnable(revertStatus);
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail) + "(" + errorCode + ")");
                    }
                }

            } else if(lFd == getVigilanceEnablefd){
                // This read was not counted in getDataCount, so the bar is hidden directly. For id
                // 18, a value of 0 hides the audio upload and alert plan entries. Any other value,
                // an empty reply, a missing ret or a nonzero ret falls back to getOldVigilance,
                // which queues the version-checked loads.
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    getOldVigilance();
                    return;
                }
                JSONObject object = new JSONObject(buf);
                if(object.has("ret")){
                    int ret = object.getInt("ret");
                    if(ret == 0){
                        JSONObject jsonObject = object.getJSONObject("content");
                        JSONArray value_list = jsonObject.getJSONArray("value_list");
                        JSONArray id_list = jsonObject.getJSONArray("id_list");
                        for(int i = 0 ; i< value_list.length() ; i ++){
                            int id = id_list.getInt(i);
                            // value_list is walked by index and id_list is read at the same index.
                            // optInt turns a missing or non-numeric value into 0, which hides the
                            // entries, while getInt on id_list throws into the outer catch.
                            int value = value_list.optInt(i);
                            if(id == 18){
                                //是否支持设防
                                if(value == 0){
                                    mfrmRemoteSettingMenuView.setAudioView(false);
                                    mfrmRemoteSettingMenuView.setAlartPlanView(false);
                                }else {
                                    getOldVigilance();
                                }
                            }
                        }
                    }else{
                        getOldVigilance();
                    }
                }else{
                    getOldVigilance();
                }
            } else if (lFd == getOfflineAlarmEnablefd) {
                // Shows content.offlineAlarmEnable. A nonzero ret gives a toast with the last
                // error code and sets nothing.
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                if (object.getInt("ret") != 0) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed) + "(" + errorCode + ")");
                    return;
                }

                JSONObject contentObject = object.getJSONObject("content");
                int offlineAlarmEnable = contentObject.getInt("offlineAlarmEnable");
                mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
            } else if (lFd == setOfflineAlarmEnablefd) {
                // The write reply also decrements getDataCount, matching the increment in
                // setOfflineAlarmEnable, and shows the value the device returns in content rather
                // than the one sent.
                getDataCount--;
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    return;
                }

                JSONObject object = new JSONObject(buf);
                if (object.getInt("ret") != 0) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
                    return;
                }

                JSONObject contentObject = object.getJSONObject("content");
                int offlineAlarmEnable = contentObject.getInt("offlineAlarmEnable");
                mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns, in channel order, the host's own Channel objects whose voiceUploadEnable is 1, in a
     * new list. It returns null when host is missing or has no channels; an empty list means no
     * channel qualifies.
     */
    private List<Channel> setChannelInfoByHost(){
        if(null == host){
            return null;
        }

        if(host.getChannels().size() <= 0){
            return null;
        }

        List <Channel> returnList = new ArrayList<Channel>();
        for(int i = 0 ; i < host.getChannels().size() ; i ++){
            if(host.getChannels().get(i).getVoiceUploadEnable() == 1){
                returnList.add(host.getChannels().get(i));
            }
        }

        return returnList;
    }

    /**
     * 解析设备的报警相关的详细信息，
     * @param result 需要解析的json对象
     */
    private Boolean parseExtDecDetail(String result) {
        // Returns false when no config object exists. Otherwise it reads ret, then copies the
        // top-level fields, the LinkInfo list and the time segment into alarmConfig in that order,
        // and calls initDevConfig only after all of them parse. A JSON error returns false, but
        // fields assigned before it keep their new values, so alarmConfig can be partly updated.
        if (null == alarmConfig) {
            return false;
        }

        try {
            JSONObject object = new JSONObject(result);

            // getInt throws when ret is missing, and the catch below turns that into false.
            int retNum = object.getInt("ret");
            if (0 != retNum) {
                return false;
            }

            JSONObject jsonObject = object.getJSONObject("content");
            if (null == jsonObject) {
                return false;
            }

            alarmConfig.setAlarm_enable(jsonObject.getInt("alarm_enable"));
            alarmConfig.setAlarm_type(jsonObject.getInt("alarm_type"));
            alarmConfig.setDisarm_enable(jsonObject.getInt("disarm_enable"));
            alarmConfig.setTemp_up(jsonObject.getInt("temp_up"));

            LinkInfo info;
            JSONArray mJsonArray = jsonObject.getJSONArray("LinkInfo");
            if (null == mJsonArray) {
                return false;
            }

            // The LinkInfo list is built fresh and replaces the old one, so entries edited locally
            // in onActivityResult are overwritten by a later read.
            List<LinkInfo> infoList = new ArrayList<>();
            for (int n = 0; n < mJsonArray.length(); n++) {
                info = new LinkInfo();
                JSONObject mObject = mJsonArray.getJSONObject(n);
                if (null == mObject) {
                    continue;
                }

                info.setType(mObject.getInt("type"));
                info.setId(mObject.getInt("id"));
                info.setEnable(mObject.getInt("enable"));
                info.setName(mObject.getString("name"));
                infoList.add(info);
            }

            alarmConfig.setInfo(infoList);

            JSONObject mJsonObject = jsonObject.getJSONObject("time_seg");
            if (null == mJsonObject) {
                return false;
            }

            alarmTimeSegment = new AlarmTimeSegment();
            alarmTimeSegment.setStart_hour(mJsonObject.getInt("start_hour"));
            alarmTimeSegment.setStart_minute(mJsonObject.getInt("start_minute"));
            alarmTimeSegment.setStart_second(mJsonObject.getInt("start_second"));
            alarmTimeSegment.setStop_hour(mJsonObject.getInt("stop_hour"));
            alarmTimeSegment.setStop_minute(mJsonObject.getInt("stop_minute"));
            alarmTimeSegment.setStop_second(mJsonObject.getInt("stop_second"));
            JSONArray jsonArray = mJsonObject.getJSONArray("day_list");
            if (null == jsonArray) {
                return false;
            }

            // day_list is copied into an int array of the same length; an empty list gives an
            // empty array.
            int[] tempList = new int[jsonArray.length()];
            for (int n = 0; n < jsonArray.length(); n++) {
                tempList[n] = jsonArray.getInt(n);
            }
            alarmTimeSegment.setDay_list(tempList);
            alarmConfig.setTime_seg(alarmTimeSegment);

            mfrmRemoteSettingMenuView.initDevConfig(alarmConfig);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Besides ending analytics timing, this resets requestIndex so the next queued request, such
     * as a fallback from a late vigilance reply, waits only DELAYTIME.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-菜单");
        MobclickAgent.onPause(this);
        requestIndex = 0;
    }

    /**
     * Stops each task handle that is still set and resets it to -1, then removes queued handler
     * messages so no loader runs after the screen is gone. handler is null afterwards, so nothing
     * may post to it after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(getAlarmPushEnablefd != -1){
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }

        if(setAlarmPushEnablefd != -1){
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }

        if(basicInformationfd != -1){
            BusinessController.getInstance().stopTask(basicInformationfd);
            basicInformationfd = -1;
        }

        if( getAlertPlanChannelsfd != -1){
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if( getChannelDetailfd != -1){
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }

        if(getVigilanceEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if(getOfflineAlarmEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }
        if(setOfflineAlarmEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }
        if(getLightStatusfd != -1){
            BusinessController.getInstance().stopTaskEx(getLightStatusfd);
            getLightStatusfd = -1;
        }
        if(setLightStatusfd != -1){
            BusinessController.getInstance().stopTaskEx(setLightStatusfd);
            setLightStatusfd = -1;
        }
        if(getInfraredLamStatusfd != -1){
            BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
            getInfraredLamStatusfd = -1;
        }
        if(setInfraredLamStatusfd != -1){
            BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
            setInfraredLamStatusfd = -1;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Bound to the thread that creates it in onCreateFunc, so the loaders run there. Codes: 0
     * audio channel list, 1 alert plan channels, 2 external device alarm configuration, 3 light
     * status, 4 infrared lamp status. Any other code is ignored.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( msg.what == 0 ){
                getAudioChannelDetails();
            }else if( msg.what == 1){
                getAlertPlanChannel();
            }else if (msg.what == 2){
                getExtDevDetail();
            }else if(msg.what == 3){
                getLightStatus();
            } else if (msg.what == 4) {
                getInfraredLamStatus();
            }
        }
    }
}

/*
 * Runs the alert-zone setup screen for one device channel: it plays the live stream, lets the user
 * draw a line or rectangle zone over it, pick an alert plan, switch the alert on or off and steer
 * the PTZ head. Each device exchange is an asynchronous SDK task whose handle is kept in one of
 * the *Fd fields. MessageNotify matches each reply to its handle and starts the next request, so
 * setup runs as a chain. The chain starts with an ability query and then follows either the new
 * path (entry switch, enable state, shape list, plan list and stored points) or the old path
 * (channel state list, then the old-style plan list). drawType holds the current shape or
 * PLAN_TYPE_OLD and picks the branch in the callbacks, while parsed plan arrays and point lists
 * are cached in fields and reused when switching shapes and when saving. MainNotifyFun reacts to
 * stream events: the first-frame flag, PTZ priority and the password handling for encrypted video.
 */
package com.mobile.device.alert;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.po.AlertStatus;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.VideoAlertLineConfig;
import com.mobile.common.po.VideoAlertTypeList;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.GuardModel;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of both the zone view and the password dialog. Replies to tasks created
 * with messageCallBack are handled in MessageNotify by comparing the reply's fd with the handle
 * fields below.
 */
public class MfrmAlertSetController extends BaseController implements MfrmAlertSetView.MfrmAlertSetViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {

    /**
     * Handles of outstanding SDK tasks, -1 when none. Each request method stops and clears its
     * previous handle before creating a new one, so MessageNotify compares replies only against
     * the latest handle of each kind; onDestroy stops any handle still set.
     */
    private long getAbilityFd = -1, getAlertChannelsFd = -1, setVideoPraseFd = -1,
            getAlterEnableStateFd = -1, setAlterEnableStateFd = -1, getVideoAlertTypeFd = -1,
            getAlertPlanListFd = -1, getVideoAlertLinePointFd = -1,
            setAlertPlanStatefd = -1, saveAlertPointListfd = -1;
    private Host host;
    private Channel channel;
    /**
     * Handle of the live stream, -1 when stopped. startPlay refuses to start while it is set, and
     * PTZ commands and the dialog's password are sent against it.
     */
    private int playFd = -1;
    MfrmAlertSetView mfrmAlertSetView;
    /**
     * Set by stream message 44 (with a one-time toast) and checked by PTZControl and
     * settingCruise, which then send nothing; cleared after a stop command passes through
     * onMoveEventPTZ or onPreSettingCruise.
     */
    private boolean isHaveHigherLevelUser = false;
    /**
     * Cached zone points per shape in screen pixels, filled from the device's point reply or from
     * the last save. A non-empty cache lets onClickAlertLine and onClickAlertRectangle redraw
     * without asking the device again.
     */
    private List<Point> rectanglePointslist, linePointslist;
    /**
     * True once a shape handler has drawn cached points after the first frame; it stops the
     * first-frame event in MainNotifyFun from drawing a second time. onPause resets it.
     */
    private boolean haveDraw;
    /**
     * drawType is PLAN_TYPE_LINE, PLAN_TYPE_RECTANGLE or PLAN_TYPE_OLD and picks branches in the
     * callbacks and the shape passed when saving. alertCount is the count from the last parsed
     * plan list and is what setOldAlertPlanState sends as the plan count.
     */
    private int drawType, alertCount;
    private static final int ALERT_COUNT = 1;
    /**
     * Mirrors the device's alert switch as last read; onClickAlertEnable requests its inverse, and
     * the replies flip it only after the device reports success.
     */
    private boolean isAlertOpen = false;
    /**
     * Becomes true when the entry call setVideoPrase(VIDEO_PRASE_ABLE) returns ret 0. onClickBack
     * then sends VIDEO_PRASE_UNABLE before leaving, and the reply to that exit call finishes the
     * activity because this flag is already true.
     */
    private boolean stopVideoSuc = false;
    /**
     * Raw arrays from the last plan list reply (plan_list, model_type, setenable).
     * setOldAlertPlanState sends them back and toDevicePlanIndex walks plan_list; each parse
     * overwrites them whatever the shape.
     */
    private JSONArray alertPlanTypesArray = null, guardModelsArray = null, setenableArray = null;
    /**
     * isBacking makes onClickBack run once. isClosing marks an old-path plan upload started by the
     * enable toggle, so its success reply flips isAlertOpen; onClickSave clears it so a plain save
     * leaves the state alone.
     */
    private boolean isBacking, isClosing;
    private final int PTZ_SPEED = 2;
    /**
     * VIDEO_PRASE_ABLE and VIDEO_PRASE_UNABLE (1 and 0) also serve as the on and off values when
     * reading enable fields and state arrays from replies, and ALERT_ABILITY_ABLE is compared with
     * ability key 12.
     */
    private final int ALERT_ABILITY_ABLE = 1, VIDEO_PRASE_ABLE = 1, VIDEO_PRASE_UNABLE = 0,
            PLAN_TYPE_ZERO = Integer.MAX_VALUE, PLAN_TYPE_ONE = 1, PLAN_TYPE_TWO = 2,
            PLAN_TYPE_THREE = 3, PLAN_TYPE_FOUR = 4, PLAN_TYPE_FIVE = 5, PLAN_TYPE_SIX = 6,
            SELECT_MODEL_ONE = 0, SELECT_MODEL_TWO = 1;
    /**
     * Parsed plan items per shape. Null means not fetched yet: the shape handlers then request the
     * list, and setOldAlertPlanState skips the plan upload and saves only the points.
     */
    private List<AlertPlanItem> rectanglePlanItemList = null, linePlanItemList = null;
    /**
     * The two shape codes are sent as the alert type in point requests and compared with
     * alert_type in point replies; PLAN_TYPE_OLD marks a device on the old path, where no zone is
     * drawn.
     */
    private final int PLAN_TYPE_RECTANGLE = 0, PLAN_TYPE_LINE = 1, PLAN_TYPE_OLD = -1;
    /**
     * Keeps at most one password dialog open; it is set when a dialog is shown and cleared by
     * either dialog button.
     */
    private boolean isDecryptDialog;
    private MdlgVideoEncryptController mdlgVideoDecrypt;

    /**
     * Runs only while PTZ is open; each tick sets sendPtzCmd.
     */
    private Timer tmrPTZInterval;
    /**
     * Each movement command consumes this flag, so non-stop PTZ commands go out at most once per
     * timer tick; stop commands ignore it.
     */
    private boolean sendPtzCmd;


    /**
     * Reads the channel and host passed as Serializable extras. With no intent or no extras both
     * stay null, and onResume and the request methods then return early instead of talking to the
     * device.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }

        channel = (Channel) bundle.getSerializable("channel");
        host = (Host) bundle.getSerializable("host");
    }

    /**
     * Puts the view in its starting state (spinner shown, plan panel rather than PTZ, alert shown
     * as off) and starts the ability query; everything after that is driven by replies in
     * MessageNotify.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alert_controller);
        mfrmAlertSetView = (MfrmAlertSetView) findViewById(R.id.mfrmAlertView);
        mfrmAlertSetView.setDelegate(this);
        mfrmAlertSetView.showOrHiddenCircle(true);
        mfrmAlertSetView.isPlanOrPtz(true);
        mfrmAlertSetView.alertEnableState(false);
        getChannelAbility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("警戒设置");
        MobclickAgent.onResume(this);
        // The notify listener is registered on each resume and before the null check, so stream
        // events are delivered even if setup data is missing.
        BusinessController.getInstance().setMainNotifyListener(this);
        if (mfrmAlertSetView == null || channel == null || host == null) {
            L.e("channel == null || host == null");
            return;
        }

        // Playback is restarted on every resume; any stream still open is stopped first because
        // startPlay does nothing while playFd is set.
        if (playFd != -1) {
            stopPlay(playFd);
        }

        if (mfrmAlertSetView != null) {
            startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
        }
        // The zone itself is drawn later by initDraw, from the first-frame event in MainNotifyFun
        // or from a point reply.
        mfrmAlertSetView.newDraw();
    }

    /**
     * Asks the device, through config 68 on the 1-based channel, for the values of ability keys 12
     * and 16. The reply handler uses key 12 to choose the new or old alert path and key 16 to
     * enable presets. Every failure here, including an offline device, closes the activity,
     * because no later step can start without this reply.
     */
    private void getChannelAbility() {

        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "get_new_alert_ability", ViewMap.view(MfrmAlertSetController.class));

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            finish();
            return;
        }

        if (getAbilityFd != -1) {
            BusinessController.getInstance().stopTask(getAbilityFd);
            getAbilityFd = -1;
        }

        DeviceAbility deviceAbility = new DeviceAbility();
        // Channel numbers sent to the SDK here and in most requests are getiNum() + 1;
        // getAlertPlanList instead sends getiNum().
        deviceAbility.setChnNum(channel.getiNum() + 1);
        int keys[] = {12, 16};
        deviceAbility.setCount(keys.length);
        deviceAbility.setId_list(keys);
        deviceAbility.setValue_list(new int[]{0});

        getAbilityFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 68, deviceAbility, messageCallBack);
        if (getAbilityFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
            return;
        }

        // Creating and starting a task are separate calls; -1 from the create call and a non-zero
        // startTask result are both treated as failure.
        long result = BusinessController.getInstance().startTask(getAbilityFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
        }
    }

    /**
     * Sends switch command 3 with one status value through config 69. It is called with
     * VIDEO_PRASE_ABLE when the ability reply picks the new path, and with VIDEO_PRASE_UNABLE from
     * onClickBack on exit. The offline toast appears only for status 1, but the activity finishes
     * either way, which also completes the exit. The reply continues to getAlterEnableState or
     * finishes.
     */
    private void setVideoPrase(int status) {

        if (status == 1) {
            MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_stop_new_alert", ViewMap.view(MfrmAlertSetController.class));
        } else {
            MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_start_new_alert", ViewMap.view(MfrmAlertSetController.class));
        }

        mfrmAlertSetView.showOrHiddenCircle(true);
        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            if (status == 1) {
                T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            }

            finish();
            return;
        }

        if (setVideoPraseFd != -1) {
            BusinessController.getInstance().stopTask(setVideoPraseFd);
            setVideoPraseFd = -1;
        }

        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        commonSwitch.setCmd(3);
        commonSwitch.setCount(1);
        commonSwitch.setStatus(new int[]{status});

        setVideoPraseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 69, commonSwitch, messageCallBack);
        if (setVideoPraseFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
            return;
        }

        long result = BusinessController.getInstance().startTask(setVideoPraseFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
        }
    }

    /**
     * Old-path start: requests config 51 with channel 0; the reply's state array is then indexed
     * by this channel's 0-based number to decide whether the old alert is available. Every failure
     * finishes the activity.
     */
    private void getAlertChannels() {

        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_get_old_alert_channel_list", ViewMap.view(MfrmAlertSetController.class));

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            finish();
            return;
        }

        if (getAlertChannelsFd != -1) {
            BusinessController.getInstance().stopTask(getAlertChannelsFd);
            getAlertChannelsFd = -1;
        }

        AlertStatus alertStatus = new AlertStatus();
        alertStatus.setChannelNum(0);

        getAlertChannelsFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 51, alertStatus, messageCallBack);
        if (getAlertChannelsFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
            return;
        }

        long result = BusinessController.getInstance().startTask(getAlertChannelsFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
        }
    }

    /**
     * Reads the alert switch (command 4) through config 70. The reply sets isAlertOpen and, when
     * the switch is on, continues to getVideoAlertType. An offline device or a failed task closes
     * the activity without a toast.
     */
    private void getAlterEnableState() {

        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_get_new_alert_enable_state", ViewMap.view(MfrmAlertSetController.class));

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            finish();
            return;
        }

        if (getAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(getAlterEnableStateFd);
            getAlterEnableStateFd = -1;
        }

        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        commonSwitch.setCmd(4);
        commonSwitch.setCount(1);

        mfrmAlertSetView.showOrHiddenCircle(true);
        getAlterEnableStateFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 70, commonSwitch, messageCallBack);
        if (getAlterEnableStateFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
            return;
        }

        long result = BusinessController.getInstance().startTask(getAlterEnableStateFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
        }
    }

    /**
     * Used when the entry switch reply has a non-zero ret, so the view disables its alert type
     * choices.
     */
    private void setAlterTypeNoEnable() {
        mfrmAlertSetView.setAlterTypeNoEnable();
    }

    /**
     * Requests the supported shape list through config 72. Unlike the earlier steps, failures here
     * only show a toast and keep the activity open; the reply picks drawType and then fetches that
     * shape's plan list and points.
     */
    private void getVideoAlertType() {
        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        final int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            return;
        }

        if (getVideoAlertTypeFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertTypeFd);
            getVideoAlertTypeFd = -1;
        }

        VideoAlertTypeList videoAlertTypeList = new VideoAlertTypeList();
        videoAlertTypeList.setChannel(channel.getiNum() + 1);

        mfrmAlertSetView.showOrHiddenCircle(true);
        getVideoAlertTypeFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 72, videoAlertTypeList, messageCallBack);

        if (getVideoAlertTypeFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_new_alert_type_list_failed);
            return;
        }

        long result = BusinessController.getInstance().startTask(getVideoAlertTypeFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_new_alert_type_list_failed);
        }
    }

    /**
     * Requests the stored points for one shape through config 73, with alertType PLAN_TYPE_LINE or
     * PLAN_TYPE_RECTANGLE. It fails quietly: offline returns with no toast, and a failed task only
     * hides the spinner. The reply converts the points to screen pixels and fills the matching
     * cache.
     */
    private void getVideoAlertLinePoint(int alertType) {

        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_get_alert_line_point", ViewMap.view(MfrmAlertSetController.class));

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        final int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            return;
        }

        if (getVideoAlertLinePointFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertLinePointFd);
            getVideoAlertLinePointFd = -1;
        }

        VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
        videoAlertLineConfig.setAlertType(alertType);
        videoAlertLineConfig.setChannel(channel.getiNum() + 1);

        getVideoAlertLinePointFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 73, videoAlertLineConfig, messageCallBack);
        if (getVideoAlertLinePointFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            return;
        }

        long result = BusinessController.getInstance().startTask(getVideoAlertLinePointFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
        }
    }

    /**
     * Requests the plan list through config 52 for selectType, a shape code or PLAN_TYPE_OLD. This
     * request uses the 0-based channel number both as the task channel and in AlertConfig. The
     * reply is parsed by analysisAlertPlanList into the per-shape cache, or shown directly on the
     * old path.
     */
    private void getAlertPlanList(int selectType) {

        MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_get_alert_plan_list", ViewMap.view(MfrmAlertSetController.class));

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        final int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            return;
        }

        if (getAlertPlanListFd != -1) {
            BusinessController.getInstance().stopTask(getAlertPlanListFd);
            getAlertPlanListFd = -1;
        }

        mfrmAlertSetView.showOrHiddenCircle(true);
        AlertConfig alertConfig = new AlertConfig();
        alertConfig.setChanNo(channel.getiNum());
        alertConfig.setSelectType(selectType);
        getAlertPlanListFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum(), 52, alertConfig, messageCallBack);
        if (getAlertPlanListFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_alert_channel_message_failed);
            return;
        }

        long result = BusinessController.getInstance().startTask(getAlertPlanListFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.get_alert_channel_message_failed);
        }
    }

    /**
     * Uploads the chosen plan for selectType. onClickSave calls it with the current switch state,
     * and onClickAlertEnable calls it on the old path with the inverted state. The arrays kept
     * from the last plan list parse must already be set, because their lengths size the arrays
     * sent here.
     */
    private void setOldAlertPlanState(List<AlertPlanItem> alertPlanItemList, boolean isEnable, int selectType) {

        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_click_save_btn", ViewMap.view(MfrmAlertSetController.class));

        // On the new path a call with the alert off returns here, so saving does nothing; the old
        // path always continues, which is how the enable toggle works there.
        if (!(isEnable || selectType == PLAN_TYPE_OLD)) {
            L.e("isAlertOpen && selectType != PLAN_TYPE_OLD");
            return;
        }

        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
            return;
        }

        if (null == host) {
            L.e("null == host");
            return;
        }

        if (alertPlanItemList == null || alertPlanItemList.size() <= 0) {
            L.e("alertPlanItemList == null || alertPlanItemList.size() <= 0");
            return;
        }

        final int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            return;
        }

        mfrmAlertSetView.showOrHiddenCircle(true);

        if (setAlertPlanStatefd != -1) {
            BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
            setAlertPlanStatefd = -1;
        }

        // If this shape's plan list was never loaded there is no plan to send, so only the drawn
        // points are saved; otherwise the same point save runs after the upload succeeds.
        if (selectType == PLAN_TYPE_RECTANGLE) {
            if (rectanglePlanItemList == null || rectanglePlanItemList.size() <= 0) {
                saveAlertPointList(mfrmAlertSetView.getCopyListPoint(), drawType);
                return;
            }
        } else if (selectType == PLAN_TYPE_LINE) {
            if (linePlanItemList == null || linePlanItemList.size() <= 0) {
                saveAlertPointList(mfrmAlertSetView.getCopyListPoint(), drawType);
                return;
            }
        }
        AlertConfig alertConfig = new AlertConfig();
        alertConfig.setResult(0);

        // The enable value sent is 1 (ALERT_ABILITY_ABLE) or 0 (VIDEO_PRASE_UNABLE).
        if (isEnable) {
            alertConfig.setEnable(ALERT_ABILITY_ABLE);
        } else {
            alertConfig.setEnable(VIDEO_PRASE_UNABLE);
        }

        alertConfig.setChanNo(channel.getiNum());

        // selectIndex is the device's 1-based plan index of the first item marked enabled. When nothing is
        // marked, PLAN_TYPE_ZERO (Integer.MAX_VALUE) is sent, which is the same value the device
        // uses for the custom plan.
        boolean allNoSelect = true;
        for (int i = 0; i < alertPlanItemList.size(); i++) {
            AlertPlanItem alertPlanItem = alertPlanItemList.get(i);
            int selectPlanItem = alertPlanItem.getPlanEnable();
            if (selectPlanItem == 1) {
                alertConfig.setSelectIndex(selectType == PLAN_TYPE_OLD ? i + 1 : toDevicePlanIndex(i));
                allNoSelect = false;
                break;
            }
        }
        if (allNoSelect) {
            alertConfig.setSelectIndex(PLAN_TYPE_ZERO);
        }

        // Plan types are copied back from the device's plan_list unchanged; a JSONException leaves
        // that slot at 0.
        alertConfig.setPlanCount(alertPlanTypesArray.length());

        int planType[] = new int[alertPlanTypesArray.length()];
        for (int i = 0; i < alertPlanTypesArray.length(); i++) {
            try {
                planType[i] = (int) alertPlanTypesArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        alertConfig.setPlanList(planType);

        // modelType[i] is the index of the last enabled guard model of listed item i, or 0 when
        // the item has none. Example: a type 7 item whose second model is enabled gives 1, and one
        // whose first is enabled gives 0.
        alertConfig.setModelCount(guardModelsArray.length());
        int modelType[] = new int[guardModelsArray.length()];
        for (int i = 0; i < alertPlanItemList.size(); i++) {
            List<GuardModel> guardModels = alertPlanItemList.get(i).getGuardModels();
            if (guardModels != null && guardModels.size() > 0) {
                for (int j = 0; j < guardModels.size(); j++) {
                    if (guardModels.get(j).getModelEnable() == 1) {
                        modelType[i] = j;
                    }
                }
            } else {
                modelType[i] = 0;
            }
        }

        alertConfig.setModelType(modelType);
        // The plan count finally sent is alertCount from the last parse, replacing the plan_list
        // length set above.
        alertConfig.setPlanCount(alertCount);
        // setenable values are sent back exactly as the device reported them.
        alertConfig.setSetenableCount(setenableArray.length());
        int setEnables[] = new int[setenableArray.length()];
        for (int i = 0; i < setenableArray.length(); i++) {
            try {
                setEnables[i] = (int) setenableArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        alertConfig.setSetEnable(setEnables);
        alertConfig.setSelectType(selectType);
        // The reply is handled in MessageNotify; on success outside the old path it continues with
        // saveAlertPointList on the view's current points.
        setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(logonFd, alertConfig, messageCallBack);
        if (setAlertPlanStatefd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
            return;
        }
        long result = BusinessController.getInstance().startTask(setAlertPlanStatefd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
        }
    }

    /**
     * Maps a position in the displayed list to the device's 1-based plan index. Displayed lists
     * leave out plan type 0, so only non-zero entries of alertPlanTypesArray are counted. Example:
     * plan_list [1, 0, 3, 0, 5] shows three items; position 1 is reached at k = 2 and returns 3. A
     * position past the non-zero entries falls back to position + 1. The result matches the
     * planIndexes built in analysisAlertPlanList.
     */
    private int toDevicePlanIndex(int position) {
        int seen = 0;
        for (int k = 0; k < alertPlanTypesArray.length(); k++) {
            if (alertPlanTypesArray.optInt(k) == 0) {
                continue;
            }
            if (seen == position) {
                return k + 1;
            }
            seen++;
        }
        return position + 1;
    }

    /**
     * Saves the drawn points for alertType through config 74 after scaling them to a 0 to 10000
     * range. The list is also stored as the cache for the current drawType, so switching shapes
     * shows it again. Reached from the plan upload reply after onClickSave, and from
     * setOldAlertPlanState when no plan list is loaded.
     */
    public void saveAlertPointList(List<Point> pointList, int alertType) {

        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "android_alert_save_alert_point", ViewMap.view(MfrmAlertSetController.class));
        if (pointList == null) {
            L.e("pointList == null || pointList.size() <= 0");
            return;
        }

        // A rectangle whose last point repeats the first (a closed outline) loses the repeated
        // point. Example: (10,10), (100,10), (100,80), (10,10) is sent as three points.
        if (drawType == PLAN_TYPE_RECTANGLE && pointList.size() > 0 && pointList.get(0).x == pointList.get((pointList.size() - 1)).x && pointList.get(0).y == pointList.get((pointList.size() - 1)).y) {
            pointList.remove(pointList.size() - 1);
        }

        // The caller's list object itself becomes the cache.
        if (drawType == PLAN_TYPE_LINE) {
            linePointslist = pointList;
        } else if (drawType == PLAN_TYPE_RECTANGLE) {
            rectanglePointslist = pointList;
        }

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        mfrmAlertSetView.showOrHiddenCircle(true);

        if (saveAlertPointListfd != -1) {
            BusinessController.getInstance().stopTaskEx(saveAlertPointListfd);
            saveAlertPointListfd = -1;
        }

        final int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            return;
        }

        VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
        videoAlertLineConfig.setAlertType(alertType);
        videoAlertLineConfig.setChannel(channel.getiNum() + 1);
        // x is scaled by the screen width and y by three quarters of it, so the video area is
        // taken as 4:3 at full width. Example: width 1080 gives a height of 810, and point (540,
        // 405) becomes (5000, 5000). The point reply in MessageNotify applies the inverse.
        LocationPoint[] linePoint = new LocationPoint[pointList.size()];
        for (int i = 0; i < pointList.size(); i++) {
            Point point = pointList.get(i);
            LocationPoint locationPoint = new LocationPoint();
            locationPoint.setXP((int) (point.x * 10000.0 / (double) ScreenUtils.getScreenWidth(this)));
            locationPoint.setYP((int) ((double) (point.y) * 10000.0 / ((double) (ScreenUtils.getScreenWidth(this) * 3 / 4))));
            linePoint[i] = locationPoint;
        }

        videoAlertLineConfig.setLinePoint(linePoint);
        videoAlertLineConfig.setPointCount(linePoint.length);
        saveAlertPointListfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 74, videoAlertLineConfig, messageCallBack);
        if (saveAlertPointListfd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.device_remotesetting_save_failed);
            return;
        }

        long result = BusinessController.getInstance().startTask(saveAlertPointListfd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            T.showShort(getApplicationContext(), R.string.device_remotesetting_save_failed);
        }
    }

    /**
     * Opens the live stream for the 1-based channel on the view's surface and stores the handle in
     * playFd. It returns -1 without doing anything while a stream is open, so the calls from
     * onResume and from the ability and channel replies open one stream between them. A failed
     * start shows a toast and leaves playFd at -1.
     */
    private int startPlay(SurfaceView surfaceView, Channel channel, Host host) {
        if (surfaceView == null || channel == null || host == null) {
            L.e("surfaceView == null || channel == null || host == null");
            return -1;
        }
        if (playFd != -1) {
            return -1;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

        RealPlayInfo realPlayInfo = new RealPlayInfo();

        realPlayInfo.factory_index = 1;
        realPlayInfo.m_iDecode_type = 1;
        realPlayInfo.m_iStream_type = 1;
        realPlayInfo.m_lHwnd = surfaceView.getId();
        realPlayInfo.m_iChannel = channel.getiNum() + 1;
        realPlayInfo.m_count = 0;
        playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surfaceView);
        if (playFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.share_live_startPlay_failed);
        }
        return playFd;
    }

    /**
     * Clearing playFd lets the next startPlay open a new stream; onPause and onResume call this.
     */
    private void stopPlay(int playFd) {
        BusinessController.getInstance().sdkRealplayStop(playFd);
        this.playFd = -1;
    }

    /**
     * Exits once per activity. If the entry switch succeeded, the exit switch is sent first and
     * its reply finishes the activity; otherwise the activity finishes now. A failed exit request
     * also finishes inside setVideoPrase.
     */
    @Override
    public void onClickBack() {
        if (isBacking) {
            return;
        }
        isBacking = true;
        if (stopVideoSuc) {
            setVideoPrase(VIDEO_PRASE_UNABLE);
        } else {
            finish();
        }
    }

    /**
     * Back is routed to onClickBack instead of the superclass handling, so leaving always goes
     * through the exit switch when it is needed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return false;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Checks the drawing before saving: the view must report an intersection or a toast is shown,
     * a line needs at least one point and a rectangle at least three. Example: a rectangle with
     * two points is rejected; with three it goes on to setOldAlertPlanState, which uploads the
     * plan and then, on success, the points.
     */
    @Override
    public void onClickSave(List<AlertPlanItem> alertPlanItemList) {

        if (mfrmAlertSetView == null) {
            L.e("mfrmAlertSetView == null");
            return;
        }

        if (alertPlanItemList == null || alertPlanItemList.size() <= 0) {
            L.e("alertPlanItemList == null || alertPlanItemList.size() <= 0");
            return;
        }

        if (!mfrmAlertSetView.isHaveInterSection()) {
            T.showShort(MfrmAlertSetController.this, R.string.alert_type_foldline_not_cross);
            return;
        }

        List<Point> pointList = mfrmAlertSetView.getCopyListPoint();
        // && binds tighter than ||, so this reads as (line with no points) or (rectangle with two
        // points or fewer).
        if (drawType == PLAN_TYPE_LINE && (pointList == null || pointList.size() <= 0) || drawType == PLAN_TYPE_RECTANGLE && (pointList == null || pointList.size() <= 2)) {
            T.showShort(MfrmAlertSetController.this, R.string.device_alert_lines_can_not_be_empty);
            return;
        }

        // Clearing isClosing keeps the plan reply from flipping isAlertOpen after an ordinary
        // save.
        isClosing = false;
        setOldAlertPlanState(alertPlanItemList, isAlertOpen, drawType);
    }

    /**
     * Toggles the alert. On the new path the switch (command 4) is set to the inverse of
     * isAlertOpen and the reply flips the flag. On the old path there is no separate switch, so
     * the plan config is uploaded with the inverted enable value and isClosing tells the reply to
     * flip the flag.
     */
    @Override
    public void onClickAlertEnable() {
        /**
         * collect umeng
         */
        MobclickAgent.onEvent(MfrmAlertSetController.this, "change_alert_enable_state", ViewMap.view(MfrmAlertSetController.class));

        if (drawType != PLAN_TYPE_OLD) {
            setAlterEnableState(!isAlertOpen);
        } else {
            isClosing = true;
            setOldAlertPlanState(mfrmAlertSetView.getAlertPlanItemList(), !isAlertOpen, drawType);
        }
    }

    /**
     * Writes the switch through config 69 with command 4, the command that getAlterEnableState
     * reads through config 70. The parameter shadows the field, and the field changes only in the
     * reply.
     */
    private void setAlterEnableState(boolean isAlertOpen) {
        final int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            return;
        }

        if (host == null || channel == null) {
            L.i("host == null || channel == nul");
            return;
        }

        if (setAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(setAlterEnableStateFd);
            setAlterEnableStateFd = -1;
        }

        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        commonSwitch.setCmd(4);
        commonSwitch.setCount(1);
        int status[] = new int[1];
        if (isAlertOpen) {
            status[0] = 1;
        } else {
            status[0] = 0;
        }
        commonSwitch.setStatus(status);

        mfrmAlertSetView.showOrHiddenCircle(true);
        setAlterEnableStateFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 69, commonSwitch, messageCallBack);
        if (setAlterEnableStateFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            return;
        }

        long result = BusinessController.getInstance().startTask(setAlterEnableStateFd);
        if (result != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
        }
    }

    /**
     * Returns the view to plan mode and, once the first frame has arrived, reruns the current
     * shape handler so the zone and the plan list are shown again; on the old path neither handler
     * runs.
     */
    @Override
    public void onClickAlertPlan() {
        mfrmAlertSetView.isPlanOrPtz(true);
        if (mfrmAlertSetView.getFirstFrame()) {
            if (drawType == PLAN_TYPE_LINE) {
                onClickAlertLine();
            } else if (drawType == PLAN_TYPE_RECTANGLE) {
                onClickAlertRectangle();
            }
        }
    }

    /**
     * PTZ mode is refused with no host or with a SmartCamera device type.
     */
    @Override
    public void onClickAlertPtz() {

        if (host == null) {
            T.showShort(MfrmAlertSetController.this, R.string.device_not_support);
            return;
        } else if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            T.showShort(MfrmAlertSetController.this, R.string.device_not_support);
            return;
        }
        mfrmAlertSetView.isPlanOrPtz(false);
    }

    /**
     * Switches to the line shape. Cached points are drawn right away if the first frame has
     * arrived, and haveDraw then stops MainNotifyFun from drawing them again; with no cache the
     * canvas is cleared and the points are requested. The plan list is likewise taken from the
     * cache or requested.
     */
    @Override
    public void onClickAlertLine() {

        if (mfrmAlertSetView == null) {
            L.e("mfrmAlertSetView == null");
            return;
        }

        drawType = PLAN_TYPE_LINE;
        mfrmAlertSetView.setLineOrRectangle(true);
        List<Point> points = null;
        if (linePointslist != null && linePointslist.size() > 0) {
            points = linePointslist;
            if (mfrmAlertSetView.getFirstFrame()) {
                haveDraw = true;
                mfrmAlertSetView.initDraw(points);
            }
        } else {
            mfrmAlertSetView.clearDraw();
            getVideoAlertLinePoint(PLAN_TYPE_LINE);
        }
        if (linePlanItemList == null) {
            getAlertPlanList(PLAN_TYPE_LINE);
        } else {
            mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
        }
    }

    /**
     * Same flow as onClickAlertLine, for the rectangle shape and its caches.
     */
    @Override
    public void onClickAlertRectangle() {
        if (mfrmAlertSetView == null) {
            L.e("mfrmAlertSetView == null");
            return;
        }
        drawType = PLAN_TYPE_RECTANGLE;
        mfrmAlertSetView.setLineOrRectangle(false);

        List<Point> points = null;

        if (rectanglePointslist != null && rectanglePointslist.size() > 0) {
            points = rectanglePointslist;
            if (mfrmAlertSetView.getFirstFrame()) {
                haveDraw = true;
                mfrmAlertSetView.initDraw(points);
            }
        } else {
            mfrmAlertSetView.clearDraw();
            getVideoAlertLinePoint(PLAN_TYPE_RECTANGLE);
        }

        if (rectanglePlanItemList == null) {
            getAlertPlanList(PLAN_TYPE_RECTANGLE);
        } else {
            mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
        }
    }

    /**
     * Turns a view direction code into an SDK PTZ command: 1 to 8 are left, up, right, down,
     * up-left, up-right, down-right and down-left, 105 to 108 are focus and zoom at the fixed
     * PTZ_SPEED, and 0 stops at the caller's speed. Codes 115 and 116 send nothing, and any other
     * code sends a stop at PTZ_SPEED.
     */
    @Override
    public void onMoveEventPTZ(int type, int iSpeed) {

        final int BAK_INIT_POS = 115;
        final int BAK_CORR_POS = 116;

        int direction = SDKMacro.PTZ_CMD_STOP;
        switch (type) {
            case 0:
                direction = SDKMacro.PTZ_CMD_STOP;
                break;
            case 4:
                direction = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 7:
                direction = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:
                direction = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 2:
                direction = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 6:
                direction = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 5:
                direction = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 3:
                direction = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 1:
                direction = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 108:
                direction = SDKMacro.PTZ_CMD_ZOOM_OUT;
                iSpeed = PTZ_SPEED;
                break;
            case 107:
                direction = SDKMacro.PTZ_CMD_ZOOM_IN;
                iSpeed = PTZ_SPEED;
                break;
            case 105:
                direction = SDKMacro.PTZ_CMD_FOCUS_ON;
                iSpeed = PTZ_SPEED;
                break;
            case 106:
                direction = SDKMacro.PTZ_CMD_FOCUS_OUT;
                iSpeed = PTZ_SPEED;
                break;
            case BAK_INIT_POS:
                return;
            case BAK_CORR_POS:
                return;
            default:
                iSpeed = PTZ_SPEED;
                break;
        }

        // Sending goes through PTZControl's throttle, which stop commands always pass.
        PTZControl(playFd, channel.getiNum() + 1, direction, iSpeed, 0);

        // After a stop is issued the higher-level-user block is lifted, so the next movement is
        // tried again.
        if (direction == SDKMacro.PTZ_CMD_STOP)
            isHaveHigherLevelUser = false;
    }

    /**
     * Decides preset support when ability key 16 is neither 0 nor 1. A host with no id gives
     * false. If the logged-on host record uses P2P as both its current and its configured
     * connection, support depends on isNewWgVersion(1008, ...) for this host's version; any other
     * connection gives true.
     */
    public boolean checkPreSettingCruiseAuth() {
        if (null == host || null == host.getStrId()) {
            return false;
        }

        Host h = LogonController.getInstance().getHostById(host.getStrId());
        if (h.getiCurConntype() == ConnType.P2P.getValue()
                && h.getiConnType() == ConnType.P2P.getValue()) {
            return CheckWgVersionUtil.isNewWgVersion(1008,
                    host.getWgVersion());
        }

        return true;
    }

    /**
     * Sends preset and cruise commands. A host whose configured and current connection are both
     * P2P needs the same version check as checkPreSettingCruiseAuth or gets a toast. ZOOM_IN_STOP
     * is sent as BAK_CORR_POS, BAK_INIT_POS and BAK_CORR_POS pass through, 0 is a stop, and any
     * other type keeps the stop command with PTZ_SPEED. cmdParam becomes the command parameter.
     */
    @Override
    public void onPreSettingCruise(int type, int iSpeed, int cmdParam,
                                   boolean isSetCall) {
        if (null == host) {
            L.e("host == null");
            return;
        }

        if (host.getiConnType() == ConnType.P2P.getValue() && host.getiCurConntype() == ConnType.P2P.getValue() &&
                !CheckWgVersionUtil.isNewWgVersion(1008, host.getWgVersion())) {
            T.showShort(MfrmAlertSetController.this, R.string.device_not_support);
            return;
        }

        if (channel == null) {
            L.e("channel == null");
            return;
        }

        final int BAK_INIT_POS = 115;
        final int BAK_CORR_POS = 116;
        final int ZOOM_IN_STOP = 124;

        int direction = SDKMacro.PTZ_CMD_STOP;
        switch (type) {
            case ZOOM_IN_STOP:
                direction = BAK_CORR_POS;
                break;
            case BAK_INIT_POS:
                direction = BAK_INIT_POS;
                break;
            case BAK_CORR_POS:
                direction = BAK_CORR_POS;
                break;
            case 0:
                direction = SDKMacro.PTZ_CMD_STOP;
                break;
            default:
                iSpeed = PTZ_SPEED;
                break;
        }

        settingCruise(playFd, channel.getiNum() + 1, direction, iSpeed, cmdParam, isSetCall);

        if (direction == SDKMacro.PTZ_CMD_STOP)
            isHaveHigherLevelUser = false;
    }

    /**
     * Works like PTZControl (throttle, speed mapping, higher-level-user check), but isSetCall
     * picks a set-preset or call-preset failure toast, and a successful set closes the view's
     * preset panel.
     */
    private boolean settingCruise(int playFd, int chnNum, int type, int iSpeed, int lParam,
                                  boolean isSetCall) {
        // Non-stop commands need sendPtzCmd from the timer. The flag is consumed before the later
        // checks, so a command refused for another reason still uses up the current tick.
        if (!sendPtzCmd && type != SDKMacro.PTZ_CMD_STOP) {
            return false;
        }
        sendPtzCmd = false;

        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = type;

        //连接类型为0时，速度5映射为3，速度7映射为4
        if (null != host && host.getiConnType() == 0) {
            switch (iSpeed) {
                case 5:
                    iSpeed = 3;
                    break;

                case 7:
                    iSpeed = 4;
                    break;
            }
        }
        command.speed = iSpeed;
        command.param = lParam;

        //若有更高级别用户登录，则PTZ操作受限
        if (isHaveHigherLevelUser)
            return false;

        int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
        if (iRet != 0) {
            L.e("sdkPTZControl return -1");
            if (isSetCall) {
                T.showShort(MfrmAlertSetController.this, getResources().getString(R.string.ptz_set_preset_failed));
            } else {
                T.showShort(MfrmAlertSetController.this, getResources().getString(R.string.ptz_call_preset_failed));
            }
            return false;
        } else {
            if (isSetCall) {
                mfrmAlertSetView.closeVideoPresettingView();
            }
        }

        return true;
    }

    /**
     * Sends one PTZ command on the stream and returns true only when the SDK returns 0; failures
     * are only logged.
     */
    private boolean PTZControl(int playFd, int chnNum, int type, int iSpeed, int lParam) {
        if (!sendPtzCmd && type != SDKMacro.PTZ_CMD_STOP) {
            return false;
        }
        sendPtzCmd = false;

        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = type;

        //连接类型为0时，速度5映射为3，速度7映射为4
        if (null != host && host.getiConnType() == 0) {
            switch (iSpeed) {
                case 5:
                    iSpeed = 3;
                    break;

                case 7:
                    iSpeed = 4;
                    break;
            }
        }
        command.speed = iSpeed;
        command.param = lParam;

        //若有更高级别用户登录，则PTZ操作受限
        if (isHaveHigherLevelUser)
            return false;

        int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
        if (iRet != 0) {
            L.e("sdkPTZControl return -1");

            return false;
        }
        return true;
    }

    /**
     * 设置当前PTZ状态
     *
     * @param isOpen 状态
     */
    @Override
    public void setPTZIsOpen(boolean isOpen) {
        // Opening replaces any running timer with a new one that sets sendPtzCmd after 100 ms and
        // then every 200 ms. Closing cancels it, so later movement commands are refused while stop
        // commands still go through.
        if (isOpen) {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    /**
     * Dispatches each task reply by comparing fd with the stored handles. Replies are JSON with
     * ret, 0 on success, and a content object; error toasts append the SDK's last error code in
     * parentheses. A JSONException in any branch is printed and the rest of that branch is
     * skipped.
     */
    @Override
    public void MessageNotify(long fd, String result, int type, int serNo) {

        try {
            // An empty reply, a non-zero ret or missing content closes the activity with a toast;
            // content must hold id_list and value_list in the same order.
            if (fd == getAbilityFd) {
                if (TextUtils.isEmpty(result)) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errCode + ")");
                    if (mfrmAlertSetView != null) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }

                JSONObject array = new JSONObject(result);
                if (array == null) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errCode + ")");
                    if (mfrmAlertSetView != null) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }

                if (array.optInt("ret") != 0) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errCode + ")");
                    if (mfrmAlertSetView != null) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }
                JSONObject content = array.optJSONObject("content");
                if (content == null) {
                    T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
                    if (mfrmAlertSetView != null) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }

                JSONArray keyValues = content.getJSONArray("value_list");
                JSONArray keys = content.getJSONArray("id_list");

                if (keyValues.length() < 1 || keys.length() < 1) {
                    mfrmAlertSetView.showOrHiddenCircle(false);
                    T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
                    finish();
                    return;
                }

                // Each value is paired with the id at the same index. Key 12 equal to 1 selects
                // the new path: line shape first, the entry switch and playback. Any other value
                // of key 12 uses the old path if isNewWgVersion(1000, ...) accepts the host's
                // version; otherwise the activity closes. Key 16 sets preset support: 0 off, 1 on,
                // and other values are decided by checkPreSettingCruiseAuth.
                for (int i = 0; i < keyValues.length(); i++) {
                    int key = keys.getInt(i);
                    if (key == 12) {
                        int result1 = keyValues.optInt(i);
                        if (result1 == ALERT_ABILITY_ABLE) {
                            drawType = PLAN_TYPE_LINE;
                            mfrmAlertSetView.isNewOrOldVersion(true);
                            setVideoPrase(VIDEO_PRASE_ABLE);
                            if (mfrmAlertSetView != null) {
                                startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
                            }
                        } else {
                            if (CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
                                drawType = PLAN_TYPE_OLD;
                                mfrmAlertSetView.isNewOrOldVersion(false);
                                getAlertChannels();
                            } else {
                                T.showShort(getApplicationContext(), R.string.device_not_support);
                                if (mfrmAlertSetView != null) {
                                    mfrmAlertSetView.showOrHiddenCircle(false);
                                }
                                finish();
                            }
                        }
                    } else if (key == 16) {
                        int result2 = keyValues.optInt(i);
                        if (result2 == 0) {
                            mfrmAlertSetView.setPresetEnable(false);
                        } else if (result2 == 1) {
                            mfrmAlertSetView.setPresetEnable(true);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                mfrmAlertSetView.setPresetEnable(true);
                            } else {
                                mfrmAlertSetView.setPresetEnable(false);
                            }
                        }
                    }

                }
            } else if (getAlertChannelsFd == fd) {
                // Old-path channel reply. Playback starts once ret is 0; the state array is then
                // read at this channel's 0-based number, and only VIDEO_PRASE_ABLE (1) continues
                // to the old plan list, while any other value closes the activity.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject == null) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    L.e("jsonObject == null");
                    T.showShort(this, getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errCode + ")");
                    finish();
                    return;
                }

                if (jsonObject.optInt("ret") != 0) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errCode + ")");
                    finish();
                    return;
                }

                if (mfrmAlertSetView != null) {
                    startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
                }

                JSONObject contentJ = jsonObject.getJSONObject("content");
                JSONArray jsonArray = contentJ.getJSONArray("state");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    T.showShort(this, R.string.get_new_alert_enable_function_failed);
                    finish();
                    return;
                }

                int channelState = (int) jsonArray.get(channel.getiNum());
                if (channelState == VIDEO_PRASE_ABLE) {
                    getAlertPlanList(PLAN_TYPE_OLD);
                } else {
                    T.showShort(this, R.string.device_not_support);
                    finish();
                }
            } else if (setVideoPraseFd == fd) {
                // Reply to setVideoPrase. On the exit call stopVideoSuc is already true, so the
                // activity finishes whatever ret says. On the entry call the enable state is
                // requested before ret is checked; ret 0 sets stopVideoSuc so back will send the
                // exit call, while a failure disables the type choices in the view.
                mfrmAlertSetView.showOrHiddenCircle(false);
                if (stopVideoSuc) {
                    finish();
                    return;
                }
                getAlterEnableState();
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    stopVideoSuc = false;
                    setAlterTypeNoEnable();
                } else {
                    stopVideoSuc = true;
                }
            } else if (getAlterEnableStateFd == fd) {
                // A non-zero ret shows the alert as off without changing isAlertOpen. state[0]
                // equal to 1 marks the alert open and continues to the shape list; the off case
                // ends the chain here.
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    mfrmAlertSetView.alertEnableState(false);
                    return;
                }
                JSONArray jsonArray = jsonObject.optJSONObject("content").optJSONArray("state");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    L.e("jsonArray == null || jsonArray.length() <= 0");
                    return;
                }
                int alterEnable = (int) jsonArray.get(0);
                if (alterEnable == VIDEO_PRASE_ABLE) {
                    isAlertOpen = true;
                    mfrmAlertSetView.alertEnableState(true);
                    getVideoAlertType();
                } else {
                    isAlertOpen = false;
                    mfrmAlertSetView.alertEnableState(false);
                }
            } else if (getVideoAlertTypeFd == fd) {
                // On failure the shape selection is cleared and a cached plan list is shown,
                // rectangle first, or the alert is shown as off when neither list is cached.
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.get_new_alert_type_list_failed) + "(" + errCode + ")");

                    mfrmAlertSetView.setLineOrRectangleAllNoSelect();
                    if (rectanglePlanItemList != null) {
                        mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
                    } else if (linePlanItemList != null) {
                        mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
                    } else {
                        mfrmAlertSetView.alertEnableState(false);
                    }
                    return;
                }
                JSONObject contentJson = jsonObject.optJSONObject("content");
                if (contentJson == null) {
                    L.e("contentJson == null");
                    return;
                }
                JSONArray alertList = contentJson.optJSONArray("select_type_list");
                if (alertList == null || alertList.length() <= 0) {
                    L.e("alertList == null");
                    return;
                }

                // Only a list with exactly one entry sets drawType from the device; otherwise line
                // is the default. The value is then normalised: 0 becomes PLAN_TYPE_RECTANGLE and
                // anything else PLAN_TYPE_LINE. Example: select_type_count 1 with list [0] chooses
                // rectangle, and count 2 with [0, 1] chooses line. Both the plan list and the
                // points are then requested for that shape.
                int alertRowCount = contentJson.optInt("select_type_count");

                if (alertRowCount == 1 && alertList.length() > 0) {
                    int defaultType = alertList.getInt(0);
                    drawType = defaultType;
                } else {
                    int defaultType = PLAN_TYPE_LINE;
                    drawType = defaultType;
                }

                if (drawType == 0) {
                    drawType = PLAN_TYPE_RECTANGLE;
                    mfrmAlertSetView.setLineOrRectangle(false);
                    getAlertPlanList(drawType);
                    getVideoAlertLinePoint(drawType);
                } else {
                    mfrmAlertSetView.setLineOrRectangle(true);
                    drawType = PLAN_TYPE_LINE;
                    getAlertPlanList(drawType);
                    getVideoAlertLinePoint(drawType);
                }
            } else if (getAlertPlanListFd == fd) {
                // The old path reads enable from the plan list itself, since it has no separate
                // switch. On the new path the parsed list is cached under drawType as it is when
                // the reply arrives, and an empty canvas is drawn when that shape has no cached
                // points yet.
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.get_alert_channel_message_failed) + "(" + errCode + ")");
                    return;
                }
                JSONObject contentJson = jsonObject.getJSONObject("content");

                if (drawType == PLAN_TYPE_OLD) {
                    int enable = contentJson.getInt("enable");
                    if (enable == VIDEO_PRASE_UNABLE) {
                        isAlertOpen = false;
                        mfrmAlertSetView.alertEnableState(false);
                    } else {
                        isAlertOpen = true;
                        mfrmAlertSetView.alertEnableState(true);
                    }
                }
                if (drawType != PLAN_TYPE_OLD) {
                    if (drawType == PLAN_TYPE_RECTANGLE) {
                        rectanglePlanItemList = analysisAlertPlanList(contentJson);
                        mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
                        if (rectanglePointslist == null) {
                            mfrmAlertSetView.initDraw(new ArrayList<Point>());
                        }
                    } else if (drawType == PLAN_TYPE_LINE) {
                        linePlanItemList = analysisAlertPlanList(contentJson);
                        mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
                        if (linePointslist == null) {
                            mfrmAlertSetView.initDraw(new ArrayList<Point>());
                        }
                    }
                } else {
                    List<AlertPlanItem> alertPlanItemList = analysisAlertPlanList(contentJson);
                    mfrmAlertSetView.initMdlgAlertTypeList(alertPlanItemList, drawType != PLAN_TYPE_OLD);
                }
            } else if (getVideoAlertLinePointFd == fd) {
                // Any missing piece (non-zero ret, no content, no points) draws an empty canvas,
                // but only after the first frame has arrived; before that, MainNotifyFun draws
                // when the frame comes.
                List<Point> pointsList = null;
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(result);

                if (mfrmAlertSetView == null) {
                    L.e("mfrmAlertSetView == null");
                    return;
                }

                if (jsonObject == null) {
                    L.e("jsonObject == null");
                    if (mfrmAlertSetView.getFirstFrame())
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    return;
                }

                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    L.e("ret != 0");
                    if (mfrmAlertSetView.getFirstFrame())
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    return;
                }
                JSONObject contentJson = jsonObject.optJSONObject("content");
                if (contentJson == null) {
                    L.e("contentJson == null");
                    if (mfrmAlertSetView.getFirstFrame())
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    return;
                }
                int alertType = contentJson.optInt("alert_type");

                JSONArray pointsJsonArray = contentJson.optJSONArray("point_info");
                if (pointsJsonArray == null || pointsJsonArray.length() <= 0) {
                    L.e("pointsJsonArray == null || pointsJsonArray.length() <= 0");
                    if (mfrmAlertSetView.getFirstFrame())
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    return;
                }
                pointsList = new ArrayList<>();
                // Inverse of the scaling in saveAlertPointList: x times width/10000 and y times
                // (width * 3/4)/10000. Example: with width 1080, (5000, 5000) becomes (540, 405).
                // The list is cached under the reply's alert_type, not under drawType.
                int screenWidth = ScreenUtils.getScreenWidth(this);

                for (int i = 0; i < pointsJsonArray.length(); i++) {
                    Point point = new Point();
                    JSONObject pointJsonObject = (JSONObject) pointsJsonArray.get(i);
                    point.set((int) ((double) (pointJsonObject.optInt("x")) * ((double) screenWidth / 10000.0)),
                            (int) ((double) (pointJsonObject.optInt("y")) * ((double) screenWidth * 3.0 / 4.0 / 10000.0)));
                    pointsList.add(point);
                }

                if (alertType == PLAN_TYPE_LINE) {
                    linePointslist = pointsList;
                } else if (alertType == PLAN_TYPE_RECTANGLE) {
                    rectanglePointslist = pointsList;
                }

                if (mfrmAlertSetView.getFirstFrame()) {
                    mfrmAlertSetView.initDraw(pointsList);
                }
            } else if (setAlertPlanStatefd == fd) {
                // Reply to the plan upload. A blank result only hides the spinner. On ret 0 the
                // new path goes on to save the points, which shows its own result toast, while the
                // old path flips isAlertOpen when the upload came from the enable toggle and then
                // reports success.
                if (mfrmAlertSetView == null) {
                    L.e("mfrmAlertSetView == null");
                    return;
                }

                mfrmAlertSetView.showOrHiddenCircle(false);
                if (result == null || "".equals(result)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ret")) {
                    if (jsonObject.getInt("ret") == 0) {
                        if (drawType != PLAN_TYPE_OLD) {
                            saveAlertPointList(mfrmAlertSetView.getCopyListPoint(), drawType);
                        } else {
                            if (isClosing) {
                                isClosing = false;
                                isAlertOpen = !isAlertOpen;
                                mfrmAlertSetView.alertEnableState(isAlertOpen);
                            }
                            T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_successed);
                        }
                    } else {
                        int errCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(MfrmAlertSetController.this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errCode + ")");
                    }
                }
            } else if (setAlterEnableStateFd == fd) {
                // Reply to setAlterEnableState. Success flips isAlertOpen and either loads the
                // shapes again (on) or clears the drawing (off); while reloading, the spinner
                // stays up and the later replies hide it.
                if (result == null || "".equals(result)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ret")) {
                    if (jsonObject.getInt("ret") == 0) {
                        isAlertOpen = !isAlertOpen;
                        mfrmAlertSetView.alertEnableState(isAlertOpen);
                        if (isAlertOpen) {
                            getVideoAlertType();
                        } else {
                            mfrmAlertSetView.clearDraw();
                            mfrmAlertSetView.showOrHiddenCircle(false);
                        }

                    } else {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                        int errCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(MfrmAlertSetController.this, getResources().getString(R.string.device_remotesetting_save_failed) + "(" + errCode + ")");
                    }
                }
            } else if (saveAlertPointListfd == fd) {
                // Last step of a save; reports the result of the point upload.
                mfrmAlertSetView.showOrHiddenCircle(false);
                if (result == null || "".equals(result)) {
                    T.showShort(MfrmAlertSetController.this, R.string.device_remotesetting_save_failed);
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ret")) {
                    if (jsonObject.getInt("ret") == 0) {
                        T.showShort(MfrmAlertSetController.this, R.string.device_remotesetting_save_successed);
                    } else {
                        int errCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(MfrmAlertSetController.this, getResources().getString(R.string.device_remotesetting_save_failed) + "(" + errCode + ")");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles stream events by message type. 40 marks that the first frame arrived and draws the
     * current shape's cached points, or an empty canvas, unless a shape handler already drew or
     * the device is on the old path. 44 blocks PTZ with a one-time toast, and 26 and 27 start the
     * password handling.
     */
    @Override
    public void MainNotifyFun(int nfd, int msgType, String msg, int wParam, Object lParam) {
        switch (msgType) {
            case 40:
                if (mfrmAlertSetView == null) {
                    L.e("mfrmAlertSetView == null");
                    return;
                }
                mfrmAlertSetView.setFirstFrame(true);
                if (haveDraw) {
                    L.e("haveDraw");
                    return;
                }

                if (drawType == PLAN_TYPE_OLD) {
                    L.e("!isNewVersion");
                    return;
                }

                List<Point> points = null;
                if (drawType == PLAN_TYPE_LINE) {
                    points = linePointslist;
                } else if (drawType == PLAN_TYPE_RECTANGLE) {
                    points = rectanglePointslist;
                }

                if (points == null) {
                    L.e("points == null || points.size() <= 0");
                    points = new ArrayList<Point>();
                }

                mfrmAlertSetView.initDraw(points);
                break;
            case 44:
                if (isHaveHigherLevelUser == false) {
                    T.showShort(MfrmAlertSetController.this, R.string.device_videoplay_ptz_lower);
                    isHaveHigherLevelUser = true;
                }
                break;
            case 26:
                videoIsEncrypted(nfd);
                break;
            case 27:
                videoDecryptFailed();
                break;

        }
    }

    //解析警戒计划列表
    private List<AlertPlanItem> analysisAlertPlanList(JSONObject jsonObject) {

        // Builds the displayed plan items from a plan list reply and stores plan_list, model_type
        // and setenable in the fields used when saving. Null input returns null. A missing or zero
        // count returns an empty list without touching alertCount or the selection, and a
        // JSONException returns the items built so far.
        if (jsonObject == null) {
            return null;
        }

        List<AlertPlanItem> alertPlanItemList = new ArrayList<AlertPlanItem>();
        List<Integer> planIndexes = new ArrayList<Integer>();
        try {
            guardModelsArray = jsonObject.getJSONArray("model_type");
            alertPlanTypesArray = jsonObject.getJSONArray("plan_list");
            setenableArray = jsonObject.getJSONArray("setenable");
            if (jsonObject.has("count") && jsonObject.getInt("count") != 0) {
                alertCount = jsonObject.getInt("count");
                for (int i = 0; i < alertCount; i++) {
                    AlertPlanItem item = new AlertPlanItem();
                    // Old path: one item per plan, labelled by position 0 to 6 and described by
                    // its plan type 0 to 7. Only type 7 gets guard models: two of them, with
                    // model_type 0 enabling the first and 1 the second.
                    if (drawType == PLAN_TYPE_OLD) {
                        switch (i) {
                            case 0:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
                                break;
                            case 1:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
                                break;
                            case 2:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
                                break;
                            case 3:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
                                break;
                            case 4:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
                                break;
                            case 5:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
                                break;
                            case 6:
                                item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
                                break;
                        }

                        int planType = (int) alertPlanTypesArray.get(i);
                        switch (planType) {
                            case 1:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 2:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 3:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 4:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 5:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 6:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 7:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
                                List<GuardModel> guardModels = new ArrayList<>();
                                if ((int) guardModelsArray.get(i) == 0) {
                                    GuardModel model1 = new GuardModel();
                                    model1.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                    model1.setModelEnable(1);
                                    guardModels.add(model1);

                                    GuardModel model2 = new GuardModel();
                                    model2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                    model2.setModelEnable(0);
                                    guardModels.add(model2);
                                } else if ((int) guardModelsArray.get(i) == 1) {
                                    GuardModel model1 = new GuardModel();
                                    model1.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                    model1.setModelEnable(0);
                                    guardModels.add(model1);

                                    GuardModel model2 = new GuardModel();
                                    model2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                    model2.setModelEnable(1);
                                    guardModels.add(model2);
                                }
                                item.setGuardModels(guardModels);
                                break;
                            case 0:
                                item.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
                                item.setGuardModels(new ArrayList<GuardModel>());
                                break;

                        }

                    } else {
                        // New path: dropping type 0 entries means a displayed position can differ
                        // from the device index, which is why planIndexes records the 1-based
                        // device index of each listed item.
                        int planType = (int) alertPlanTypesArray.get(i);
                        // 计划类型为0的项不显示
                        if (planType == 0) {
                            continue;
                        }
                        switch (planType) {
                            case PLAN_TYPE_ONE:
                                item.setPlanDetail(getResources().getString(R.string.new_alert_plan_one));
                                break;
                            case PLAN_TYPE_TWO:
                                item.setPlanDetail(getResources().getString(R.string.new_alert_plan_two));
                                break;
                            case PLAN_TYPE_THREE:
                                item.setPlanDetail(getResources().getString(R.string.new_alert_plan_three));
                                break;
                            case PLAN_TYPE_FOUR:
                                item.setPlanDetail(getResources().getString(R.string.new_alert_plan_four));
                                break;
                            case PLAN_TYPE_FIVE:
                                item.setPlanDetail(getResources().getString(R.string.new_alert_plan_five));
                                break;
                            case PLAN_TYPE_SIX:
                                item.setPlanDetail(getResources().getString(R.string.new_alert_plan_six));
                                break;
                            case PLAN_TYPE_ZERO:
                                item.setPlanDetail(getResources().getString(R.string.device_videoplay_custom));
                                break;
                        }
                    }
                    alertPlanItemList.add(item);
                    // Example: plan_list [0, 2, 3] gives two items with planIndexes [2, 3]; a
                    // select_index of 3 then enables the second item.
                    planIndexes.add(i + 1);
                }

                int selectIndex = jsonObject.getInt("select_index");
                // A select_index of 0 is treated as 1, so the first item is chosen. PLAN_TYPE_ZERO
                // shows the custom label instead of marking an item. Indexes with no listed item
                // are ignored.
                selectIndex = selectIndex == VIDEO_PRASE_UNABLE ? VIDEO_PRASE_ABLE : selectIndex;
                if (selectIndex == PLAN_TYPE_ZERO) {
                    mfrmAlertSetView.setAlertPlanMainTxt(getResources().getString(R.string.device_videoplay_custom));
                } else {
                    // On the old path every plan is listed, so planIndexes is simply 1 to count
                    // and the index maps straight to a position.
                    int position = planIndexes.indexOf(selectIndex);
                    if (position >= 0) {
                        alertPlanItemList.get(position).setPlanEnable(1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alertPlanItemList;
    }

    /**
     * For an encrypted stream, a password already stored for this channel id is applied to the
     * stream handle nFd from the event; with none stored, the password dialog opens. Nothing
     * happens while a dialog is already open.
     */
    public void videoIsEncrypted(int nFd) {
        if (channel == null) return;
        if (isDecryptDialog == false) {
            String id = channel.getStrId();
            String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(0, id);
            if (devVideoPwd == null || "".equals(devVideoPwd)) {
                isDecryptDialog = true;
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
                mdlgVideoDecrypt.showDialog();
            } else {
                int iResult = BusinessController.getInstance().sdkVideoDecrypt(nFd, devVideoPwd);
                if (iResult != 0) L.e("devVideoPwd !=0");
            }
        }
    }
    /**
     * After a failed decrypt a toast is shown and the dialog opens, unless one is already open.
     */
    public void videoDecryptFailed() {
        if (channel == null) return;
        if (isDecryptDialog == false) {
            T.showShort(this, R.string.video_encrypt_failed);
            isDecryptDialog = true;
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
            mdlgVideoDecrypt.showDialog();
        }
    }

    /**
     * Stops playback and resets haveDraw and the first-frame flag, so after resume the next
     * first-frame event draws the zone again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("警戒设置");
        MobclickAgent.onPause(this);
        if (playFd != -1) {
            stopPlay(playFd);
        }
        haveDraw = false;
        mfrmAlertSetView.setFirstFrame(false);
    }

    /**
     * Stops the view's thread and the PTZ timer, then stops every task handle still set.
     */
    @Override
    protected void onDestroy() {
        if (mfrmAlertSetView != null) {
            mfrmAlertSetView.destroyThread();
        }
        if (tmrPTZInterval != null) {
            tmrPTZInterval.cancel();
            tmrPTZInterval = null;
        }
        super.onDestroy();
        if (setAlertPlanStatefd != -1) {
            BusinessController.getInstance().stopTask(setAlertPlanStatefd);
            setAlertPlanStatefd = -1;
        }

        if (setAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(setAlterEnableStateFd);
            setAlterEnableStateFd = -1;
        }

        if (getAbilityFd != -1) {
            BusinessController.getInstance().stopTask(getAbilityFd);
            getAbilityFd = -1;
        }

        if (setVideoPraseFd != -1) {
            BusinessController.getInstance().stopTask(setVideoPraseFd);
            setVideoPraseFd = -1;
        }

        if (getAlertChannelsFd != -1) {
            BusinessController.getInstance().stopTask(getAlertChannelsFd);
            getAlertChannelsFd = -1;
        }

        if (getAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(getAlterEnableStateFd);
            getAlterEnableStateFd = -1;
        }

        if (getVideoAlertTypeFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertTypeFd);
            getVideoAlertTypeFd = -1;
        }

        if (getVideoAlertLinePointFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertLinePointFd);
            getVideoAlertLinePointFd = -1;
        }

        if (getAlertPlanListFd != -1) {
            BusinessController.getInstance().stopTask(getAlertPlanListFd);
            getAlertPlanListFd = -1;
        }

        if (saveAlertPointListfd != -1) {
            BusinessController.getInstance().stopTask(saveAlertPointListfd);
            saveAlertPointListfd = -1;
        }
    }


    /**
     * 用户点击密码弹出框取消按钮
     */
    @Override
    public void onClickDialogCancel() {
        // No password is applied; clearing isDecryptDialog lets the next encryption event open the
        // dialog again.
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) mdlgVideoDecrypt.dismiss();
    }
    /**
     * 用户点击密码弹出框确定按钮
     */
    @Override
    public void onClickDialogConfirm(String pwd) {
        // The password is tried on the current stream handle playFd and stored for the channel
        // only when the SDK accepts it, so videoIsEncrypted can apply it next time without asking.
        // The dialog closes either way.
        if (channel == null) return;
        int iResult = BusinessController.getInstance().sdkVideoDecrypt(playFd, pwd);
        if (iResult == 0) {
            BusinessController.getInstance().setVideoDecrypt(0, channel.getStrId(), pwd);
        } else {
            L.e("devVideoPwd != 0");
        }
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) mdlgVideoDecrypt.dismiss();
    }

}

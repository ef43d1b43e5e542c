/*
 * Drives the alarm and message push settings screen for one device, taking the Host passed under
 * "host". Its flow is initVariables, then initView, which builds a row adapter over AlarmEnable
 * entries, then loadData, which sends three requests to the presenter. The presenter answers
 * through the contract View methods; these fill the list, store flags and set which rows are
 * visible. A row tap either flips the entry's enable value through the presenter or opens a detail
 * screen with request code 100. onActivityResult writes the returned values into the cached list.
 * The fields mHost, mEnableIntelAlarm, isGetOpenSate, isSupportAlarmPort and isMutex are shared
 * between these callbacks and the row binder.
 */
package com.LorsaLix.ipcalarmandmessage.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.ipcalarmandmessage.contract.P2PV3DCMIPCAlarmAndMessageSettingContract;
import com.LorsaLix.ipcalarmandmessage.presenter.P2PV3DCMIPCAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for the fixed rows; onClick tells the
 * rows apart by view id.
 */
@Route(path = ARouterInterface.P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET)
public class P2PV3DCMIPCAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMIPCAlarmAndMessageSettingContract.View,
        View.OnClickListener {
    private final String TAG = "DCMIPCAlarmAndMessageSettingActivity";
    private RelativeLayout back;
    private TextView title;
    private AssSwitchButton asbOfflineAlarm;
    private AssSwitchButton asbDeviceMessagePush;
    private Host mHost;
    private P2PV3DCMIPCAlarmAndMessageSettingContract.Presenter presenter;
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;
    /**
     * The local type codes 0–3 are compared with AlarmEnable.getType(). getAlarmType maps them to
     * the codes 1–4 used in routes, statistics and presenter calls, and getLocalType maps them
     * back.
     */
    private int      TYPE_MOTION_ALARM = 0;
    private int      TYPE_LOST_ALARM   = 1;
    private int      TYPE_COVER_ALARM  = 2;
    private int      TYPE_INTEL_ALARM  = 3;
    /**
     * Code 16 has the same value on the local side and the intent side, so both mappings pass it
     * through unchanged.
     */
    public static int TYPE_DYNAMIC_CRY_ALARM = 16;


    private RecyclerView rvAlarmSetting;
    private RelativeLayout rlOfflineAlarm;
    private LinearLayout llOfflineAlarm;
    private RelativeLayout rlDeviceMessagePushEnable;
    private RelativeLayout rlDeviceMessagePush;
    private ImageView ivDeviceMessagePushDivider;
    private RelativeLayout rlAlarmPortSet;

    /**
     * Taken from the first channel in channelEnableGetConfigResult. It changes the motion row's
     * label and its route, and isMutex(int) returns false unless it is set.
     */
    private boolean mEnableIntelAlarm;
    /**
     * Set by setPortView when the port count is positive. setPushEnableState reads it, so a later
     * push callback still shows or hides the port row correctly.
     */
    private boolean isSupportAlarmPort = false;
    /**
     * Reset to false whenever a new list arrives and set to true by getAlarmOpenSateResult. Until
     * then, ALI and P2PPRO rows show an empty state text.
     */
    private boolean isGetOpenSate = false;
    private boolean isHaveOpenAlarmType = false;
    /**
     * Set only by the presenter through setCarDetectionMutex and read in onActivityResult. It is
     * separate from isMutex(int), which is computed from the host's first channel.
     */
    private boolean isMutex;

    @Override
    protected void initVariables() {
        // Every later presenter call, route and null check uses this device object.
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        // All four fixed rows share the single onClick dispatcher.
        back.setOnClickListener(this);
        rlOfflineAlarm.setOnClickListener(this);
        rlDeviceMessagePush.setOnClickListener(this);
        rlAlarmPortSet.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Every presenter call in this class is guarded by a null check, so a call made before
        // this line does nothing.
        presenter = new P2PV3DCMIPCAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_ipc_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        llOfflineAlarm = findViewById(R.id.ll_offline_alarm);
        rlOfflineAlarm = findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = findViewById(R.id.asb_offline_alarm);
        rlDeviceMessagePushEnable = findViewById(R.id.rl_device_message_push_enable);
        rlDeviceMessagePush = findViewById(R.id.rl_device_message_push);
        asbDeviceMessagePush = findViewById(R.id.asb_device_message_push);
        ivDeviceMessagePushDivider = findViewById(R.id.iv_device_message_push_divider);
        rvAlarmSetting = findViewById(R.id.rv_alarm_setting);
        rlAlarmPortSet = findViewById(R.id.rl_port_alarm_set);

        // Shows one alarm type per row in a vertical list.
        rvAlarmSetting.setLayoutManager(new LinearLayoutManager(this));

        rvAlarmSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // convert runs for each visible row on every notifyDataSetChanged, so each row reads the
        // current values of mEnableIntelAlarm, isGetOpenSate and mHost rather than values captured
        // earlier.
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.p2pv3_dcm_item_ipc_alarm_setting) {
            @Override
            protected void convert(BaseViewHolder helper, final AlarmEnable alarmEnable) {

                // Skips binding and logs when the holder, the entry or the device is missing, so
                // the row keeps whatever it showed before.
                if (helper == null || alarmEnable == null || mHost == null) {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }

                // With intelligent alarm on, the motion entry (local type 0) shows a fixed label
                // string in place of the entry's own alarm type text.
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM) {
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_adv_move));
                } else {
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }

                ((AssSwitchButton) helper.getView(R.id.asb_p2p_channel_push_enable)).setChecked(alarmEnable.getEnable() == 1);

                // With the BaseQuickAdapter setGone(id, visible) call, true shows a view. ALI and
                // P2PPRO connections get the state text and the arrow and lose the inline switch;
                // other connection types get the reverse.
                if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    helper.setGone(R.id.tv_open_state, true);
                    // The state text has three cases: enable 0 means not open, 1 means open, and
                    // any other value means partly open. Value 2, which onActivityResult stores,
                    // lands in the last case.
                    if (isGetOpenSate) {
                        if (alarmEnable.getEnable() == 0) {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                        } else if (alarmEnable.getEnable() == 1) {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_open_notify));
                        } else {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_part_open));
                        }
                    } else {
                        // Left blank until getAlarmOpenSateResult sets isGetOpenSate and the list
                        // is redrawn.
                        helper.setText(R.id.tv_open_state, "");
                    }
                    helper.setGone(R.id.ib_channel_alarm_setting, true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                } else {
                    helper.setGone(R.id.tv_open_state, false);
                    helper.setGone(R.id.ib_channel_alarm_setting, false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                }

                // The row tap acts only for ALI and P2PPRO connections. Other connection types
                // change their setting through the inline switch handler below.
                helper.setOnClickListener(R.id.rl_channel_alarm_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mHost == null) {
                            BCLLog.e("mHost == null");
                            return;
                        }

                        if (alarmEnable == null) {
                            BCLLog.e("alarmEnable == null");
                            return;
                        }

                        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            // Converts the local type to the intent code; for example, local type
                            // 0 becomes 1 and an unknown type becomes -1.
                            int intentType = getAlarmType(alarmEnable);
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmSetting", getAlarmEventParam(intentType));

                            // Routes are tried in this order: a shared device without permission
                            // always goes to the share screen; intent code 1 with intel off goes
                            // to motion; codes 2 and 4 go to other; code 16 goes to cry detection;
                            // everything else goes to the smart screen. That includes code 1 with
                            // intel on, code 3 and -1. Every route sends channel 1 and request
                            // code 100, so the results come back to onActivityResult.
                            if (presenter != null && presenter.isShareNoPermissionDevice(mHost)) {
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", intentType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            } else if (!mEnableIntelAlarm && intentType == 1){
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", intentType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            } else if (intentType == 2 || intentType == 4) {
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", intentType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            } else if (intentType == 16) {
                                // Only this route also sends the whole Host, and, like the smart
                                // route, it sends the result of isMutex(int) for the chosen code.
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMCryDetectionAlarmAndMessageSettingActivity")
                                        .withSerializable("host", mHost)
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", intentType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", isMutex(intentType))
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                            else {
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", intentType)
                                        .withBoolean("isMutex", isMutex(intentType))
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }
                        }
                    }
                });

                // The inline switch handler is used by connection types other than ALI and P2PPRO.
                // It records a statistic and asks the presenter to flip the value. The row is
                // redrawn only when the presenter calls back through setChannelEnableSuccess.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int intentType = getAlarmType(alarmEnable);
                        // Statistics events exist for codes 1 to 4 only, so code 16 and -1 send
                        // none.
                        if (intentType == 1) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_motion");
                        } else if (intentType == 2) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_lost");
                        } else if (intentType == 3) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_cover");
                        } else if (intentType == 4) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel");
                        }
                        // A stored value of 1 becomes 0, and anything else, including 2, becomes
                        // 1.
                        int enable = alarmEnable.getEnable() == 1 ? 0 : 1;
                        if (presenter != null) {
                            presenter.setChannelEnable(alarmEnable, intentType, enable, 1);
                        }
                    }
                });
            }
        };
        // Attaches the adapter to the list; the setAdapter call that follows assigns it again.
        mAdapter.bindToRecyclerView(rvAlarmSetting);
        rvAlarmSetting.setAdapter(mAdapter);
    }

    /**
     * 动态检测的开/关是否和智能分析冲突
     */
    private boolean isMutex(int intentType) {
        // Returns true only when intel alarm is on and the opposite entry in the first channel has
        // a non-zero enable. Code 16 checks the local motion entry (type 0), and code 1 checks the
        // type 16 entry. For example, code 16 with a type 0 entry whose enable is 2 gives true.
        if (mHost == null) {
            return false;
        }

        List<Channel> channels = mHost.getChannels();
        if (channels == null) {
            return false;
        }

        // Only the first channel is read, matching the fixed channel number 1 sent on every route.
        Channel channel = channels.get(0);
        if (channel == null) {
            return false;
        }

        List<AlarmEnable> tempEnables = channel.getLists();
        if (tempEnables == null) {
            return false;
        }

        //智能分析
        if (!mEnableIntelAlarm) {
            return false;
        }

        // For any code other than 16 or 1, the first non-null entry returns false. For 16 or 1,
        // the loop returns at the first matching entry and falls through to false if there is
        // none.
        for (int i = 0; i < tempEnables.size(); i++) {
            AlarmEnable alarm = tempEnables.get(i);
            if (alarm == null) {
                continue;
            }
            if (intentType == TYPE_DYNAMIC_CRY_ALARM) {
                if (alarm.getType() == TYPE_MOTION_ALARM) {
                    return alarm.getEnable() == 0 ? false : true;
                }
            }
            else if (intentType == 1) {
                /* 动态监测 */
                if (alarm.getType() == TYPE_DYNAMIC_CRY_ALARM) {
                    return alarm.getEnable() == 0 ? false : true;
                }
            }
            else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void loadData() {

        // The three requests are independent, and their results arrive through separate callbacks
        // in no fixed order. That is why setPortView checks the push row's current state and
        // setPushEnableState reads the stored port flag.
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_and_message));
        if (presenter != null) {
            presenter.getP2PAlarmPushEnable(mHost);
        }
        if (presenter != null) {
            presenter.getActiveStrategyEnable(mHost, 1);
        }
        if (presenter != null) {
            presenter.p2PPortAlarmEnableIsShow(mHost);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a detail screen's result to the cached list in place, with no reload from the
        // device. It returns early when the result has no data.
        if (data == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<AlarmEnable> tempEnables = mAdapter.getData();
        if (tempEnables == null) {
            return;
        }
        // The type comes back as an intent code, enable can be 0, 1 or 2, and noticeEnabled tells
        // whether any notification is on.
        int type = data.getIntExtra("type", 0);
        int enable = data.getIntExtra("enable", 0);
        boolean hasOpenAlarmType = data.getBooleanExtra("noticeEnabled", false);

        // Maps the code back to a local type; for example, 1 becomes 0 and 16 stays 16. An unknown
        // code becomes -1, finds no entry and ends the method.
        int intentType = getLocalType(type);
        AlarmEnable tempEnable = getAlarmEnableByType(tempEnables, intentType);
        if (tempEnable == null) {
            return;
        }

        // A returned value of 2 is treated as 1 for the steps below, including the mutex check.
        if (enable == 2) {
            enable = 1;
        }

        // With result code 101, the entry's value depends only on noticeEnabled. With RESULT_OK,
        // the returned value is stored, and an enabled entry without notification becomes 2, which
        // the row shows as partly open with the switch off.
        if (requestCode == 100 && resultCode == 101) {
            if (hasOpenAlarmType) {
                tempEnable.setEnable(1);
            } else {
                tempEnable.setEnable(0);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            tempEnable.setEnable(enable);
            if (enable == 1 && !hasOpenAlarmType) {
                tempEnable.setEnable(2);
            }
        }

        /* 配置了动态检测后，同步配置其他冲突的项 */
        if (isMutex && enable == 1) {
            // Runs only when the presenter has reported a mutex and the edited type was turned on.
            // This branch compares local types, 16 and then 0, because intentType holds a local
            // type here.
            if (intentType == TYPE_DYNAMIC_CRY_ALARM){
                /* 当修改了动态检测后需要将移动侦测关闭 */
                for (int i = 0; i < tempEnables.size(); i++) {
                    AlarmEnable alarm = tempEnables.get(i);
                    if (alarm == null) {
                        continue;
                    }
                    if (alarm.getType() == TYPE_MOTION_ALARM) {
                        alarm.setEnable(0);
                    }
                }
            } else if (intentType == TYPE_MOTION_ALARM){
                /* 当修改了移动侦测后需要将动态检测关闭 */
                for (int i = 0; i < tempEnables.size(); i++) {
                    AlarmEnable alarm = tempEnables.get(i);
                    if (alarm == null) {
                        continue;
                    }
                    /* 动态监测 */
                    if (alarm.getType() == TYPE_DYNAMIC_CRY_ALARM) {
                        alarm.setEnable(0);
                    }
                }
            }
        }

        // The master push check runs before the redraw so that both refer to the updated list.
        autoSetP2PAlarmPush();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps local types 0, 1, 2, 3 and 16 to intent codes 1, 2, 3, 4 and 16, and anything else to
     * -1; getLocalType is its inverse.
     */
    private int getAlarmType(AlarmEnable alarmEnable) {
        if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
            return 1;
        } else if (alarmEnable.getType() == TYPE_LOST_ALARM) {
            return 2;
        } else if (alarmEnable.getType() == TYPE_COVER_ALARM) {
            return 3;
        } else if (alarmEnable.getType() == TYPE_INTEL_ALARM) {
            return 4;
        } else if (alarmEnable.getType() == TYPE_DYNAMIC_CRY_ALARM) {
            return 16;
        }
        return -1;
    }

    private int getLocalType(int alarmType) {
        if (alarmType == 1) {
            return TYPE_MOTION_ALARM;
        } else if (alarmType == 2) {
            return TYPE_LOST_ALARM;
        } else if (alarmType == 3) {
            return TYPE_COVER_ALARM;
        } else if (alarmType == 4) {
            return TYPE_INTEL_ALARM;
        } else if (alarmType == 16) {
            return TYPE_DYNAMIC_CRY_ALARM;
        }
        return -1;
    }

    /**
     * Scans in order, skips null entries and returns the first entry whose type matches. It
     * returns null for a null list or when nothing matches.
     */
    private AlarmEnable getAlarmEnableByType(List<AlarmEnable> alarmEnables, int type) {
        if (alarmEnables == null) {
            return null;
        }

        for (int i = 0; i < alarmEnables.size(); i++) {
            AlarmEnable alarmEnable = alarmEnables.get(i);
            if (alarmEnable == null) {
                continue;
            }

            if (alarmEnable.getType() == type) {
                return alarmEnable;
            }
        }
        return null;
    }

    @Override
    public void setOffLineState(boolean open) {
        // Only sets the switch; the offline block that holds it is set to GONE in every branch of
        // setPushEnableState.
        asbOfflineAlarm.setChecked(open);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showAlarmCloudDialog(final int enable, Host host) {
        // Asks for confirmation before turning push off for a device that supports cloud.
        // Confirming sends the value for mHost; cancelling sends nothing and leaves the switch
        // unchanged.
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter != null) {
                    presenter.setP2PAlarmPush(enable, mHost, true);
                }
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_turn_off_alarm_push_notice));

        dialog.show();
    }

    @Override
    public void setPushEnableState(boolean open, boolean isShow) {
        // When the master row is hidden (isShow false), the list is always shown. When it is
        // shown, the list and port row appear only while push is on. The offline block stays
        // hidden in every case.
        asbDeviceMessagePush.setChecked(open);

        if (isShow) {
            rlDeviceMessagePushEnable.setVisibility(View.VISIBLE);
            ivDeviceMessagePushDivider.setVisibility(View.VISIBLE);
            if (open) {
                rvAlarmSetting.setVisibility(View.VISIBLE);
                // The port row also needs the device to report at least one alarm input through
                // setPortView.
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            } else {
                rvAlarmSetting.setVisibility(View.GONE);
                rlAlarmPortSet.setVisibility(View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            }
        } else {
            rlDeviceMessagePushEnable.setVisibility(View.GONE);
            ivDeviceMessagePushDivider.setVisibility(View.GONE);
            rvAlarmSetting.setVisibility(View.VISIBLE);
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            llOfflineAlarm.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChannelEnableSuccess(boolean isSuccess) {
        // After a successful change, the master push check runs and the rows are redrawn from the
        // cached entries.
        if (mAdapter != null) {
            autoSetP2PAlarmPush();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableFailure(int intentType, int errorCode) {
        // Each intent code from 1 to 4 gets its own failure text with the error code in brackets,
        // such as "(5)". Code 16 shows no toast.
        if (intentType == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (intentType == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
        } else if (intentType == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (intentType == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {

        // An empty or null channel list leaves the current rows and flags unchanged.
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return;
        }

        Channel channel = channels.get(0);
        if (channel == null) {
            return;
        }

        List<AlarmEnable> tempEnables = channel.getLists();
        // The intel flag is updated and the open state is marked unknown before the new list is
        // shown, so the first redraw already uses the new label and blank state texts.
        mEnableIntelAlarm = channel.isEnableIntelAlarm();
        isGetOpenSate = false;
        if (mAdapter != null) {
            mAdapter.setNewData(tempEnables);
        }

        // Only ALI and P2PPRO connections fetch the open state; other types show the switch and
        // never use isGetOpenSate.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if (presenter != null) {
                presenter.getAlarmOpenSate(mHost, 1, mEnableIntelAlarm, tempEnables);
            }
        }
    }

    @Override
    public void setPortView(int count) {
        // Any positive count enables the port row, for example 2; a count of 0 or less disables
        // it.
        if (count > 0) {
            isSupportAlarmPort = true;
        } else {
            isSupportAlarmPort = false;
        }


        // Follows the same visibility rules as setPushEnableState: when the master row is visible,
        // the port row appears only while push is on.
        if (rlDeviceMessagePushEnable.getVisibility() == View.VISIBLE) {
            if (asbDeviceMessagePush.isChecked()) {
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            } else {
                rlAlarmPortSet.setVisibility(View.GONE);
            }
        } else {
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
        }
        // Stores the count on the Host, the same object the port alarm route passes on.
        mHost.setiAlarmInCount(count);
    }

    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
        // The returned list is only checked for null. The redraw uses the entries already held by
        // the adapter.
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return;
        }

        isGetOpenSate = true;
        if (mAdapter != null) {
            autoSetP2PAlarmPush();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the master push switch is off, this asks the presenter to turn push on, passing false
     * as the last argument, unlike the user-driven calls. When the switch is on, it does nothing.
     */
    private void autoSetP2PAlarmPush() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        boolean open = asbDeviceMessagePush.isChecked();
        if (!open) {
            presenter.setP2PAlarmPush(1, mHost, false);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen; each other fixed row is identified by its id.
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_offline_alarm) {
            if (presenter != null) {
                // The statistic label names the action about to happen, so a checked switch logs
                // "close". The presenter receives the current checked state.
                StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDeviceOffline", asbOfflineAlarm.isChecked() ? "IPC Device Offline close" : "IPC Device Offline open");
                presenter.setP2POffLineAlarmEnable(mHost, asbOfflineAlarm.isChecked());
            }
        } else if (v.getId() == R.id.rl_device_message_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceMessagePush", asbDeviceMessagePush.isChecked() ? "IPC Device alarm push close" : "IPC Device alarm push open");

            // Without a network connection, a toast is shown and no request is sent.
            if (!NetUtils.isConnected(this)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
                return;
            }
            // The requested value is the opposite of the switch: an unchecked switch asks for 1.
            int enable = asbDeviceMessagePush.isChecked() ? 0 : 1;

            if (enable == 0 && (PayCloudUtils.isDeviceSupportCloud(mHost, false))) {
                showAlarmCloudDialog(enable, mHost);
            } else {
                if (presenter != null) {
                    presenter.setP2PAlarmPush(enable, mHost, true);
                }
            }
        } else if (v.getId() == R.id.rl_port_alarm_set) {
            // Opens the port alarm screen without a request code, so no result comes back to
            // onActivityResult.
            ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmActivity")
                    .withSerializable("host", mHost)
                    .navigation();
        }
    }

    @Override
    public void setCarDetectionMutex(Boolean isMutex) {
        // Stored for onActivityResult, which uses it to switch off the opposite detection entry
        // when one is turned on.
        this.isMutex = isMutex;
    }

    @Override
    protected void onDetach() {
        // Passes the detach on to the presenter.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Maps an intent code to the statistics label sent with row taps; for example, 16 gives
     * "CryAlarm" and an unknown code gives an empty string.
     */
    public String getAlarmEventParam(int type) {
        if (type == 1 && mEnableIntelAlarm) {
            return "AdvMoveAlarm";
        } else if (type == 1) {
            return "MoveAlarm";
        } else if (type == 2) {
            return "LoseAlarm";
        } else if (type == 4) {
            return "IntelAlarm";
        } else if (type == 10022) {
            return "DynamicInspection";
        } else if (type == 16) {
            return "CryAlarm";
        }
        return "";
    }
}

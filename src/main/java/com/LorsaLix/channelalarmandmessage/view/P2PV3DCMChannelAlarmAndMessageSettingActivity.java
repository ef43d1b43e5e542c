/*
 * Shows the alarm types of one channel of a host as a list and lets the user change them. The flow
 * starts in loadData, which asks the presenter for the channel configuration.
 * channelEnableGetConfigResult then picks the matching channel, fills the adapter and asks for
 * each alarm's open state, and getAlarmOpenSateResult redraws the rows with that state. For ALI
 * and P2PPRO connection types a row click opens a detail page with request code 100, and
 * onActivityResult writes the returned enable value back into the list. For other connection types
 * a switch in the row sends the change straight to the presenter. Alarm types are held locally as
 * 0 to 3 plus 10022, and getAlarmType and getLocalType convert them to and from the codes sent
 * outside this class.
 */
package com.LorsaLix.channelalarmandmessage.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.channelalarmandmessage.contract.P2PV3DCMChannelAlarmAndMessageSettingContract;
import com.LorsaLix.channelalarmandmessage.presenter.P2PV3DCMChannelAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

@Route(path = ARouterInterface.P2PV3DCM_CHANNEL_ALARM_AND_MESSAGE_SET)
public class P2PV3DCMChannelAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMChannelAlarmAndMessageSettingContract.View, View.OnClickListener {

    /**
     * Local alarm type codes, compared with AlarmEnable.getType(). getAlarmType adds one to the
     * first four before they reach the presenter, statistics and detail pages, while 10022 is
     * passed on unchanged.
     */
    public static int TYPE_MOTION_ALARM = 0;
    public static int TYPE_LOST_ALARM = 1;
    public static int TYPE_COVER_ALARM = 2;
    public static int TYPE_INTEL_ALARM = 3;
    public static int TYPE_DYNAMIC_INSPECTION_ALARM=10022;

    /**
     * Read from the intent, and never reassigned here. Row rendering, row clicks and the config
     * result all return early when it is null.
     */
    private Host mHost;
    private int mChannelNum;
    /**
     * Set from the matched channel in channelEnableGetConfigResult. When true, the motion row
     * takes the advanced-move label, and a click on it goes to the smart page instead of the
     * motion page.
     */
    private boolean mEnableIntelAlarm;

    private RelativeLayout back;
    private TextView title;
    private RecyclerView rvApUniversal;
    private String titleName;
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;

    private P2PV3DCMChannelAlarmAndMessageSettingContract.Presenter presenter;
    /**
     * Stays false until getAlarmOpenSateResult arrives, and it is reset each time a new list is
     * shown. While it is false, rows of ALI/P2PPRO hosts show an empty open-state text instead of
     * stale wording.
     */
    private boolean isGetOpenSate = false;

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
        // A missing "channelNum" extra comes back as -1 and is replaced by 1 below. Any other
        // value, including 0, is kept as given.
        mChannelNum = getIntent().getIntExtra("channelNum", -1);
        titleName = getIntent().getStringExtra("titleName");

        if (mChannelNum == -1) {
            mChannelNum = 1;
        }
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMChannelAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_channel_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = findViewById(R.id.btn_tb_left);
        title = findViewById(R.id.tv_tb_title);
        rvApUniversal = findViewById(R.id.rv_ap_universal);
        rvApUniversal.setLayoutManager(new LinearLayoutManager(this));
        rvApUniversal.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        // convert runs for every visible row on each notifyDataSetChanged, so it rebuilds the
        // label, switch, texts, visibility and listeners entirely from the current AlarmEnable
        // fields.
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.p2pv3_dcm_item_channel_alarm_setting) {
            @Override
            protected void convert(final BaseViewHolder helper, final AlarmEnable alarmEnable) {
                if (helper == null || alarmEnable == null || mHost == null) {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }

                // Only the motion row's label depends on the intel flag. Every other row shows the
                // text carried by its own AlarmEnable.
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM) {
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_adv_move));
                } else {
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }
                AssSwitchButton assSwitchButton = helper.getView(R.id.asb_p2p_channel_push_enable);
                // The switch is checked only for enable exactly 1. The value 2, which
                // onActivityResult can store, shows as unchecked.
                assSwitchButton.setChecked(alarmEnable.getEnable() == 1);

                // ALI and P2PPRO hosts get the open-state text and the arrow button with the
                // switch hidden. All other connection types get only the switch.
                if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    helper.setGone(R.id.tv_open_state, true);
                    if (isGetOpenSate) {
                        // For a device shared without permission, the wording is about receiving
                        // notices rather than about the alarm being open.
                        if (alarmEnable.getEnable() == 0) {
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_not_receive_notice));
                            }
                        } else if (alarmEnable.getEnable() == 1) {
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                // The dynamic inspection row uses its own "open" wording. The
                                // other alarm types share the open-notify text.
                                if (alarmEnable.getType() == TYPE_DYNAMIC_INSPECTION_ALARM) {
                                    helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
                                } else {
                                    helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_open_notify));
                                }
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_receive_notice));
                            }

                        } else {
                            // Any enable value other than 0 or 1 lands here, for example the 2
                            // written by onActivityResult when an alarm is on but notices are off.
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.p2pv3_dcm_part_open));
                        }
                    } else {
                        helper.setText(R.id.tv_open_state, "");
                    }

                    helper.setGone(R.id.ib_channel_alarm_setting, true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                } else {
                    helper.setGone(R.id.tv_open_state, false);
                    helper.setGone(R.id.ib_channel_alarm_setting, false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                }

                // Row clicks only act for ALI and P2PPRO hosts. For other connection types this
                // listener does nothing and changes go through the switch.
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
                            // External code for this row, e.g. motion 0 becomes 1 and cover 2
                            // becomes 3. An unknown local type gives -1.
                            int type = getAlarmType(alarmEnable);
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmSetting", getAlarmEventParam(type));
                            // The shared-without-permission check is tested first, so it overrides
                            // every type-specific page. All pages are opened with request code
                            // 100, which onActivityResult requires.
                            if (presenter != null && presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (!mEnableIntelAlarm && type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM + 1) { // 动移动设置页面
                                // Reached only for motion (external 1) with intel alarm off. With
                                // intel on, the motion row falls through to the smart page below.
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_LOST_ALARM + 1 || type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_INTEL_ALARM + 1) {
                                // Lost (2) and intel (4) share this page.
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM) {
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else { // 非动移动设置页面
                                // Reached by cover (3), by motion while intel alarm is on, and by
                                // an unknown type (-1).
                                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("isMutex", false)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withBoolean("isMutex", false)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(P2PV3DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            }

                        }
                    }
                });

                // Switch handler, visible only for non-ALI/P2PPRO hosts. The statistic event names
                // follow the external codes 1 to 4, and 10022 or -1 log nothing.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = getAlarmType(alarmEnable);
                        if (type == 1) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_motion");
                        } else if (type == 2) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_lost");
                        } else if (type == 3) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_cover");
                        } else if (type == 4) {
                            StatisticManager.getInstance().onEvent(P2PV3DCMChannelAlarmAndMessageSettingActivity.this,"AM_remote_channel_alarm_enable_intel");
                        }
                        // Only 1 turns off. Both 0 and 2 turn on, e.g. stored 2 gives 1 and stored
                        // 1 gives 0.
                        long enable = alarmEnable.getEnable() == 1 ? 0 : 1;
                        if (presenter != null) {
                            // This handler does not change alarmEnable itself. The row is redrawn
                            // from whatever enable value the entry holds when
                            // setChannelEnableSuccess calls notifyDataSetChanged.
                            presenter.setChannelEnable(alarmEnable, type, (int)enable, mChannelNum);
                        }
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(rvApUniversal);
        rvApUniversal.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // An empty or missing "titleName" extra falls back to the default channel alarm title.
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        } else {
            title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_channel_alarm_setting));
        }

        if (presenter != null) {
            // The reply comes back through channelEnableGetConfigResult or
            // channelEnableGetConfigError.
            presenter.getActiveStrategyEnable(mHost, mChannelNum);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A closed page that sends back no intent leaves the list untouched.
        if (data == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<AlarmEnable> alarmEnables = mAdapter.getData();
        if (alarmEnables == null) {
            return;
        }
        // The returned type is the external code, and getLocalType maps it back, e.g. 3 becomes
        // cover 2. An unmatched code gives -1, finds no row and returns here.
        int type = data.getIntExtra("type", 0);
        int enable = data.getIntExtra("enable", 0);
        boolean noticeEnabled = data.getBooleanExtra("noticeEnabled", false);

        AlarmEnable alarmEnable = getAlarmEnableByType(alarmEnables, getLocalType(type));
        if (alarmEnable == null) {
            return;
        }

        // Folds 2 into 1 so the RESULT_OK branch can decide "on" from a single value.
        if (enable == 2) {
            enable = 1;
        }
        // Result code 101 ignores the returned enable. The notice flag alone sets 1 or 0.
        if (requestCode == 100 && resultCode == 101) {
            if (noticeEnabled) {
                alarmEnable.setEnable(1);
            } else {
                alarmEnable.setEnable(0);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Trace: enable 2 is folded to 1 with noticeEnabled false, so 2 is stored and the row
            // shows "part open" with its switch unchecked. Any other request or result code
            // changes nothing, but the list is still redrawn.
            alarmEnable.setEnable(enable);
            if (enable == 1 && !noticeEnabled) {
                alarmEnable.setEnable(2);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first entry with the given local type and skips null entries.
     * It returns null when the list is null or nothing matches.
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
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        }
    }


    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        if (mHost == null) {
            return;
        }
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        Channel obj = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (mChannelNum == channel.getiNum()) {
                obj = channel;
                break;
            }
        }
        if (obj == null) {
            return;
        }

        // Assigned before the list check, so the intel flag updates even when the list is null and
        // the rows stay as they were.
        mEnableIntelAlarm = obj.isEnableIntelAlarm();
        List<AlarmEnable> lists = obj.getLists();
        if (lists == null) {
            return;
        }
        // The reset comes before setNewData, so the new rows first render with a blank open state
        // until the open-state request below answers.
        isGetOpenSate = false;
        if (mAdapter != null) {
            mAdapter.setNewData(lists);
        }

        if (presenter != null) {
            // Passes the same list instance that the adapter now holds. getAlarmOpenSateResult
            // does not replace the adapter data and only redraws, so the rows read their state
            // from these entries.
            presenter.getAlarmOpenSate(mHost, mChannelNum, mEnableIntelAlarm, lists);
        }
    }

    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
        // A null result leaves isGetOpenSate false, and the open-state texts stay blank.
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return;
        }
        isGetOpenSate = true;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableSuccess(boolean isOpen) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableFailure(int type, int code) {
        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + code + ")");
        } else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + code + ")");
        } else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + code + ")");
        } else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + code + ")");
        }
    }

    /**
     * Local to external type: 0 to 3 become 1 to 4, 10022 stays 10022, and anything else gives -1,
     * which reaches the smart page on click.
     */
    private int getAlarmType(AlarmEnable alarmEnable) {
        if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM + 1;
        } else if (alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_LOST_ALARM) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_LOST_ALARM + 1;
        } else if (alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_COVER_ALARM) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_COVER_ALARM + 1;
        } else if (alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_INTEL_ALARM) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_INTEL_ALARM + 1;
        } else if (alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM;
        }
        return -1;
    }

    /**
     * Inverse of getAlarmType: 1 to 4 become 0 to 3, 10022 stays, and any other code gives -1,
     * which matches no row in getAlarmEnableByType.
     */
    private int getLocalType(int type) {
        if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM + 1) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM;
        } else if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_LOST_ALARM + 1) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_LOST_ALARM;
        } else if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_COVER_ALARM + 1) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_COVER_ALARM;
        } else if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_INTEL_ALARM + 1) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_INTEL_ALARM;
        } else if (type == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM) {
            return P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM;
        }
        return -1;
    }

    /**
     * Statistic label for an external type code, used as the parameter of the row-click event.
     * Codes outside the listed ones give an empty string.
     */
    public String  getAlarmEventParam(int type){
        if (type == 1 && mEnableIntelAlarm) {
            return "AdvMoveAlarm";
        } else if (type == 1) {
            return "MoveAlarm";
        } else if (type== 2) {
            return "LoseAlarm";
        } else if (type== 4) {
            return "IntelAlarm";
        } else if (type== 10022) {
            return "DynamicInspection";
        }
        return "";
    }
}

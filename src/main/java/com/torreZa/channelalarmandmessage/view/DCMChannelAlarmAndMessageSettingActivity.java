/*
 * Shows the alarm types of one device channel as a list and lets the user open each type's
 * settings screen or flip its switch. The host and channel come from the launching intent.
 * loadData asks the presenter for the channel config, and channelEnableGetConfigResult fills the
 * adapter. For ALI and P2PPRO connections a second presenter call then fetches the open state, and
 * getAlarmOpenSateResult sets isGetOpenSate and redraws. Rows turn the device type codes into a
 * local 1..4 numbering with getAlarmType, and that numbering is what the presenter, statistics and
 * child screens receive; onActivityResult maps it back with getLocalType to update the matching
 * row.
 */
package com.torreZa.channelalarmandmessage.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.torreZa.channelalarmandmessage.contract.DCMChannelAlarmAndMessageSettingContract;
import com.torreZa.channelalarmandmessage.presenter.DCMChannelAlarmAndMessageSettingPresenter;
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

/**
 * @Description java类作用描述 通道报警设置
 */
@Route(path = ARouterInterface.DCM_CHANNEL_ALARM_AND_MESSAGE_SET)
public class DCMChannelAlarmAndMessageSettingActivity extends BaseActivity implements DCMChannelAlarmAndMessageSettingContract.View, View.OnClickListener {


    private DCMChannelAlarmAndMessageSettingContract.Presenter presenter;
    /**
     * Device-side type codes as returned by AlarmEnable.getType(); getAlarmType turns them into
     * 1..4, for example TYPE_LOST_ALARM 0x0001 becomes 2. They are public static and not final, so
     * reassigning one changes both mappings.
     */
    public static int TYPE_MOTION_ALARM = 0x0000; //动检
    public static int TYPE_LOST_ALARM = 0x0001;   //视频丢失
    public static int TYPE_COVER_ALARM = 0x0002;  //视频遮挡
    public static int TYPE_INTEL_ALARM = 0x0003;  //智能分析
    /**
     * Holds the AlarmEnable objects of the selected channel; onActivityResult edits these same
     * objects in place before redrawing.
     */
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;
    private RecyclerView rvApUniversal;
    private RelativeLayout back; //返回
    private TextView title; //title
    private Host mHost;//当前设备
    /**
     * Used both to pick the Channel out of the config result and as the channel number for every
     * presenter call and child screen.
     */
    private int mChannelNum;//当前通道
    private String titleName;
    /**
     * Copied from the selected Channel; when true the motion row gets the advanced-motion label
     * and a motion click goes to the smart screen instead of the motion screen.
     */
    private boolean mEnableIntelAlarm; //是否支持智能分析
    /**
     * False from each new config load until the open-state result arrives; while false the status
     * text is blank.
     */
    private boolean isGetOpenSate = false;

    @Override
    protected void initVariables() {
        // May be null; convert and the row click handler check it before use.
        this.mHost = (Host) this.getIntent().getSerializableExtra("host");
        this.mChannelNum = this.getIntent().getIntExtra("channelNum", -1);
        this.titleName = this.getIntent().getStringExtra("titleName");
        // -1 is the getIntExtra fallback, so a launch without "channelNum" works on channel 1.
        if (mChannelNum == -1) {
            mChannelNum = 1;
        }
    }

    @Override
    protected void addListener() {
        this.back.setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        this.presenter = new DCMChannelAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_channel_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.back = (RelativeLayout) this.findViewById(R.id.btn_tb_left);
        this.title = (TextView) this.findViewById(R.id.tv_tb_title);
        this.rvApUniversal = (RecyclerView) this.findViewById(R.id.rv_ap_universal);
        this.rvApUniversal.setLayoutManager(new LinearLayoutManager(this));
        this.rvApUniversal.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.item_channel_alarm_setting) {
            @Override
            protected void convert(final BaseViewHolder helper, final AlarmEnable alarmEnable) {
                // A row cannot be laid out without the host, because its layout depends on the
                // connection type.
                if (helper == null || alarmEnable == null || mHost == null) {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM) {
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_adv_move));
                } else {
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }
                AssSwitchButton assSwitchButton = helper.getView(R.id.asb_p2p_channel_push_enable);
                // Checked only for enable exactly 1; 0 and the partial value 2 both show as off.
                assSwitchButton.setChecked(alarmEnable.getEnable() == 1);
                // ALI and P2PPRO rows show the status text and arrow and hide the switch row;
                // every other connection type shows only the switch row.
                if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    helper.setGone(R.id.tv_open_state, true);
                    if (isGetOpenSate) {
                        // The text depends on enable and on whether the presenter reports a shared
                        // device without permission: 0 gives not open or not receiving notices, 1
                        // gives open or receiving notices, and any other value gives part open.
                        if (alarmEnable.getEnable() == 0) {
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_not_open));
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_not_receive_notice));
                            }
                        } else if (alarmEnable.getEnable() == 1) {
                            if (presenter != null && !presenter.isShareNoPermissionDevice(mHost, mChannelNum)) {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_open_notify));
                            } else {
                                helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_receive_notice));
                            }
                        } else { //(2代表部分：表示当前通道有多个报警，其中一部分开，另一部分关。)
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_part_open));
                        }
                    } else {
                        // Cleared until getAlarmOpenSateResult has run, so a reload does not show
                        // the previous state.
                        helper.setText(R.id.tv_open_state, "");
                    }
                    helper.setGone(R.id.ib_channel_alarm_setting, true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                } else {
                    helper.setGone(R.id.tv_open_state, false);
                    helper.setGone(R.id.ib_channel_alarm_setting, false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                }
                // The row click only acts for ALI and P2PPRO hosts; for other connection types it
                // does nothing.
                helper.setOnClickListener(R.id.rl_channel_alarm_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mHost == null) {
                            BCLLog.e("mHost == null");
                            return;
                        }
                        if (alarmEnable == null) {
                            BCLLog.e("alarmEnable == null");
                            return;
                        }
                        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            // type is the local 1..4, or -1 for an unknown code, and is sent as
                            // the "type" extra. Every route uses request code 100, which
                            // onActivityResult requires.
                            int type = getAlarmType(alarmEnable);
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmSetting", getAlarmEventParam(type));
                            // The branch order decides the screen. A shared device without
                            // permission always goes to the share screen, whatever its type.
                            // Otherwise motion (1) without intel support goes to the motion
                            // screen, and lost (2) or intel (4) go to the other screen. Everything
                            // else, including motion with intel support, cover (3) and -1, goes to
                            // the smart screen.
                            if (presenter != null && presenter.isShareNoPermissionDevice(mHost, mChannelNum)) { //分享的无权限设备
                                // Unlike the other routes, this one sends no connectType.
                                ARouter.getInstance().build("/torreza/DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (!mEnableIntelAlarm && type == 1) { //不支持智能分析
                                ARouter.getInstance().build("/torreza/DCMMotionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else if (type == 2 || type == 4) {
                                ARouter.getInstance().build("/torreza/DCMOtherAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            } else {
                                ARouter.getInstance().build("/torreza/DCMSmartAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", mChannelNum)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", type)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMChannelAlarmAndMessageSettingActivity.this, 100);
                            }
                        }

                    }
                });
                // The switch row is only visible for connection types other than ALI and P2PPRO. A
                // click records a per-type statistic event and asks the presenter to store the
                // opposite value.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int type = getAlarmType(alarmEnable);
                        if (type == 1) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_motion");
                        } else if (type == 2) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_lost");
                        } else if (type == 3) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_cover");
                        } else if (type == 4) {
                            StatisticManager.getInstance().onEvent(DCMChannelAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel");
                        }
                        // 1 becomes 0, and both 0 and the partial value 2 become 1. This handler
                        // does not change the row itself; the list is redrawn in
                        // setChannelEnableSuccess.
                        int enable = (alarmEnable.getEnable() == 1) ? 0 : 1;
                        if (presenter != null) {
                            presenter.setChannelEnable(alarmEnable, type, enable, mChannelNum);
                        }
                    }
                });

            }
        }
        ;
        mAdapter.bindToRecyclerView(rvApUniversal);
        rvApUniversal.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Falls back to the default channel alarm title when the intent carried none or an empty
        // one.
        if (!TextUtils.isEmpty(this.titleName)) {
            this.title.setText(this.titleName);
        } else {
            this.title.setText(BCLStringUtils.getString(R.string.dcm_channel_alarm_setting));
        }

        if (presenter != null) {
            // Starts the load chain; the answer comes back through channelEnableGetConfigResult or
            // channelEnableGetConfigError.
            presenter.getActiveStrategyEnable(mHost, mChannelNum);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no data intent leaves every row unchanged.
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
        // The child returns the local 1..4 type, and getLocalType converts it back before the
        // search, for example 3 becomes TYPE_COVER_ALARM 0x0002. A missing "type" defaults to 0,
        // maps to -1, matches no row and returns early.
        int type = data.getIntExtra("type", 0);
        int enable = data.getIntExtra("enable", 0);
        boolean noticeEnabled = data.getBooleanExtra("noticeEnabled", false);
        AlarmEnable alarmEnableByType = getAlarmEnableByType(alarmEnables, getLocalType(type));
        if (alarmEnableByType == null) {
            return;
        }
        // A returned partial value 2 counts as on before it is applied.
        if (enable == 2) {
            enable = 1;
        }
        // Result code 101 applies only noticeEnabled, giving 1 or 0. RESULT_OK applies enable but
        // stores 2 when the alarm is on without notices. For example, enable 2 with noticeEnabled
        // false becomes 1 and is then stored as 2. Other result codes change nothing but still
        // redraw.
        if (requestCode == 100 && resultCode == 101) {
            if (noticeEnabled) {
                alarmEnableByType.setEnable(1);
            } else {
                alarmEnableByType.setEnable(0);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            alarmEnableByType.setEnable(enable);
            if (enable == 1 && !noticeEnabled) {
                alarmEnableByType.setEnable(2);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first row with the given device type code, skipping null
     * rows. It returns null when nothing matches or the list is null.
     */
    private AlarmEnable getAlarmEnableByType(List<AlarmEnable> data, int type) {
        if (data == null) {
            return null;
        }
        for (int i = 0; i < data.size(); i++) {
            AlarmEnable alarmEnable = data.get(i);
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
        // Passes the detach on so the presenter can drop its hold on this view.
        if (presenter != null) {
            presenter.onDetach();
        }

    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Only the toolbar back button is registered for this listener.
        if (resId == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        // Looks for the channel whose iNum equals mChannelNum. If none is found, the list and the
        // intel flag keep their previous values.
        if (mHost == null) {
            return;
        }
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        Channel selectChannel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (mChannelNum == channel.getiNum()) {
                selectChannel = channel;
                break;
            }
        }
        if (selectChannel == null) {
            return;
        }
        // Set before the new list is applied so that convert already uses the new label rule.
        mEnableIntelAlarm = selectChannel.isEnableIntelAlarm();
        List<AlarmEnable> alarmEnables = selectChannel.getLists();
        if (alarmEnables == null) {
            return;
        }
        // Reset before setNewData so the new rows show a blank status until the open-state answer
        // arrives.
        isGetOpenSate = false;
        if (mAdapter != null) {
            mAdapter.setNewData(alarmEnables);
        }
        // The open state is only fetched for the same connection types whose rows show the status
        // text.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if (presenter != null) {
                presenter.getAlarmOpenSate(mHost, mChannelNum, mEnableIntelAlarm, alarmEnables);
            }
        }
    }

    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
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
    public void setChannelEnableSuccess(boolean b) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableFailure(int type, int err_when_set_motion) {
        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + err_when_set_motion + ")");
        } else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + err_when_set_motion + ")");
        } else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + err_when_set_motion + ")");
        } else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + err_when_set_motion + ")");
        }
    }

    /**
     * 强制换成自己定义的类型
     */
    private int getAlarmType(AlarmEnable alarmEnable) {
        // Returns -1 for an unknown code. A -1 type then gets no switch statistic event and its
        // row click goes to the smart screen.
        int type = -1;
        if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
            type = 1;
        } else if (alarmEnable.getType() == TYPE_LOST_ALARM) {
            type = 2;
        } else if (alarmEnable.getType() == TYPE_COVER_ALARM) {
            type = 3;
        } else if (alarmEnable.getType() == TYPE_INTEL_ALARM) {
            type = 4;
        }
        return type;
    }

    /**
     * Inverse of getAlarmType, so getLocalType(getAlarmType(x)) returns x for the four codes; any
     * other input gives -1.
     */
    private int getLocalType(int type) {
        int ltype = -1;
        if (type == 1) {
            ltype = TYPE_MOTION_ALARM;
        } else if (type == 2) {
            ltype = TYPE_LOST_ALARM;
        } else if (type == 3) {
            ltype = TYPE_COVER_ALARM;
        } else if (type == 4) {
            ltype = TYPE_INTEL_ALARM;
        }
        return ltype;
    }

    /**
     * Gives the statistic parameter for row clicks. This class only passes 1..4 or -1; 1, 2, 4 and
     * 10022 have a value, and anything else gives an empty string.
     */
    public String getAlarmEventParam(int type) { //获取埋点参数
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
        }
        return "";
    }


}

/*
 * Shows and edits the alarm and message-push settings of one device host passed in the intent.
 * loadData asks the presenter for the push state, the alarm enables of channel 1 and the
 * alarm-input count. The presenter answers through the view methods, which fill the RecyclerView
 * with AlarmEnable rows and show or hide sections. A row tap either toggles that alarm type
 * through the presenter or opens a per-type editor with request code 100, whose result
 * onActivityResult writes back into the row. Whenever row states change, autoSetP2PAlarmPush turns
 * device push on if any alarm type is enabled.
 */
package com.torreZa.ipcalarmandmessage.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.torreZa.ipcalarmandmessage.contract.DCMIPCAlarmAndMessageSettingContract;
import com.torreZa.ipcalarmandmessage.presenter.DCMIPCAlarmAndMessageSettingPresenter;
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

@Route(path = ARouterInterface.DCM_IPC_ALARM_AND_MESSAGE_SET)
public class DCMIPCAlarmAndMessageSettingActivity extends BaseActivity implements DCMIPCAlarmAndMessageSettingContract.View, View.OnClickListener {
    /**
     * Used as the log tag in autoSetP2PAlarmPush.
     */
    private final String TAG = "DCMIPCAlarmAndMessageSettingActivity";
    /**
     * Read from the "host" extra and handed to every presenter call and editor screen; setPortView
     * also writes the alarm-input count back into it.
     */
    private Host mHost;
    private RelativeLayout back;
    private TextView title;

    private LinearLayout llOfflineAlarm;
    private RelativeLayout rlOfflineAlarm;
    private AssSwitchButton asbOfflineAlarm;
    private RelativeLayout rlDeviceMessagePushEnable;
    private RelativeLayout rlDeviceMessagePush;
    private AssSwitchButton asbDeviceMessagePush;
    private ImageView ivDeviceMessagePushDivider;
    private RecyclerView rvAlarmSetting;
    private RelativeLayout rlAlarmPortSet;
    private BaseQuickAdapter<AlarmEnable, BaseViewHolder> mAdapter;


    private DCMIPCAlarmAndMessageSettingContract.Presenter presenter;
    /**
     * Local codes compared with AlarmEnable.getType(); editors, the presenter and statistics use
     * the 1-based codes 1 to 4, mapped by getAlarmType and getLocalType (motion 0 becomes 1).
     */
    private int TYPE_MOTION_ALARM = 0;//动检报警
    private int TYPE_LOST_ALARM = 1;//视频丢失报警
    private int TYPE_COVER_ALARM = 2;//视频遮挡报警
    private int TYPE_INTEL_ALARM = 3;//智能分析报警
    /**
     * Set from the first channel in channelEnableGetConfigResult; it relabels the motion row and
     * changes which editor the motion row opens.
     */
    private boolean mEnableIntelAlarm; //是否显示高级动检和智能
    /**
     * Set by setPortView when the alarm-input count is above zero; setPushEnableState reads it
     * too, so the port row stays right whichever callback arrives last.
     */
    private boolean isSupportAlarmPort = false;
    /**
     * Cleared when new rows arrive and set in getAlarmOpenSateResult; until then ALI and P2PPRO
     * rows show an empty status text rather than a stale one.
     */
    private boolean isGetOpenSate = false;
    /**
     * Recomputed from scratch on every autoSetP2PAlarmPush call; true when any row has a non-zero
     * enable.
     */
    private boolean isHaveOpenAlarmType = false;


    @Override
    protected void initVariables() {
        // Stays null if the extra is missing; the row binder and row click check for that before
        // using it.
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        // Uses the views found in initView, so it must run after them.
        back.setOnClickListener(this);
        rlOfflineAlarm.setOnClickListener(this);
        rlDeviceMessagePush.setOnClickListener(this);
        rlAlarmPortSet.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Every later use checks presenter for null, so calls made before this point are skipped
        // rather than failing.
        presenter = new DCMIPCAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_ipc_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle bundle) {
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        title = (TextView) findViewById(R.id.tv_tb_title);

        llOfflineAlarm = (LinearLayout) findViewById(R.id.ll_offline_alarm);
        rlOfflineAlarm = (RelativeLayout) findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = (AssSwitchButton) findViewById(R.id.asb_offline_alarm);
        rlDeviceMessagePushEnable = (RelativeLayout) findViewById(R.id.rl_device_message_push_enable);
        rlDeviceMessagePush = (RelativeLayout) findViewById(R.id.rl_device_message_push);
        asbDeviceMessagePush = (AssSwitchButton) findViewById(R.id.asb_device_message_push);
        ivDeviceMessagePushDivider = (ImageView) findViewById(R.id.iv_device_message_push_divider);
        rvAlarmSetting = (RecyclerView) findViewById(R.id.rv_alarm_setting);
        rlAlarmPortSet = (RelativeLayout) findViewById(R.id.rl_port_alarm_set);

        rvAlarmSetting.setLayoutManager(new LinearLayoutManager(this));
        rvAlarmSetting.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Binds one AlarmEnable per row; layout and click handling depend on the host's connection
        // type read at bind time.
        mAdapter = new BaseQuickAdapter<AlarmEnable, BaseViewHolder>(R.layout.item_ipc_alarm_setting) {
            @Override
            protected void convert(final BaseViewHolder helper, final AlarmEnable alarmEnable) {
                if (helper == null || alarmEnable == null || mHost == null) {
                    BCLLog.e("helper == null || alarmEnable == null || mHost == null");
                    return;
                }
                // With advanced motion supported, the motion row gets a fixed label instead of the
                // type name from the data.
                if (mEnableIntelAlarm && alarmEnable.getType() == TYPE_MOTION_ALARM) {//支持高级动检时，动检显示为高级动检
                    helper.setText(R.id.tv_channel_alarm_setting, BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_enable_type_adv_move));
                } else {
                    helper.setText(R.id.tv_channel_alarm_setting, alarmEnable.getAlarmType());
                }

                AssSwitchButton btnPush = helper.getView(R.id.asb_p2p_channel_push_enable);
                // Only enable 1 checks the switch; the value 2 written in onActivityResult shows
                // as unchecked.
                btnPush.setChecked(alarmEnable.getEnable() == 1);
                // For ALI and P2PPRO hosts the row shows a status text and the tv/ib views and
                // hides the switch; other hosts get the switch only. setGone's second argument is
                // visibility, so true shows the view.
                if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {//阿里/P2PPRO设备，显示开启状态
                    helper.setGone(R.id.tv_open_state, true);
                    if (isGetOpenSate) {
                        // Three states: 0 not open, 1 open, and any other value (2, set when the
                        // type is on but its notification is off) shown as partly open.
                        if (alarmEnable.getEnable() == 0) {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_not_open));
                        } else if (alarmEnable.getEnable() == 1) {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_open_notify));
                        } else {
                            helper.setText(R.id.tv_open_state, BCLStringUtils.getString(R.string.dcm_part_open));
                        }
                    } else {
                        helper.setText(R.id.tv_open_state, "");
                    }
                    helper.setGone(R.id.ib_channel_alarm_setting, true);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, false);
                } else {
                    helper.setGone(R.id.tv_open_state, false); //隐藏显示
                    helper.setGone(R.id.ib_channel_alarm_setting, false);
                    helper.setGone(R.id.rl_p2p_channel_push_enable, true);
                }
                // The row tap only does something for ALI and P2PPRO hosts; for other connection
                // types it just returns after the null checks.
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
                            // Converts to the 1-based code the editors and statistics expect, for
                            // example TYPE_COVER_ALARM 2 becomes 3.
                            int alarmEnableType = getAlarmType(alarmEnable);
                            StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmSetting", getAlarmEventParam(alarmEnableType));
                            //1）无权限的分享设备，跳转分享设置
                            if (presenter != null && presenter.isShareNoPermissionDevice(mHost)) {
                                // Checked first, so a shared device without permission always
                                // opens the share editor whatever the type. Every editor is opened
                                // with request code 100, the code onActivityResult looks for, and
                                // channel 1.
                                ARouter.getInstance().build("/torreza/DCMShareAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", alarmEnableType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            } else if (!mEnableIntelAlarm && alarmEnableType == 1) {
                                //2）不支持高级动检时，动检跳转到动检设置
                                ARouter.getInstance().build("/torreza/DCMMotionAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", alarmEnableType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            } else if (alarmEnableType == 2 || alarmEnableType == 4) {
                                //视频丢失和智能分析报警跳转到其他报警设置
                                ARouter.getInstance().build("/torreza/DCMOtherAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", alarmEnableType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            } else {
                                // Reached for motion when advanced motion is supported, for cover
                                // (3), and for an unknown type (-1); for example cover on any host
                                // with permission opens the smart editor.
                                ARouter.getInstance().build("/torreza/DCMSmartAlarmAndMessageSettingActivity")
                                        .withSerializable("hostId", mHost.getStrId())
                                        .withInt("connectType", mHost.getiConnType())
                                        .withInt("channelNo", 1)
                                        .withInt("enable", alarmEnable.getEnable())
                                        .withInt("type", alarmEnableType)
                                        .withBoolean("enableIntel", mEnableIntelAlarm)
                                        .withSerializable("alarmEnable", alarmEnable)
                                        .navigation(DCMIPCAlarmAndMessageSettingActivity.this, 100);
                            }

                        }
                    }
                });
                // The switch area toggles the type directly without an editor; the outcome comes
                // back through setChannelEnableSuccess or setChannelEnableFailure.
                helper.setOnClickListener(R.id.rl_p2p_channel_push_enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only codes 1 to 4 are logged; -1 records no event but is still sent to
                        // the presenter.
                        int alarmEnableType = getAlarmType(alarmEnable);
                        if (alarmEnableType == 1) { //动检
                            StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_motion");
                        } else if (alarmEnableType == 2) {//视频丢失
                            StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_lost");
                        } else if (alarmEnableType == 3) {//视频遮挡
                            StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_cover");
                        } else if (alarmEnableType == 4) {//智能
                            StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "AM_remote_channel_alarm_enable_intel");
                        }
                        // Inverts the current state: 1 becomes 0, while 0 and the partly open
                        // value 2 both become 1.
                        int enable = alarmEnable.getEnable() == 1 ? 0 : 1;
                        if (presenter != null) {
                            presenter.setChannelEnable(alarmEnable, alarmEnableType, enable, 1);
                        }
                    }
                });
            }
        };
        // The adapter is bound to the list here, before any data arrives; rows appear once
        // channelEnableGetConfigResult calls setNewData.
        mAdapter.bindToRecyclerView(rvAlarmSetting);
        rvAlarmSetting.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // All requests target channel 1, the only channel this screen handles.
        title.setText(BCLStringUtils.getString(R.string.dcm_alarm_and_message));
        if (presenter != null) {
            //获取P2P推送状态
            presenter.getP2PAlarmPushEnable(mHost);
        }
        if (presenter != null) {
            presenter.getActiveStrategyEnable(mHost, 1);
        }
        if (presenter != null) {
            presenter.p2PPortAlarmEnableIsShow(mHost);
        }
    }

    /*从编辑页面返回，更新UI*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, an adapter without a list, or an unknown type leaves the rows
        // untouched.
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
        // The editor returns the 1-based code; getLocalType maps it back, for example type 2 finds
        // the row with TYPE_LOST_ALARM 1.
        int type = data.getIntExtra("type", 0);
        int enable = data.getIntExtra("enable", 0);
        boolean isAutoOpen = data.getBooleanExtra("noticeEnabled", false);
        AlarmEnable alarmEnable = getAlarmEnableByType(alarmEnables, getLocalType(type));

        if (alarmEnable == null) {
            return;
        }
        // The editor may return 2, treated the same as on before the rules below.
        if (enable == 2) {//2兼容于1
            enable = 1;
        }
        // Result code 101 sets the row only from the notification flag, 1 or 0. RESULT_OK stores
        // the returned enable, but an enabled type whose notification is off becomes 2, drawn as
        // partly open. Any other code leaves the row as it was.
        if (requestCode == 100 && resultCode == 101) {
            if (isAutoOpen) {
                alarmEnable.setEnable(1);
            } else {
                alarmEnable.setEnable(0);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            alarmEnable.setEnable(enable);
            if (enable == 1 && isAutoOpen == false) {//1表示打开通知，但是通知开关是关闭的
                alarmEnable.setEnable(2);
            }
        }
        // Runs for every handled result, so enabling a type in an editor can switch device push
        // on.
        autoSetP2PAlarmPush(alarmEnables);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Unknown row types map to -1, which matches no statistics branch and opens the smart editor
     * in the row tap.
     */
    private int getAlarmType(AlarmEnable alarmEnable) {
        return alarmEnable.getType() == TYPE_MOTION_ALARM ? 1 : alarmEnable.getType() == TYPE_LOST_ALARM ? 2 : alarmEnable.getType() == TYPE_COVER_ALARM ? 3 :
                alarmEnable.getType() == TYPE_INTEL_ALARM ? 4 : -1;
    }

    /**
     * Inverse of getAlarmType; an unknown code gives -1, so getAlarmEnableByType finds no row and
     * the result is dropped.
     */
    private int getLocalType(int type) {
        return type == 1 ? TYPE_MOTION_ALARM : type == 2 ? TYPE_LOST_ALARM : type == 3 ? TYPE_COVER_ALARM : type == 4 ? TYPE_INTEL_ALARM : -1;
    }

    /**
     * Returns the first row of that type, skipping null rows; a null list or no match gives null.
     */
    private AlarmEnable getAlarmEnableByType(List<AlarmEnable> alarmEnableList, int type) {
        if (alarmEnableList == null) {
            return null;
        }
        for (int i = 0; i < alarmEnableList.size(); i++) {
            AlarmEnable alarmEnable = alarmEnableList.get(i);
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
    public void setOffLineState(boolean enable) {
        asbOfflineAlarm.setChecked(enable);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Asks before turning push off for a cloud-capable device; only OK sends the request, always
     * for mHost. Cancel sends nothing.
     */
    public void showAlarmCloudDialog(final int enable, final Host host) {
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
        }, BCLStringUtils.getString(R.string.dcm_turn_off_alarm_push_notice));
        dialog.show();
    }


    @Override
    public void setPushEnableState(boolean enable, boolean visible) {
        // When the push row is visible, the alarm list and port row are shown only while push is
        // on. When it is hidden, the list always shows and the port row follows port support. The
        // offline-alarm section is hidden in every case.
        asbDeviceMessagePush.setChecked(enable);
        if (visible) {
            rlDeviceMessagePushEnable.setVisibility(View.VISIBLE);
            ivDeviceMessagePushDivider.setVisibility(View.VISIBLE);
            if (enable) {
                rvAlarmSetting.setVisibility(View.VISIBLE);
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);//隐藏离线报警
            } else {//关闭
                rvAlarmSetting.setVisibility(View.GONE);
                rlAlarmPortSet.setVisibility(View.GONE);
                llOfflineAlarm.setVisibility(View.GONE);
            }
        } else {
            rlDeviceMessagePushEnable.setVisibility(View.GONE);//不显示推送开关，隐藏
            ivDeviceMessagePushDivider.setVisibility(View.GONE);
            rvAlarmSetting.setVisibility(View.VISIBLE);
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            llOfflineAlarm.setVisibility(View.GONE);
        }

    }

    @Override
    public void setChannelEnableSuccess(boolean isSuccess) {
        // isSuccess is not read; the rows are redrawn and the auto push check runs on the
        // adapter's current data.
        if (mAdapter != null) {
            autoSetP2PAlarmPush(mAdapter.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setChannelEnableFailure(int type, int errorCode) {
        // Type is the 1-based code; each gets its own message with the error code in brackets, and
        // any other type shows nothing.
        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
        } else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        // Only the first channel is used; an empty list or null first channel leaves the screen as
        // it is.
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = channels.get(0);
        if (channel == null) {
            return;
        }
        final List<AlarmEnable> alarmEnables = channel.getLists();
        //是否支持高级动检
        mEnableIntelAlarm = channel.isEnableIntelAlarm();
        // Cleared before the new rows are drawn so the status text stays blank until the open
        // state for these rows is known.
        isGetOpenSate = false;
        if (mAdapter != null) {
            mAdapter.setNewData(alarmEnables);
        }
        // Only ALI hosts fetch the open state through the presenter; every other host treats the
        // received rows as final straight away.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (presenter != null) {
                presenter.getAlarmOpenSate(mHost, 1, mEnableIntelAlarm, alarmEnables);
            }
        } else {
            getAlarmOpenSateResult(alarmEnables);
        }


    }

    @Override
    public void setPortView(final int iAlarmInCount) {
        if (iAlarmInCount > 0) {
            isSupportAlarmPort = true;
        } else {
            isSupportAlarmPort = false;
        }
        //先判断推送是否打开
        if (rlDeviceMessagePushEnable.getVisibility() == View.VISIBLE) {
            if (asbDeviceMessagePush.isChecked()) {
                rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
            } else {//关闭
                rlAlarmPortSet.setVisibility(View.GONE);
            }
        } else {
            rlAlarmPortSet.setVisibility(isSupportAlarmPort ? View.VISIBLE : View.GONE);
        }
        // Stored on the host, which is the object the port alarm screen receives.
        mHost.setiAlarmInCount(iAlarmInCount);
    }

    @Override
    public void getAlarmOpenSateResult(List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return;
        }
        isGetOpenSate = true;
        if (mAdapter != null) {
            autoSetP2PAlarmPush(alarmEnables);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Expects a non-null list and returns early on an empty one. It only ever turns push on, never
     * off: for example rows with enables 0, 2, 0 count as having an open type, so push is enabled
     * if its switch is off. The false flag tells these automatic calls apart from user toggles,
     * which pass true.
     */
    private void autoSetP2PAlarmPush(List<AlarmEnable> alarmEnables) {
        if (presenter == null) {
            return;
        }
        if (alarmEnables.isEmpty()) {
            return;
        }
        isHaveOpenAlarmType = false;
        for (AlarmEnable alarmEnable : alarmEnables) {
            if (alarmEnable.getEnable() != 0) {
                isHaveOpenAlarmType = true;
            }
        }
        BCLLog.e(TAG, "The_current_alarm_type_is" + isHaveOpenAlarmType);
        if (isHaveOpenAlarmType) {
            if (asbDeviceMessagePush.isChecked() == false) {
                presenter.setP2PAlarmPush(1, mHost, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_offline_alarm) {
            if (presenter != null) {
                StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmDeviceOffline", asbOfflineAlarm.isChecked() ? "IPC Device Offline close" : "IPC Device Offline open");
                presenter.setP2POffLineAlarmEnable(mHost, asbOfflineAlarm.isChecked());
            }
        } else if (v.getId() == R.id.rl_device_message_push) {
            // The statistic is recorded before the network check, so it is logged even when the
            // toggle is refused.
            StatisticManager.getInstance().onEvent(DCMIPCAlarmAndMessageSettingActivity.this, "DCM_onClickDeviceMessagePush", asbDeviceMessagePush.isChecked() ? "IPC Device alarm push close" : "IPC Device alarm push open");
            if (!NetUtils.isConnected(this)) {//先判断网络
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_net_fail));
                return;
            }
            // The requested value is the inverse of the current switch; the switch itself is not
            // flipped here.
            final int enable = asbDeviceMessagePush.isChecked() ? 0 : 1;
            if (enable == 0 && PayCloudUtils.isDeviceSupportCloud(mHost, false)) {//关闭推送且设备支持云服务时，先提示
                showAlarmCloudDialog(enable, mHost);
            } else {
                if (presenter != null) {
                    presenter.setP2PAlarmPush(enable, mHost, true);
                }
            }
        } else if (v.getId() == R.id.rl_port_alarm_set) {
            // mHost carries the alarm-input count set in setPortView.
            ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmActivity")
                    .withSerializable("host", mHost)
                    .navigation();
        }
    }

    @Override
    protected void onDetach() {
        // Forwards detachment so the presenter can drop its reference to this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Maps a 1-based type code to the statistics label; for example 2 gives "LoseAlarm". The
     * dynamicType value gets its own label and any other code gives an empty string.
     */
    public String getAlarmEventParam(int type) {
        String param = "";
        int dynamicType = 10022;
        if (type == 1 && mEnableIntelAlarm) {
            param = "AdvMoveAlarm";
        } else if (type == 1) {
            param = "MoveAlarm";
        } else if (type == 2) {
            param = "LoseAlarm";
        } else if (type == 4) {
            param = "IntelAlarm";
        } else if (type == dynamicType) {
            param = "DynamicInspection";
        }
        return param;
    }
}

/*
 * The editor of one alarm type of a channel that the alarm screens open for ALI and P2PPRO hosts
 * (request code 100), with the extras of the row: hostId, channelNo, enable, type and alarmEnable.
 * It switches the alarm and the push notice of its type on the device, and hands back the type,
 * the alarm's enable and "noticeEnabled", which the row's onActivityResult reads.
 */
package com.torreZa.alarmsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclstring.BCLStringUtils;
import com.torreZa.R;
import com.torreZa.alarmsetting.contract.DCMOtherAlarmAndMessageSettingContract;
import com.torreZa.alarmsetting.presenter.DCMOtherAlarmAndMessageSettingPresenter;

import java.util.List;

@Route(path = ARouterInterface.DCM_ACTIVITY_OTHERALARM_AND_MESSAGESETTING)
public class DCMOtherAlarmAndMessageSettingActivity extends BaseActivity implements DCMOtherAlarmAndMessageSettingContract.OtherAlarmView, View.OnClickListener {

    private String hostId;
    private int channelNo;
    private int enable;
    /**
     * The 1-based type code of the alarm screens, handed back as it came.
     */
    private int type;
    private AlarmEnable alarmEnable;
    /**
     * RESULT_OK hands back the alarm's enable with its notice; the share editor hands back 101, for
     * which the row takes the notice alone.
     */
    protected int resultCode = RESULT_OK;

    private TextView title;
    protected RelativeLayout rlAlarmEnable;
    private AssSwitchButton asbAlarmEnable;
    private AssSwitchButton asbAlarmPush;
    private DCMOtherAlarmAndMessageSettingContract.OtherAlarmPresenter presenter;

    @Override
    protected void initVariables() {
        hostId = (String) getIntent().getSerializableExtra("hostId");
        channelNo = getIntent().getIntExtra("channelNo", 1);
        enable = getIntent().getIntExtra("enable", 0);
        type = getIntent().getIntExtra("type", 0);
        alarmEnable = (AlarmEnable) getIntent().getSerializableExtra("alarmEnable");
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_alarm_and_message_setting;
    }

    @Override
    protected void initView(Bundle bundle) {
        title = (TextView) findViewById(R.id.tv_tb_title);
        rlAlarmEnable = (RelativeLayout) findViewById(R.id.rl_alarm_enable);
        asbAlarmEnable = (AssSwitchButton) findViewById(R.id.asb_alarm_enable);
        asbAlarmPush = (AssSwitchButton) findViewById(R.id.asb_alarm_push);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMOtherAlarmAndMessageSettingPresenter(this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_tb_left).setOnClickListener(this);
        rlAlarmEnable.setOnClickListener(this);
        findViewById(R.id.rl_alarm_push).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        title.setText(presenter.getTitleString(type));
        // 2 (on, its notice off) is on as well
        asbAlarmEnable.setChecked(enable != 0);
        presenter.getEasyDevice(hostId);
        presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            gotoBack();
        } else if (v.getId() == R.id.rl_alarm_enable) {
            presenter.onClickSetOpenState(channelNo, type, asbAlarmEnable.isChecked() ? 0 : 1);
        } else if (v.getId() == R.id.rl_alarm_push) {
            presenter.onClickSetAlarmReceivePush(hostId, channelNo, !asbAlarmPush.isChecked(), alarmEnable);
        }
    }

    /**
     * The state as it now stands on the device, for the row that opened this editor.
     */
    private void setResult() {
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("enable", asbAlarmEnable.isChecked() ? 1 : 0);
        data.putExtra("noticeEnabled", asbAlarmPush.isChecked());
        setResult(resultCode, data);
    }

    @Override
    public void setChannelEnableSuccess(boolean open) {
        asbAlarmEnable.setChecked(open);
        setResult();
    }

    @Override
    public void setChannelEnableFailure(int errCode, int currentPos) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_set_alarm_failed) + "(" + errCode + ")");
    }

    @Override
    public void setPushEnableState(boolean pushEnableState) {
        asbAlarmPush.setChecked(pushEnableState);
        setResult();
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void showMessage(String toastMessage) {
        ToastUtils.showShort(toastMessage);
    }

    @Override
    public void gotoBack() {
        finish();
    }

    // Not reached: the editor shows no event plan, interval, extended events or face recognition.

    @Override
    public void showPlanTimeState(int openState) {
    }

    @Override
    public void reloadAlarmInterval(int interval) {
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
    }

    @Override
    public void faceDiscernSuccess(boolean faceIdentEnable) {
    }

    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity) {
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}

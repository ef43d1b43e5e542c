/*
 * Shows one pushed alarm as a single tappable row. loadData asks the business layer for the alarm
 * by its id and keeps the request's fd; MessageNotify accepts only the reply carrying that fd,
 * parses its JSON and fills the row, or shows the empty text on any failure. The fd goes back to
 * -1 once answered or failed, so onDetach stops only a request still running. A tap opens the
 * detail screen for the same id and passes fromType on.
 */
package com.ixmedex.alarmdetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixmedex.R;
import com.ixmedex.databinding.ActivityAlarmListBinding;
import com.mobile.common.vo.Host;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.push.MfrmPushMessageController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

/**
 * Where a tapped alarm push leads (OpenClickActivity, JPushMyReceiver): the pushed alarm ("id"),
 * asked for and listed in a row of activity_alarm_list; a tap on the row opens it, a face alarm
 * ("isFaceAlarm") in MfrmFaceAlarmDetailController and any other in MfrmPushMessageController.
 */
@Route(path = ARouterInterface.AM_ALARMDETAIL_LIST)
public class AMAlarmDetailListActivity extends BaseActivity implements MessageCallBackController.MessageCallBackControllerListener {
    private String alarmId;
    private int fromType;
    private boolean isFaceAlarm;
    private LinearLayout container;
    private TextView emptyTxt;
    private MessageCallBackController messageCallBack;
    /**
     * -1 means no request is running; any other value is the fd of the pending alarm lookup.
     */
    private long getAlarmFd = -1;

    @Override
    public int getLayout() {
        return R.layout.am_activity_alarm_detail_list;
    }

    @Override
    protected void initVariables() {
        alarmId = getIntent().getStringExtra("id");
        // Defaults to 2 when the intent has none; it is only passed on to the detail screen.
        fromType = getIntent().getIntExtra("fromType", 2);
        isFaceAlarm = getIntent().getBooleanExtra("isFaceAlarm", false);
        messageCallBack = new MessageCallBackController(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        container = (LinearLayout) findViewById(R.id.am_alarm_list_container);
        emptyTxt = (TextView) findViewById(R.id.am_alarm_list_empty);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.am_alarm_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // With no id there is nothing to ask for, so the empty text shows and no progress dialog
        // opens.
        if (alarmId == null || "".equals(alarmId)) {
            emptyTxt.setVisibility(View.VISIBLE);
            return;
        }
        getAlarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarmId, messageCallBack);
        // Either no request was made or its task did not start (any non-zero result); the fd is
        // cleared so onDetach does not stop it and MessageNotify drops any later reply.
        if (getAlarmFd == -1 || BusinessController.getInstance().startTask(getAlarmFd) != 0) {
            getAlarmFd = -1;
            emptyTxt.setVisibility(View.VISIBLE);
            return;
        }
        showMyProgressDialog();
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
        // Replies with any other fd are ignored.
        if (fd != getAlarmFd) {
            return;
        }
        // Cleared before parsing, so a bad reply still counts as finished and onDetach will not
        // stop it.
        getAlarmFd = -1;
        hiddenProgressDialog();
        try {
            JSONObject json = new JSONObject(buf);
            // A non-zero ret is shown as no alarm; a missing ret or content throws and lands in
            // the catch, which also shows the empty text.
            if (json.getInt("ret") != 0) {
                emptyTxt.setVisibility(View.VISIBLE);
                return;
            }
            showAlarm(json.getJSONObject("content"));
        } catch (Exception e) {
            e.printStackTrace();
            emptyTxt.setVisibility(View.VISIBLE);
        }
    }

    private void showAlarm(JSONObject alarm) {
        // Inflated with attach set to true, so the row is added straight into the container.
        ActivityAlarmListBinding row = ActivityAlarmListBinding.inflate(getLayoutInflater(), container, true);
        row.txtAlarmtype.setText(AlarmTypeUtils.getAlarmTypeName(this, alarm.optInt("alarmTypeId")));
        row.txtAlarmTime.setText(alarm.optString("dtTime"));
        Host host = BusinessController.getInstance().getHostById(alarm.optString("hostId"));
        // The caption of the host known locally wins; the one in the reply is used only when no
        // such host is found.
        row.txtAlarmHostContent.setText(host != null ? host.getStrCaption() : alarm.optString("hostCaption"));
        row.txtAlarmChannelContent.setText(alarm.optString("channelCaption"));
        row.txtAlarmDescContent.setText(alarm.optString("description"));
        // The red dot marks an unread alarm, haveRead 0; a missing field also reads as 0 through
        // optInt.
        row.imgRedpoint.setVisibility(alarm.optInt("haveRead") == 0 ? View.VISIBLE : View.GONE);
        row.rlAlarmList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlarm();
            }
        });
    }

    private void openAlarm() {
        Intent intent = new Intent(this, isFaceAlarm ? MfrmFaceAlarmDetailController.class : MfrmPushMessageController.class);
        intent.putExtra("id", alarmId);
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }

    @Override
    protected void onDetach() {
        if (getAlarmFd != -1) {
            BusinessController.getInstance().stopTask(getAlarmFd);
            getAlarmFd = -1;
        }
    }
}

/*
 * The base activity's setup order matters here. initVariables reads hostId and channelNo, initView
 * creates the player inside the video frame, addListener wires the buttons that use it and
 * registers for stop messages, and loadData starts the live view. hangUp stops talk and play and
 * finishes; onDetach unregisters and stops both again, which also covers leaving the screen
 * without hanging up.
 */
package com.sytatix.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.sytatix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A device calls (the push of type 10021 with hostId and channelNo): its channel plays while it
 * rings; answer opens the talk with the device, hang up (or another push tapped,
 * CLStopQuickCallMessage) ends the call.
 */
@Route(path = "/sytatix/QCMDeviceCallActivity")
public class QCMDeviceCallActivity extends BaseActivity {
    private String hostId;
    private int channelNo;
    private TDPlayer player;
    private TextView tvState;
    private TextView tvAnswer;

    @Override
    public int getLayout() {
        return R.layout.qcm_activity_device_call;
    }

    @Override
    protected void initVariables() {
        hostId = getIntent().getStringExtra("hostId");
        // A missing channelNo extra reads as 0.
        channelNo = getIntent().getIntExtra("channelNo", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvState = findViewById(R.id.tv_call_state);
        tvAnswer = findViewById(R.id.tv_call_answer);
        // If the host is not found, its id is shown as the caller's name.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        ((TextView) findViewById(R.id.tv_call_name)).setText(host == null ? hostId : host.getStrCaption());
        player = new TDPlayer(hostId, channelNo, 1);
        player.initWithFatherView((FrameLayout) findViewById(R.id.fl_call_video));
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.tv_call_hangup).setOnClickListener(v -> hangUp());
        // Answering opens a voice talk on the playing channel. On error only the state text
        // changes and the answer button stays visible, so it can be tapped again.
        tvAnswer.setOnClickListener(v -> player.startVoiceTalk(false, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                tvAnswer.setVisibility(View.GONE);
                tvState.setText(R.string.qcm_in_call);
            }

            @Override
            public void onError(int code) {
                tvState.setText(R.string.qcm_answer_failed);
            }
        }));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        player.startRealPlay();
    }

    /**
     * Delivered on the main thread, so hangUp can touch the player and finish the activity
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopCall(CLStopQuickCallMessage message) {
        hangUp();
    }

    private void hangUp() {
        // Talk is stopped before the live view, then the screen closes.
        player.stopVoiceTalk();
        player.stopRealPlay();
        finish();
    }

    @Override
    protected void onDetach() {
        // Matches the register in addListener.
        EventBus.getDefault().unregister(this);
        player.stopVoiceTalk();
        player.stopRealPlay();
    }
}

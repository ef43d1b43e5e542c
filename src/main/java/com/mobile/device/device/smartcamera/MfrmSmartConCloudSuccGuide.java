/*
 * A guide page shown while a smart camera is connecting. It shows a found-device text, a button
 * text and a try-connection text that the owning screen sets through the three setters, plus a
 * progress bar that the owner reaches through the public field. Any message the progress bar
 * delivers to the handler given to it is reported to the delegate as onTime. A tap on the button
 * area or on the back image reports onClickCancle.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.ProgressBarView;

/**
 * The smart-camera guide's waiting step: the count of cameras found, the text of its button
 * (cancel, then finish) and a progress count that ends the wait when it reaches 100.
 */
public class MfrmSmartConCloudSuccGuide extends BaseView {

    /**
     * Public so that the owning screen can drive the progress itself.
     */
    public ProgressBarView roundProgressBar;
    private TextView smartFindDeviceTxt;
    private TextView smartFindDeviceRlTxt;
    private TextView tryConnectionTxt;
    private RelativeLayout smartFindDeviceRl;
    private ImageView imgBack;

    public MfrmSmartConCloudSuccGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MfrmSmartConCloudSuccGuideDelegate {
        void onClickCancle();

        /** the progress count reached its end */
        void onTime();

        void onClickDone();
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.dev_smart_con_cloud_succ_guide_view, this);
    }

    @Override
    protected void initViews() {
        roundProgressBar = (ProgressBarView) findViewById(R.id.smart_con_cloud_progress);
        smartFindDeviceTxt = (TextView) findViewById(R.id.txt_smart_find_device);
        smartFindDeviceRlTxt = (TextView) findViewById(R.id.txt_smart_find_device_btn);
        tryConnectionTxt = (TextView) findViewById(R.id.txt_smart_try_connection);
        smartFindDeviceRl = (RelativeLayout) findViewById(R.id.rl_smart_find_device);
        imgBack = (ImageView) findViewById(R.id.cancelImgBtn);
        // The handler runs on the main looper, so onTime reaches the delegate on the UI thread
        // whatever thread sends the message; the message's contents are not read.
        roundProgressBar.setHandeler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // With no matching delegate the message is simply dropped.
                if (delegate instanceof MfrmSmartConCloudSuccGuideDelegate) {
                    ((MfrmSmartConCloudSuccGuideDelegate) delegate).onTime();
                }
            }
        });
    }

    @Override
    protected void addListener() {
        smartFindDeviceRl.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (!(delegate instanceof MfrmSmartConCloudSuccGuideDelegate)) {
            return;
        }
        switch (v.getId()) {
            // Both ids fall through to the same cancel callback.
            case R.id.rl_smart_find_device:
            case R.id.cancelImgBtn:
                ((MfrmSmartConCloudSuccGuideDelegate) delegate).onClickCancle();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Object... objects) {

    }

    /**
     * These setters only change text; the owner decides the wording at each stage.
     */
    public void setSmartFindDeviceTxt(String text) {
        smartFindDeviceTxt.setText(text);
    }

    public void setSmartFindDeviceRlTxt(String text) {
        smartFindDeviceRlTxt.setText(text);
    }

    public void setTryConnectionText(String text) {
        tryConnectionTxt.setText(text);
    }
}

/*
 * A custom LinearLayout for the find-device guide step. The constructor inflates its layout into
 * itself, looks up the widgets, colours part of the tip text and registers itself as the click
 * listener. Taps on the connect button or the row around it, and on the back image, go to a
 * MfrmSmartFindDevGuideDelegate. The host must set that delegate with setDelegate before the user
 * can tap. The host also drives the progress circle and the find text through the public methods.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;

public class MfrmSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view;
    private RelativeLayout smartFindDeviceRl;

    private CircleProgressBarView circleProgressBarView;
    private TextView findTextView;
    private TextView connectionTxt;
    private ImageView imgBack;
    private TextView findDevTipWebView;
    private TextView sidTextView;


    /**
     * Receives every click; onClick uses it without a null check.
     */
    private MfrmSmartFindDevGuideDelegate delegate;

    public MfrmSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout directly, so findViewById on this
        // and on view reach the same widgets.
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_finddev_guid, this);
        initVaraible();
        addListener();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button and its row share one action, so a tap anywhere on the row starts the
            // connection.
            case R.id.connectionBtn:
            case R.id.rl_smart_find_device:
                delegate.onClickConnectionCamera();
                break;
            case R.id.cancelImgBtn:
                delegate.onClickCancle();
                break;
        }
    }

    private void initVaraible() {
        findDevTipWebView = (TextView) findViewById(R.id.findDevTipWebView);
        connectionTxt = (TextView) findViewById(R.id.connectionBtn);
        smartFindDeviceRl = (RelativeLayout) findViewById(R.id.rl_smart_find_device);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.findDevCircleProgressBarView);
        findTextView = (TextView) findViewById(R.id.findTextView);
        imgBack = (ImageView) findViewById(R.id.cancelImgBtn);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.smart_activate_device_after_hearing_message));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Colours the characters at indexes 2 to 5 of the localized tip. Every translation of that
        // string needs at least six characters, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        findDevTipWebView.setText(spannableString);
    }

    public void showCircleProgress() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideCircleProgress() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    public void hideTextView() {
        if (circleProgressBarView != null) {
        }
    }

    private void addListener() {
        smartFindDeviceRl.setOnClickListener(this);
        connectionTxt.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }


    public interface MfrmSmartFindDevGuideDelegate {
        void onClickCancle();

        void onClickConnectionCamera();

    }

    public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
        this.delegate = delegate;
    }

    public void setfindText(String text) {
        findTextView.setText(text);
    }
}

/*
 * Shows the second reset-instruction page. It inflates its layout, loads the reset image with
 * Glide and sets a fixed title and bottom text. Back and next clicks are forwarded to a ViewBase
 * delegate, which WifiResetNextController sets.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class WifiResetNextView extends BaseView {

    private RelativeLayout mWifiBackRl;
    private LinearLayout mWifiSettingNextLin;
    private TextView mSettingTopTxtWifi;
    private ImageView mMiddleImgWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private TextView title;

    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    public WifiResetNextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest_next, this);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        title = (TextView) findViewById(R.id.wifi_title_txt);
        // Glide loads the mipmap resource into the middle image without blocking view setup.
        Glide.with(context).load(R.mipmap.wifi_rest).into(mMiddleImgWifi);
        // initData runs here so the texts are set only after the views are found. It ignores its
        // arguments.
        initData();
    }

    @Override
    protected void addListener() {
        // These two ids are the only ones onClickListener handles.
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // Until setDeleget is called, taps do nothing.
        if (deleget == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_wifi_back:
                deleget.onClickBack();
                break;
            case R.id.lin_wifi_setting_next:
                deleget.onClickNext();
                break;
        }
    }

    @Override
    public void initData(Object... obj) {
        // The texts come from fixed resources, so the page looks the same each time it opens.
        mSettingBottomTxtWifi.setText(R.string.wifi_setting_nest_light);
        title.setText(R.string.wifi_set_rest);
    }
}

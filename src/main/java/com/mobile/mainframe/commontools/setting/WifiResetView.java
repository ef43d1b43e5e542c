/*
 * Shows the first reset-instruction page. It inflates its layout and loads the reset image with
 * Glide and source disk caching. Back, next and middle-text taps are forwarded to a WifiRestView
 * delegate, which WifiResetController sets and which chooses the next screen.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class WifiResetView extends BaseView {

    private RelativeLayout mWifiBackRl;
    private TextView mSettingTopTxtWifi;
    private ImageView mMiddleImgWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private TextView title;

    private WifiSettingDeleget.WifiRestView deleget;

    public void setDeleget(WifiSettingDeleget.WifiRestView deleget) {
        this.deleget = deleget;
    }

    public WifiResetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest, this);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        title = (TextView) findViewById(R.id.wifi_title_txt);
        // DiskCacheStrategy.SOURCE makes Glide cache the original resource data on disk rather
        // than resized copies.
        Glide.with(context).load(R.mipmap.wifi_rest_qiang).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mMiddleImgWifi);
        initData();
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        // The middle text works as a link: tapping it sends the user to the reset path through
        // onClickRest.
        mMiddleTxtWifi.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // Taps are dropped while no delegate is set.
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
            case R.id.wifi_middle_txt:
                deleget.onClickRest();
                break;
        }
    }

    @Override
    public void initData(Object... obj) {

    }
}

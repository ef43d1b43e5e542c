/*
 * Lays out the connect step: the device's hotspot name, the name of the Wi-Fi it joins, a sync
 * switch, and back and next. The view decides nothing itself; clicks and switch changes are only
 * passed on to the WifiConnectDeleget that the controller sets. initData fills in the two names
 * from the values the controller hands over.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.T;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

/**
 * Layout of the connect step of the Wi-Fi setup: the device's hotspot and the Wi-Fi it is set onto,
 * the switch that also syncs the device to the account, back and next.
 */
public class WifiConnectDeviceView extends BaseView {

    private RelativeLayout mWifiBackRl;
    private TextView mApSsidTxt;
    private TextView mWlanSsidTxt;
    private CheckBox mSyncCheck;
    private LinearLayout mWifiSettingNextLin;

    /**
     * Until this is set, clicks and switch changes are dropped.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    public WifiConnectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    protected void setInflate() {
        // Inflated with this view as its root, so the layout's children are found through this
        // view's findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.dev_wifi_connect_device_view, this);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mApSsidTxt = (TextView) findViewById(R.id.txt_wifi_ap_ssid);
        mWlanSsidTxt = (TextView) findViewById(R.id.txt_wifi_wlan_ssid);
        mSyncCheck = (CheckBox) findViewById(R.id.check_wifi_sync_device);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
    }

    @Override
    protected void addListener() {
        // The view itself listens to both; onClickListener tells them apart by id.
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        mSyncCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (deleget != null) {
                    // Every change of the switch is reported with its new state, whether the user
                    // or code made it.
                    deleget.onCheckedChanged(isChecked);
                }
            }
        });
    }

    @Override
    protected void onClickListener(View view) {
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
            default:
                break;
        }
    }

    /**
     * @param obj the device's hotspot name, its password, and the WLANInfo of the Wi-Fi it joins
     */
    @Override
    public void initData(Object... obj) {
        // obj[0] must be a String; a missing or null name shows as blank.
        mApSsidTxt.setText(obj.length > 0 && obj[0] != null ? (String) obj[0] : "");
        // obj[1], the hotspot password, is not displayed. For example, initData("AP", "1234",
        // info) shows "AP" and info's name, while initData() leaves both names blank.
        WLANInfo wlanInfo = obj.length > 2 ? (WLANInfo) obj[2] : null;
        mWlanSsidTxt.setText(wlanInfo != null && wlanInfo.getWLAN_userName() != null ? wlanInfo.getWLAN_userName() : "");
    }

    public void showToast(int id) {
        T.showShort(context, id);
    }

    public void showToast(String text) {
        T.showShort(context, text);
    }
}

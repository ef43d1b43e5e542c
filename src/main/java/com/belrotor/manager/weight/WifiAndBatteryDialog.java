/*
 * A dialog built on a view binding; the constructor wires the cancel, network and battery taps.
 * initView sets hostId and the network title, so it must run before a tap can report a device;
 * until then hostId is null. The update methods turn raw values into text and one of four icons
 * each.
 */
package com.belrotor.manager.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belrotor.R;
import com.belrotor.databinding.DmDialogWifiBatteryBinding;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;

/**
 * A battery device's network and battery: the Wi-Fi (or 4G) signal and name, the battery level and
 * whether it charges; a tap on the network or the battery hands the device to the listener.
 */
public class WifiAndBatteryDialog extends Dialog {
    private final DmDialogWifiBatteryBinding binding;
    private final DialogListener listener;
    private String hostId;

    public interface DialogListener {
        void onClickToWifi(String hostId);

        void onClickToBattery(String hostId);
    }

    public WifiAndBatteryDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
        binding = DmDialogWifiBatteryBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        // Cancel only closes the dialog and does not call the listener.
        binding.rlDialogCancel.setOnClickListener(v -> dismiss());
        binding.llWifiLevel.setOnClickListener(v -> {
            // The dialog closes before the callback runs; listener is called without a null check,
            // so it must be supplied.
            dismiss();
            this.listener.onClickToWifi(hostId);
        });
        binding.llBatteryInfo.setOnClickListener(v -> {
            dismiss();
            this.listener.onClickToBattery(hostId);
        });
    }

    public void initView(TDEasyDevice device) {
        hostId = device.getDeviceId();
        // A device that supports a Wi-Fi network gets the Wi-Fi title; any other gets the 4G
        // title.
        binding.tvWifi4gTitle.setText(BCLStringUtils.getString(device.isSupportNetWifi() ? R.string.dm_wifi_title : R.string.dm_4g_title));
    }

    /** state 1: charging */
    public void updateBatteryInfo(int batteryState, int batteryLevel) {
        // BatteryView clamps the level to 0 to 100, but the text below shows the raw number.
        binding.batteryView.setPower(batteryLevel);
        binding.tvBatteryLevel.setText(batteryLevel + "%");
        // Only state 1 counts as charging; every other value shows the charging icon hidden and
        // the not-charging text.
        binding.ivBatteryPowerCharging.setVisibility(batteryState == 1 ? View.VISIBLE : View.GONE);
        binding.tvBatteryState.setText(BCLStringUtils.getString(batteryState == 1 ? R.string.dm_battery_charging : R.string.dm_battery_not_charging));
    }

    public void updateWifiSignal(int signalLevel, String ssid) {
        binding.tvWifiName.setText(ssid);
        // Bands: 75 and up is good, 50 to 74 middle1, 25 to 49 middle2, anything lower weak; 60
        // gives middle1.
        binding.ivWifiSignalLevel.setImageResource(signalLevel >= 75 ? R.mipmap.dm_wifi_good
                : signalLevel >= 50 ? R.mipmap.dm_wifi_middle1 : signalLevel >= 25 ? R.mipmap.dm_wifi_middle2 : R.mipmap.dm_wifi_weak);
    }

    public void update4GSignal(int signalLevel) {
        // The network name is cleared; the 4G icons use the same 75, 50 and 25 bands as Wi-Fi.
        binding.tvWifiName.setText("");
        binding.ivWifiSignalLevel.setImageResource(signalLevel >= 75 ? R.mipmap.dm_4g_verygood
                : signalLevel >= 50 ? R.mipmap.dm_4g_good : signalLevel >= 25 ? R.mipmap.dm_4g_ok : R.mipmap.dm_4g_bad);
    }
}

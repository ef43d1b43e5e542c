/*
 * Base row for the device list. It holds the delegate, leaves initData abstract and gives every
 * other hook a neutral default: no live view, not playing, not zooming, top and bottom visible.
 * The list can therefore call any hook on any row. The three update helpers each resolve the
 * update-check provider through ARouter by route path and query it by the host's string id. A
 * missing host or provider makes each helper answer false.
 */
package com.belrotor.manager.view.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;
import java.util.Map;

/**
 * A row of the device list (normal, lite or minimalist). The list hands each row its host with
 * initData and itself as managerDeviceDelegate; the row's buttons call back through it. The
 * row's play and state methods do nothing here and are filled in by the rows that show them.
 */
public abstract class DeviceManagerBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setManagerDeviceDelegate is called.
     */
    protected DMManagerDeviceDelegate managerDeviceDelegate;

    public DeviceManagerBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setManagerDeviceDelegate(DMManagerDeviceDelegate delegate) {
        this.managerDeviceDelegate = delegate;
    }

    /**
     * Called on each bind with the row's host, its position and the whole list it came from.
     */
    public abstract void initData(Host host, int position, List<Host> hostList);

    public void setAdShowStatus(Map<Integer, Boolean> adShowStatus) {
    }

    /**
     * The base row has no live view and returns null.
     */
    public View getRpmRealPlayView() {
        return null;
    }

    public boolean isPlay() {
        return false;
    }

    public void setPlay(boolean play) {
    }

    public boolean isZooming() {
        return false;
    }

    /**
     * Defaults to true, so a row that does not measure itself counts as fully visible.
     */
    public boolean isTopCanSee() {
        return true;
    }

    public boolean isBottomCanSee() {
        return true;
    }

    public void startPlay(int position, boolean isLiteView) {
    }

    public void stopPlay() {
    }

    public void getDeviceIp() {
    }

    public void showFocusCloudUpdateView() {
    }

    public void noNetwork() {
    }

    public void refreshDevUpload(boolean showUpload) {
    }

    public void isShowFullScreenBtn(Boolean isShow) {
    }

    public void hideDevHideMoreRL() {
    }

    public void setFishEyeModelButEnable(boolean isEnable) {
    }

    public void updateWifiOr4GSignalLevel(int signalLevel) {
    }

    public void updateBatteryState(int batteryState, int batteryLevel) {
    }

    public void setOnClickMore() {
    }

    public void setStartPlay() {
    }

    public void setClickplayOrStop() {
    }

    public void setClickPlayBack() {
    }

    public void setClickConfig() {
    }

    public void setClickUpdate() {
    }

    public void setClickFullScreen() {
    }

    public void setClickDevOffline() {
    }

    public void setClickShare() {
    }

    public void setClickPowerOn() {
    }

    public void setClickFocusUpdate() {
    }

    /**
     * Resolved again on each call by path; the callers treat a null result as no update
     * information.
     */
    private CheckUpdateProvider checkUpdateProvider() {
        return (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
    }

    /** The update check knows the device (the device update module is there). */
    protected boolean checkIsCanShowUpdate(Host host) {
        // True when the host and the provider both exist; the device's own update data is not
        // consulted.
        return host != null && checkUpdateProvider() != null;
    }

    /** The update check found a newer version for the device. */
    protected boolean checkUpdateInfo(Host host) {
        CheckUpdateProvider provider = checkUpdateProvider();
        if (host == null || provider == null) {
            return false;
        }
        // No stored info, or info whose new update is not enabled, gives false.
        CloudUpdateInfo info = provider.getCloudUpdateInfoByDeviceId(host.getStrId());
        return info != null && info.isNewCloudUpdateEnable();
    }

    /** The device must be updated before it can be used. */
    protected boolean isForceUpdate(Host host) {
        CheckUpdateProvider provider = checkUpdateProvider();
        // The && order means deviceIsFocusUpdate is called only when both host and provider are
        // non-null.
        return host != null && provider != null && provider.deviceIsFocusUpdate(host.getStrId());
    }

    /** What a row asks of the list it sits in. */
    public interface DMManagerDeviceDelegate {
        /**
         * The answer comes back twice: once as the return value and later through the callback.
         */
        boolean checkWifi(Host host, DMManagerDeviceContract.ConnectApCallback callback);

        void goToPayActivity(Host host);

        boolean isOnClickMore();

        void itemOnClickActive(Host host);

        void itemOnClickFullScreen(Host host);

        void notifyItemChanged(int position);

        void onClicAddDevice();

        void onClicDevicePowerOn(String strId);

        void onClicPlayBack(String hostId, int channelNumber, int connType, int subConnType);

        void onClicSetting(String hostId, int channelNumber);

        void onClicUpdate(String hostId, int dataSource);

        void onClicShare(String hostId);

        void onClickHideDevMore(RelativeLayout realPlayRL);

        void onClickMore(RelativeLayout videoView, View rpmRealPlayView, int position, int devTypeId, RelativeLayout realPlayRL);

        void resetRestartPlayStatues();

        void scrollToTop(int position);

        void showWifiAndBatteryDialog(String strId);

        void startLiteModel(Host host, int position);

        void stopCurrentPlayVideo();

        void updateHostUseCount(String hostId);
    }
}

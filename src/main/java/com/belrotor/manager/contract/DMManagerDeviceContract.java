/*
 * The presenter drives the list through this view interface. After each read of the hosts it
 * passes showHostList a new copy of its list, calls showNormalEmptyView when that list is empty,
 * and passes initDevSortType the sort saved in AppUtils. Power-on and activation go through
 * showProgressBar, hideProgressBar, showToast and turnOnSuccess. A later asynchronous answer
 * reaches these methods only while the presenter is not detached.
 */
package com.belrotor.manager.contract;

import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * The device list of the device home: what the list (DMManagerDeviceFragment) shows for its
 * presenter (DMManagerDevicePresenter), and the callback of an automatic join of a device's
 * Wi-Fi hotspot.
 */
public interface DMManagerDeviceContract {

    interface DMManagerDeviceView {
        String getRePlayHostId();

        void hideVideoTopTitle();

        void showPlaceHolder(int placeHolderType);

        void setOrientationListenerEnable(boolean orientationListenerEnable);

        void refreshDevUpload(String hostId, int position, boolean hasUpload, int cloudState);

        void hideGuidePlaceHolder(int placeHolderType);

        boolean isPort();

        /**
         * The presenter passes 0 here once a pull refresh has read the hosts again.
         */
        void stopRefreshLayout(int refreshState);

        /**
         * The presenter passes the host's id as productId and "0" as channelNumber.
         */
        void jumpToDevSetting(int devTypeId, String productId, String channelNumber);

        /**
         * Called with the host's id and its connection type.
         */
        void jumpToDevUpdate(String productId, int connType);


        void setDeviceNotActivation(Host activeHost, int position);

        void resetAdapter(List<Host> hostList);

        int getNetworkSpeed();

        void refreshAdState();

        /**
         * The presenter calls this for a host shared with this account, and jumpShareSuccess(Host)
         * for an own host.
         */
        void jumpDeviceInfoCheckShareSource(Host host);

        void jumpShareSuccess(Host host);

        void startCurrentView(int position);

        /**
         * Called with the host id after a power-on is confirmed by the state read back, or after
         * an activation succeeded and logged the device on again.
         */
        void turnOnSuccess(String strId);

        void updateBatteryState(int position, int state, int level);

        void updateWifiSignalLevel(int position, int level);

        void sendPowerOnMsg(String hostId);

        /**
         * Both the power-on and the activation flows pass false here.
         */
        void showProgressBar(boolean showHintPage);

        void hideProgressBar();

        void onClickRefresh();

        void jumpShareSuccess(String routerPath, String hostId, boolean flag);

        void showNormalView();

        void hideNormalView();

        /**
         * Each call carries a fresh copy, so the presenter's later reloads do not change the list
         * the view holds.
         */
        void showHostList(List<Host> hostList);

        void openListRefreshEnable();

        void closeListRefreshEnable();

        boolean isCurrentViewShow();

        /**
         * Redraws one row. On resume the presenter calls this only for a row whose update mark
         * changed since the previous read.
         */
        void updateHostListItem(int position);

        void updateAllHostListItem();

        void startAIPlay();

        void stopPlay(int position);

        void noNetwork(int position);

        void restartPlay(boolean needIfForce);

        void autoEndRestartPlay(int position);

        void checkPush();

        void unRegistAlarmPush();

        void stopAllVideo(boolean isNeedReset);

        void stopWIFIAPVideo(boolean isNeedReset);

        /**
         * Receives the saved sort type after every read of the hosts, so the sort menu matches the
         * order shown.
         */
        void initDevSortType(int selectType);

        void showToast(String msg);

        int clickMorePosition();

        void showConnectWifiDialog(Host host);

        void hideDevMore();

        int getShowMorePosition();

        void showRefreshFailedView(boolean isFailed);

        void hideRefreshFailedView();

        void showNormalEmptyView();

        void showRefreshAnimationOnly(boolean isInit);

        void showRefreshAnimation();

        void deleteHost(int position, List<Host> hosts);

        void setDevStatusViewTxt(String txt);
    }

    interface ConnectApCallback {
        void autoConnectApSuccess();
    }
}

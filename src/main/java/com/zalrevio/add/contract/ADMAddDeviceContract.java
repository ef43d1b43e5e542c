/*
 * Declares the MVP contract for the add-device screen. View lists the display and dialog
 * operations a presenter can call on the screen, and Presenter lists the actions the screen can
 * request. OnBindSuccessCallBack is a one-method hook for the moment a bind succeeds. Model
 * declares nothing, so the contract includes no model operations. Each interface is nested, so
 * implementers refer to it as ADMAddDeviceContract.View and so on.
 */
package com.zalrevio.add.contract;

import com.zalrevio.add.bean.ADMDeviceSIMCardInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface ADMAddDeviceContract {
    interface Model {}
    interface View extends ImpBaseView {
        void setText(String mTitleStr, int mImgUrl, String mTv1Str, String mTv2Str, String mTv3Str, String mTv4Str);
        void setIDorIPorDDNSText(String str);
        void setId(String key);
        /** a code that holds the device's address and port: it is added by address, with that user */
        void setAddress(String address, String port, String userName);
        void setText4Share(String time, String hint, String url);
        void setUnBindView();
        void showSimRechargeDialog(List<ADMDeviceSIMCardInfo> info);
        void showShutDownDialog();
        void showDevicePasswordDialog(boolean isDefault);
        void dismissDevicePassword();
        void hidePortAndImg(boolean isHide);
        void hideAutoSearch(boolean isHide);
        /**
         * This is the one View member that returns a value, so a presenter can query the screen
         * and not only push state to it.
         */
        boolean isWifiDevice();
        void hideTypeSelect(boolean isHide);
        void showSNHideOthers(boolean isShow);
        void setPasswordLv(boolean isVisible);
        void showPwdStrength(int strength, String str, int color);
        void showToast(String s);
        void setBindTipTxt(String str, int type);
        void showHintDialog(Host host);
        void onRequestShareSuccess(String qrCodeUrl);
        void onRequestShareFailed(int tipsText);
        void setShareViewVisible();
        void showDeviceOfflineHintDialog();
        void showWifiModifyPassword(Host host);
    }
    interface Presenter extends ImpBasePresenter {

        void loadData(int fromType, String code, String random, int connType);
        void startSearch();
        void startAutoSearch();
        void stopSearch();
        void setDeviceActivePassword(boolean isDefault, String newPassword);
        void checkPwdStrength(String pwd);
        void requestShareDevice();
        /**
         * Takes every field of a device to be saved in one call, with the flags isAli and
         * smsCheck. The address comes in three separate forms: iPAddress with port, ddnsAddress,
         * and ID_IMEI.
         */
        void saveDevice(boolean isAli, int smsCheck, String deviceId, String alias, String userName,
                        String pwd, String iPAddress, String port, String ddnsAddress, String ID_IMEI,
                        int fromType, String productKey, String deviceTypeCaption);
        void aliDeviceAddOperationLogs(Host host);

        /**
         * 处理获取子设备的相关逻辑
         *
         * @param hostId:            主设备id
         * @param onlineDeviceCount: 在线设备数量
         * @param offlineDeviceCount ：离线设备数量
         */
        void dealGetSubDeviceListFinished(String hostId, int onlineDeviceCount, int offlineDeviceCount);
    }


    /**
     * 绑定成功之后回调
     */
    interface OnBindSuccessCallBack {
        /**
         * Takes no arguments, so the implementer must already hold any state it needs when a bind
         * succeeds.
         */
        void onBindSuccess();
    }
}

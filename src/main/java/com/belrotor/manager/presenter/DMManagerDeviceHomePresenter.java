package com.belrotor.manager.presenter;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.utils.AppUtils;

/**
 * The device home's presenter: keeps the sort the user chose for the device lists.
 */
public class DMManagerDeviceHomePresenter {

    public void devSortByType(int sortType) {
        AppUtils.setDevSortType(Utils.getApp(), sortType);
    }
}

/*
 * ARouter service for cloud-order activity queries and cloud service date changes. The full query
 * reports to a VSMCloudStorageListener and takes an isNeedCache flag. The simple query and the
 * date change report to a StringCallback with a tag.
 */
package com.mobile.commonlibrary.business.valueAddedModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

/**
 * @Description:增值模块
 */
public interface IVSMProvider extends IProvider {

    /**
     * 提供活动查询
     */
    void getCloudOrderActive(String strId, String serialnumber, boolean isNeedCache, VSMCloudStorageContract.VSMCloudStorageListener listener);

    /**
     * 提供活动查询
     */
    void getCloudOrderActiveSimple(String strId, String serialnumber, StringCallback callBack, Object tag);

    void changeCloudServiceDate(String deviceId, StringCallback callBack, Object tag);
}

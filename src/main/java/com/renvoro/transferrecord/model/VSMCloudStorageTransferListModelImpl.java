/*
 * Sends the transfer list request on behalf of the presenter, which supplies the form parameters
 * and the callback.
 */
package com.renvoro.transferrecord.model;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.contract.VSMCloudStorageTransferContract;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VSMCloudStorageTransferListModelImpl extends BaseModelContract implements VSMCloudStorageTransferContract.IVSMCloudStorageTransferModel {

    @Override
    public void getCloudTransferList(Map<String, String> map, MyHttpCallback<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>> callback) {
        // Posts the caller's map to PayConstant.CLOUD_TRANSFER_LIST with empty maps for the two
        // preceding map arguments. The callback receives the parsed nested map, and this model is
        // passed as the last argument.
        tool.doPost(PayConstant.CLOUD_TRANSFER_LIST, Collections.emptyMap(), Collections.emptyMap(), map, callback, this);
    }
}

/*
 * Ties the transfer list screen to its presenter and model: the presenter asks the model for the
 * list, and the result reaches the view through updateList.
 */
package com.renvoro.transferrecord.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.renvoro.transferrecord.bean.CloudTransferInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface VSMCloudStorageTransferContract {

    interface IVSMCloudStorageTransferView extends ImpBaseView {
        void showToastMsg(String msg);
        /**
         * On failure isSucess is false and result is null; on success, each outer string key maps
         * to inner string keys, each holding a list of records, in insertion order.
         */
        void updateList(boolean isSucess, LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>> result);

    }

    interface IVSMCloudStorageTransferPresenter extends ImpBasePresenter {
        void getCloudTransferList();
    }

    interface IVSMCloudStorageTransferModel {
        void getCloudTransferList(Map<String, String> map, MyHttpCallback<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>> callback);
    }
}

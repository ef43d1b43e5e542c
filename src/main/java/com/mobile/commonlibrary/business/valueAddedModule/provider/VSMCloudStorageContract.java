/*
 * Groups the model, listener, view and presenter interfaces for the cloud-storage activity query;
 * the model takes the URL and headers explicitly and reports through either the listener or a
 * StringCallback.
 */
package com.mobile.commonlibrary.business.valueAddedModule.provider;

import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.util.ArrayList;
import java.util.Map;

public interface VSMCloudStorageContract {

    public interface VSMCloudStorageModel {
        /**
         * Listener form: on success it delivers a parsed ResponseActive, and on failure only an
         * int result code.
         */
        void getActive(String url, Map<String, String> headers, String deviceIds, boolean isNeedCache, VSMCloudStorageContract.VSMCloudStorageListener listener);

        /**
         * StringCallback form with a tag, matching the provider's simple query.
         */
        void getActive(String url, Map<String, String> headers, String deviceIds, StringCallback callBack, Object tag);

        void changeCloudServiceDate(String url, Map<String, String> headers, StringCallback callBack, Object tag);
    }

    public interface VSMCloudStorageListener {
        void getActiveSuccess(ResponseActive response);

        void getActiveFail(int resultCode);
    }

    public interface VSMCloudStorageView extends ImpBaseView{
        void onGetActiveSuccess(ResponseActive response);
        void showToast(int resId);
    }

    public interface VSMCloudStoragePresenter extends ImpBasePresenter {
        /**
         * Takes the device ids as a list, whereas the model's getActive takes them as one String.
         */
        void onGetActive(ArrayList<String> deviceIds);
    }
}

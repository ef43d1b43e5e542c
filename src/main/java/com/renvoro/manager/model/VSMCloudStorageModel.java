package com.renvoro.manager.model;

import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the cloud which packages are in force for devices: getActive posts the product type
 * ("CLOUD_DISK", "SHARE_CHANNEL" ...) and the devices' ids (a JSON array) to the cloud's active
 * query; changeCloudServiceDate asks the cloud to move the dates of a device's packages.
 */
public class VSMCloudStorageModel extends BaseModelContract implements VSMCloudStorageContract.VSMCloudStorageModel {
    /** the path of the cloud's query of the packages in force */
    public static final String ACTIVE_PATH = "/cloud/app/order/active";
    /** the path of the cloud's change of a package's dates */
    public static final String CHANGE_DATE_PATH = "/cloud/app/order/changeServiceDate";

    private static Map<String, Object> body(String productType, String deviceIds) {
        Map<String, Object> body = new HashMap<>();
        body.put("productType", productType);
        body.put("deviceIds", deviceIds);
        return body;
    }

    @Override
    public void getActive(String productType, Map<String, String> headers, String deviceIds, boolean isNeedCache,
                          VSMCloudStorageContract.VSMCloudStorageListener listener) {
        tool.doPost(PayConstant.getCloudHost() + ACTIVE_PATH, Collections.emptyMap(), body(productType, deviceIds), headers,
                new MyHttpCallback<ResponseActive>() {
                    @Override
                    public void onBeforeRequest(Request request) {
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.getActiveFail(-1);
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        listener.getActiveFail(errorCode);
                    }

                    @Override
                    public void onSuccess(Response response, ResponseActive result) {
                        listener.getActiveSuccess(result);
                    }
                }, this);
    }

    @Override
    public void getActive(String productType, Map<String, String> headers, String deviceIds, StringCallback callBack, Object tag) {
        tool.doPost(PayConstant.getCloudHost() + ACTIVE_PATH, Collections.emptyMap(), body(productType, deviceIds), headers, callBack, tag);
    }

    @Override
    public void changeCloudServiceDate(String activeDate, Map<String, String> headers, StringCallback callBack, Object tag) {
        Map<String, Object> body = new HashMap<>();
        body.put("activeDate", activeDate);
        tool.doPost(PayConstant.getCloudHost() + CHANGE_DATE_PATH, Collections.emptyMap(), body, headers, callBack, tag);
    }

    /** the provider's form: the headers first */
    public void changeCloudServiceDate(Map<String, String> headers, String activeDate, StringCallback callBack, Object tag) {
        changeCloudServiceDate(activeDate, headers, callBack, tag);
    }
}

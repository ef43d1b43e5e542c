/*
 * Offers cloud-storage order calls as an ARouter provider. Each call builds the same three headers
 * (a pay token read through the stored context, the server domain and the area code) and passes
 * them with its arguments to a VSMCloudStorageModel. init must run first, because it stores the
 * context and creates the model. Results reach the caller only through the callback it supplies.
 */
package com.renvoro.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.renvoro.manager.model.VSMCloudStorageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 继承实现增值模块的服务,用于提供给注册供支付模块使用
 */
@Route(path = "/renvoro/manager/provider/VSMServiceProviderImpl")
public class VSMServiceProviderImpl implements IVSMProvider {

    /**
     * This stays null until init runs. Every method checks it, so a call made before init does
     * nothing and gives no callback.
     */
    private VSMCloudStorageModel mVsmCloudStorageModel;

    private Context mContext;

    @Override
    public void getCloudOrderActive(String deviceId, String productId,
                                    boolean trial, VSMCloudStorageContract.VSMCloudStorageListener myHttpCallback) {
        // Only this method rejects a null callback and logs it. The other two pass their callback
        // on unchecked.
        if (myHttpCallback == null) {
            BCLLog.e("VSMServiceProviderImpl", "myHttpCallback is null");
            return;
        }

        if (mVsmCloudStorageModel != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("token", PayParamUtils.getPayToken(mContext));
            //服务器地址
            headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            //区域code
            headers.put("area", PayParamUtils.getP2pWebArea());
            // The trial flag goes to the model's listener-based getActive overload.
            mVsmCloudStorageModel.getActive(deviceId, headers, productId, trial, myHttpCallback);
        }
    }

    @Override
    public void getCloudOrderActiveSimple(String deviceId, String productId,
                                          StringCallback stringCallback, Object tag) {
        if (mVsmCloudStorageModel != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("token", PayParamUtils.getPayToken(mContext));
            //服务器地址
            headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            //区域code
            headers.put("area", PayParamUtils.getP2pWebArea());
            // This uses the StringCallback overload of getActive, and the caller's tag is passed
            // on unchanged.
            mVsmCloudStorageModel.getActive(deviceId, headers, productId, stringCallback, tag);
        }
    }

    @Override
    public void changeCloudServiceDate(String activeDate,StringCallback stringCallback,Object tag){
        if (mVsmCloudStorageModel != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("token", PayParamUtils.getPayToken(mContext));
            //服务器地址
            headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            //区域code
            headers.put("area", PayParamUtils.getP2pWebArea());
            // activeDate is forwarded exactly as the caller gave it.
            mVsmCloudStorageModel.changeCloudServiceDate(headers, activeDate, stringCallback, tag);
        }
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // Each init call replaces the model with a new instance and replaces the stored context.
        mVsmCloudStorageModel = new VSMCloudStorageModel();
    }
}

/*
 * Sends a list of device ids to the model under the "CLOUD_DISK" type string and passes the reply
 * on to the view. onGetActive shows a progress dialog, builds the shared payment query parameters
 * and a JSON array of the ids, and registers this presenter as the model's listener.
 * getActiveSuccess and getActiveFail then hide the dialog and hand the data or the error code to
 * the view. onDetach clears the view and context, after which new requests are ignored and late
 * replies are dropped.
 */
package com.renvoro.manager.presenter;

import android.content.Context;

import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.manager.model.VSMCloudStorageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class VSMCloudStoragePresenter implements VSMCloudStorageContract.VSMCloudStoragePresenter, VSMCloudStorageContract.VSMCloudStorageListener {

    private VSMCloudStorageContract.VSMCloudStorageView mView;
    private VSMCloudStorageModel mModel;
    private Context mContext;

    public VSMCloudStoragePresenter(Context context, VSMCloudStorageContract.VSMCloudStorageView view) {
        this.mView = view;
        mModel = new VSMCloudStorageModel();
        this.mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onGetActive( ArrayList<String> deiceList) {
        // Does nothing once detached. Otherwise deiceList must be non-null: an empty list is sent
        // as "[]", and ids "a" and "b" are sent as ["a","b"].
        if(mView != null && mContext != null){
            mView.showMyProgressDialog();
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> queryParam = new HashMap<>();
            queryParam.put("token",token);
            queryParam.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
            queryParam.put("area", PayParamUtils.getP2pWebArea());

            JSONArray jsonArray=new JSONArray();
            for (int i = 0; i < deiceList.size(); i++) {
                jsonArray.put(deiceList.get(i));
            }
            // Passing this makes the reply arrive at getActiveSuccess or getActiveFail below.
            mModel.getActive("CLOUD_DISK",queryParam,jsonArray.toString(),true,this);
        }
    }

    @Override
    public void getActiveSuccess(ResponseActive data) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.onGetActiveSuccess(data);
        }
    }

    @Override
    public void getActiveFail(int code) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(code);
        }
    }

    @Override
    public void onDetach() {
        if (mView!=null) {
            mView =  null;
        }
        if (mContext != null) {
            mContext = null;
        }

    }

}

/*
 * Fetches the cloud storage transfer list and updates the view at each stage of the request.
 * getCloudTransferList builds the request parameters and hands them to the model with a callback.
 * The callback shows a progress dialog before the request, then hides it on every outcome before
 * passing the result to updateList. The view and model are fixed at construction, and each
 * callback first checks that the view is not null, so a presenter built with a null view still
 * sends the request but updates nothing.
 */
package com.renvoro.transferrecord.presenter;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.contract.VSMCloudStorageTransferContract;
import com.renvoro.transferrecord.model.VSMCloudStorageTransferListModelImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云存转赠获取
 */
public class VSMCloudStorageTransferListPresenter implements VSMCloudStorageTransferContract.IVSMCloudStorageTransferPresenter {
    private final VSMCloudStorageTransferContract.IVSMCloudStorageTransferView vsmCloudStorageTransferListActivity;
    private final VSMCloudStorageTransferContract.IVSMCloudStorageTransferModel mIvsmCloudStorageTransferModel;

    public VSMCloudStorageTransferListPresenter(VSMCloudStorageTransferContract.IVSMCloudStorageTransferView vsmCloudStorageTransferListActivity) {
        this.vsmCloudStorageTransferListActivity = vsmCloudStorageTransferListActivity;
        // The model is created here rather than passed in, so every presenter posts through
        // VSMCloudStorageTransferListModelImpl.
        this.mIvsmCloudStorageTransferModel=new VSMCloudStorageTransferListModelImpl();
    }

    @Override
    public void getCloudTransferList() {
        // Token, web domain and area are read from PayParamUtils at call time, so each call picks
        // up their current values.
        Map<String, String> map = new HashMap<>();
        map.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        map.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        map.put("area", PayParamUtils.getP2pWebArea());
        mIvsmCloudStorageTransferModel.getCloudTransferList(map, new MyHttpCallback<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>>() {
            @Override
            public void onBeforeRequest(Request request) {
                if (VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity != null) {
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.showMyProgressDialog();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the list is told to show no data before the query-failed
                // toast appears.
                if (VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity != null) {
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.hiddenProgressDialog();
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.updateList(false, null);
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.showToastMsg(BCLStringUtils.getString(R.string.vsm_query_failed));
                }
            }

            @Override
            public void onSuccess(Response response, BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>> bean) {
                if (VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity != null) {
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.hiddenProgressDialog();
                    // A reply that arrives but is not marked successful, or that has no content,
                    // clears the list as a failure does but shows no toast.
                    if (bean.isSuccess() && bean.getContent() != null) {
                        VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.updateList(true, bean.getContent());
                    } else {
                        VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.updateList(false, null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // An error response with a code is handled the same way as onFailure; errorCode
                // itself is not used.
                if (VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity != null) {
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.hiddenProgressDialog();
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.updateList(false, null);
                    VSMCloudStorageTransferListPresenter.this.vsmCloudStorageTransferListActivity.showToastMsg(BCLStringUtils.getString(R.string.vsm_query_failed));
                }
            }
        });
    }

    /**
     * Returns false regardless of state; the callbacks above test the view field for null instead
     * of calling this.
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }
}

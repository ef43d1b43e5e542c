/*
 * Builds the same three query parameters (token, web domain and area) for each order call. It
 * hands them with the caller's URL to the inherited tool's doGetJson, with an empty map as the
 * last map argument. Because the maps are identical, only the URL tells reading, deleting and
 * cancelling an order apart. The token is taken through the application context from Utils, so
 * callers pass no Context.
 */
package com.renvoro.order.orderdetail;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VSMOrderDetailModel extends BaseModelContract implements VSMOrderDetailContract.IVSMOrderDetailModel {


    @Override
    public void getOrderDetail(String url, final MyHttpCallback<BaseBean<OrderDetail>> callback) {
        Map<String, String> needToken = new HashMap<>();
        // The token is read from PayParamUtils on each call rather than stored in the model.
        needToken.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        needToken.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        needToken.put("area", PayParamUtils.getP2pWebArea());
        tool.doGetJson(url, needToken, Collections.<String, String>emptyMap(), callback);
    }

    @Override
    public void deleteOrder(String url, final MyHttpCallback<BaseBean> callback) {
        Map<String, String> needToken = new HashMap<>();
        needToken.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        needToken.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        needToken.put("area", PayParamUtils.getP2pWebArea());
        tool.doGetJson(url, needToken, Collections.<String, String>emptyMap(), callback);
    }

    @Override
    public void cancelOrder(String url, final MyHttpCallback<BaseBean> callback) {
        Map<String, String> needToken = new HashMap<>();
        needToken.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        needToken.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        needToken.put("area", PayParamUtils.getP2pWebArea());
        tool.doGetJson(url, needToken, Collections.<String, String>emptyMap(), callback);
    }
}

/*
 * Builds the HTTP requests for the order list, order deletion and order cancellation. Each request
 * carries token, p2pWebDomain and area headers. The list query posts its status filter and paging
 * values as parameters, and it passes this model as its tag, which is what cancelRequest gives to
 * tool.cancel. Delete and cancel send a GET to the URL given, with no parameters, and take the pay
 * token from PayParamUtils themselves.
 */
package com.renvoro.order.orderlist;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表Model
 */
public class VSMOrderListModel extends BaseModelContract implements VSMOrderListContract.IVSMOrderListModel {

    // 未指定状态时查询的全部订单状态
    private int[] emptyStatus = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * 获取订单列表
     */
    @Override
    public void getOrderList(String token, String url, int status, int page, int pageSize, boolean needPage, MyHttpCallback<BaseBean<List<OrderItem>>> callback) {
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("token", token);
        mHeader.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        mHeader.put("area", PayParamUtils.getP2pWebArea());


        Map<String, Object> params = new HashMap<>();
        // Status -1 sends the whole array 0 to 10. Any other value is sent as a one-element list;
        // for example, 2 gives [2].
        params.put("status", status == -1 ? emptyStatus : Collections.singletonList(status));
        // Paging values are sent as strings; for example, page 1, size 10 and needPage true become
        // "1", "10" and "true".
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("needPage", String.valueOf(needPage));
        tool.doPost(url, Collections.emptyMap(), params, mHeader, callback, this);
    }

    @Override
    public void deleteOrder(String url, MyHttpCallback<BaseBean> callback) {
        Map<String, String> mHeader = new HashMap<>();
        // Unlike getOrderList, which receives its token from the caller, this reads the pay token
        // itself, using the application context.
        mHeader.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        mHeader.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        mHeader.put("area", PayParamUtils.getP2pWebArea());
        tool.doGetJson(url, mHeader, Collections.emptyMap(), callback);
    }

    @Override
    public void cancelOrder(String url, MyHttpCallback<BaseBean> callback) {
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        mHeader.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        mHeader.put("area", PayParamUtils.getP2pWebArea());
        tool.doGetJson(url, mHeader, Collections.emptyMap(), callback);
    }


    @Override
    public void cancelRequest() {
        tool.cancel(this);
    }
}

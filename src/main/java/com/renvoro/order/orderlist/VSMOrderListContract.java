package com.renvoro.order.orderlist;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

import java.util.List;

/**
 * The order list: the screen that holds the list fragments (it asks the cloud for their pages and
 * cancels orders), the fragments that show a page, and the model that sends the requests.
 */
public interface VSMOrderListContract {

    /** the screen that the list fragments ask for their data */
    interface IVSMOrderListView {
        void onRefresh(int status, int pageNum, boolean isAddData, IVSOrderListFragmentView fragmentView);

        void cancelOrder(String orderId, int position, IVSOrderListFragmentView fragmentView);
    }

    /** a list fragment of one order state */
    interface IVSOrderListFragmentView {
        void updateOrderList(boolean isSuccess, List<OrderItem> content, boolean isAddData);

        void cancelOrderCallback(boolean isSuccess, int position);

        void deleteOrderCallback(boolean isSuccess, int position);
    }

    interface IVSMOrderListModel {
        void getOrderList(String token, String url, int status, int page, int pageSize, boolean needPage,
                          MyHttpCallback<BaseBean<List<OrderItem>>> callback);

        void deleteOrder(String url, MyHttpCallback<BaseBean> callback);

        void cancelOrder(String url, MyHttpCallback<BaseBean> callback);

        void cancelRequest();
    }
}

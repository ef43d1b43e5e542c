/*
 * Ties the order detail screen together. The presenter's three calls take an order id, the model's
 * calls take a full url and a callback, and the view hears back through one method per action.
 */
package com.renvoro.order.orderdetail;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

/**
 * An order's details: loaded from the cloud, and the order cancelled or deleted there.
 */
public interface VSMOrderDetailContract {
    interface IVSMOrderDetailView extends ImpBaseView {
        void updateDetail(boolean isSuccessful, OrderDetail response);

        /**
         * The order id comes back with the flag so the view knows which order the result belongs
         * to.
         */
        void deleteOrderCallback(boolean success, String orderId);

        void cancelOrderCallback(boolean success, String orderId);
    }

    interface IVSMOrderDetailPresenter extends ImpBasePresenter {
        void getOrderDetail(String orderId);

        void deleteOrder(String orderId);

        void cancelOrder(String orderId);
    }

    interface IVSMOrderDetailModel {
        /**
         * The detail comes wrapped in BaseBean<OrderDetail>, while delete and cancel use a raw
         * BaseBean with no typed content.
         */
        void getOrderDetail(String url, MyHttpCallback<BaseBean<OrderDetail>> callback);

        void deleteOrder(String url, MyHttpCallback<BaseBean> callback);

        void cancelOrder(String url, MyHttpCallback<BaseBean> callback);
    }
}

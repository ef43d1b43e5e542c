/*
 * Each public call builds the request URL from a path and the order id, then hands it to the model
 * together with a callback. Every callback shows the progress dialog before the request. On
 * failure, error or success it hides the dialog and reports one boolean outcome to the view. The
 * view is the only shared state: onDetach sets it to null and each callback checks it first, so
 * answers that arrive after the screen is gone are dropped. Delete and cancel share one callback
 * factory, which differs only in the view method that receives the result.
 */
package com.renvoro.order.orderdetail;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an order's details from the cloud, and cancels or deletes the order there.
 */
public class VSMOrderDetailPresenter implements VSMOrderDetailContract.IVSMOrderDetailPresenter {
    /** the cloud's cancel of an unpaid order, followed by the order's id */
    public static final String CANCEL_ORDER = "/cloud/app/order/cancel/";
    /** the cloud's delete of an order, followed by the order's id */
    public static final String DELETE_ORDER = "/cloud/app/order/delete/";

    private VSMOrderDetailContract.IVSMOrderDetailView view;
    /**
     * Created with the presenter and never replaced; all three requests go through it.
     */
    private final VSMOrderDetailContract.IVSMOrderDetailModel model = new VSMOrderDetailModel();

    public VSMOrderDetailPresenter(VSMOrderDetailContract.IVSMOrderDetailView view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void getOrderDetail(String orderId) {
        // The detail URL is PayConstant.ORDER_DETAIL plus the id, without the getCloudHost()
        // prefix that delete and cancel use.
        model.getOrderDetail(PayConstant.ORDER_DETAIL + orderId, new MyHttpCallback<BaseBean<OrderDetail>>() {
            @Override
            public void onBeforeRequest(Request request) {
                if (view != null) {
                    view.showMyProgressDialog();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                done(false, null);
            }

            @Override
            public void onError(Response response, int errorCode) {
                done(false, null);
            }

            @Override
            public void onSuccess(Response response, BaseBean<OrderDetail> result) {
                // ok needs a non-null result, isSuccess() and non-null content. The content is
                // still passed when isSuccess() is false, so the view receives ok false with
                // whatever detail the result carried.
                done(result != null && result.isSuccess() && result.getContent() != null, result == null ? null : result.getContent());
            }

            private void done(boolean ok, OrderDetail detail) {
                if (view != null) {
                    view.hiddenProgressDialog();
                    view.updateDetail(ok, detail);
                }
            }
        });
    }

    /**
     * orderId is echoed back so the view knows which order the answer is for; delete true routes
     * to deleteOrderCallback, false to cancelOrderCallback.
     */
    private MyHttpCallback<BaseBean> answer(String orderId, boolean delete) {
        return new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {
                if (view != null) {
                    view.showMyProgressDialog();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onError(Response response, int errorCode) {
                done(false);
            }

            @Override
            public void onSuccess(Response response, BaseBean result) {
                done(result != null && result.isSuccess());
            }

            private void done(boolean ok) {
                if (view == null) {
                    return;
                }
                view.hiddenProgressDialog();
                if (delete) {
                    view.deleteOrderCallback(ok, orderId);
                } else {
                    view.cancelOrderCallback(ok, orderId);
                }
            }
        };
    }

    @Override
    public void deleteOrder(String orderId) {
        model.deleteOrder(PayConstant.getCloudHost() + DELETE_ORDER + orderId, answer(orderId, true));
    }

    @Override
    public void cancelOrder(String orderId) {
        model.cancelOrder(PayConstant.getCloudHost() + CANCEL_ORDER + orderId, answer(orderId, false));
    }
}

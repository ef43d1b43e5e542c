/*
 * The screen holds a single VSMOrderListFragment and acts as its data source. The fragment calls
 * onRefresh or cancelOrder with itself as argument, the screen sends the request through its
 * model, and the answer goes straight back to that fragment. The link between them is set through
 * a setter, not a constructor argument, so it is set on first creation and set again on every
 * restored fragment after recreation. No progress dialog is shown for these requests; the fragment
 * is only told the outcome. onDetach cancels the model's requests.
 */
package com.renvoro.order.orderlist;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.R;
import com.renvoro.order.orderdetail.VSMOrderDetailPresenter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The account's orders (mine's order entry): one list fragment of all states, whose pages and
 * cancels this screen asks the cloud for (an order is deleted from its details screen, which then
 * has the list reloaded).
 */
@Route(path = "/renvoro/order/VSMOrderListActivity")
public class VSMOrderListActivity extends BaseFragmentActivity implements VSMOrderListContract.IVSMOrderListView {
    /** the cloud's list of the account's orders */
    public static final String ORDER_LIST_PATH = "/cloud/app/order/list";
    /** orders in one page */
    private static final int PAGE_SIZE = 10;

    private final VSMOrderListModel model = new VSMOrderListModel();

    @Override
    public int getLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        // Only the first creation adds the fragment; on recreation the fragment manager restores
        // it, and adding again would stack a second one.
        if (savedInstanceState == null) {
            // The fragment is created with status -1 and added with commitNow, which applies the
            // add at once rather than queuing it.
            VSMOrderListFragment fragment = VSMOrderListFragment.getInstance(-1);
            fragment.setIVSMOrderListView(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_order_list, fragment).commitNow();
        } else {
            // Each restored VSMOrderListFragment is pointed at this new screen instance.
            for (androidx.fragment.app.Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof VSMOrderListFragment) {
                    ((VSMOrderListFragment) f).setIVSMOrderListView(this);
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDetach() {
        model.cancelRequest();
    }

    @Override
    public void onRefresh(int status, int pageNum, boolean isAddData, VSMOrderListContract.IVSOrderListFragmentView fragmentView) {
        // Each page asks for PAGE_SIZE orders with paging on, using the account's pay token.
        // pageNum and status come from the fragment, and isAddData is only passed back unchanged
        // with the outcome.
        model.getOrderList(PayParamUtils.getPayToken(Utils.getApp()), PayConstant.getCloudHost() + ORDER_LIST_PATH, status, pageNum,
                PAGE_SIZE, true, new MyHttpCallback<BaseBean<List<OrderItem>>>() {
                    // Nothing happens before the request; unlike the detail presenter, no progress
                    // dialog is shown here.
                    @Override
                    public void onBeforeRequest(Request request) {
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        fragmentView.updateOrderList(false, null, isAddData);
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        fragmentView.updateOrderList(false, null, isAddData);
                    }

                    @Override
                    public void onSuccess(Response response, BaseBean<List<OrderItem>> result) {
                        boolean ok = result != null && result.isSuccess();
                        // The list is passed only on success; a success can still carry null
                        // content, which the fragment receives as is.
                        fragmentView.updateOrderList(ok, ok ? result.getContent() : null, isAddData);
                    }
                });
    }

    @Override
    public void cancelOrder(String orderId, int position, VSMOrderListContract.IVSOrderListFragmentView fragmentView) {
        // The cancel uses the same cloud path as the details screen; the row position, not the
        // order id, is echoed back so the fragment can update that row.
        model.cancelOrder(PayConstant.getCloudHost() + VSMOrderDetailPresenter.CANCEL_ORDER + orderId, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {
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
                fragmentView.cancelOrderCallback(ok, position);
            }
        });
    }
}

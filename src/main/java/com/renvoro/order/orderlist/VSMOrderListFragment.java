/*
 * Shows one tab of orders, filtered by a status code, as a paged list with pull-to-refresh and
 * load-more. The status comes from the arguments set by getInstance. initView registers for
 * EventBus events and wires up the RecyclerView, an adapter that renders each OrderItem, and
 * listeners that hand every load and cancel to mIVSMOrderListView, which must be set through
 * setIVSMOrderListView first. That view answers through updateOrderList, cancelOrderCallback and
 * deleteOrderCallback; a successful cancel or delete posts a RefreshOdrerListMessage, which
 * refreshList receives to reload from page one. pageNum is shared by all these paths: it is reset
 * to 1 on refresh and incremented after each successful load.
 */
package com.renvoro.order.orderlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.eventbus.RefreshOdrerListMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseLazyFragment;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.payment.view.PaymentActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VSMOrderListFragment extends BaseLazyFragment implements VSMOrderListContract.IVSOrderListFragmentView {

    private BaseQuickAdapter<OrderItem, BaseViewHolder> mAdapter;
    /**
     * The next page number to request. It starts at 1, goes back to 1 on each refresh, and
     * advances only when updateOrderList reports success, so a failed load-more asks for the same
     * page again.
     */
    private int pageNum = 1;

    /**
     * The order status this tab shows, read from the fragment arguments; it is -1 when no status
     * argument was given.
     */
    private int status;


    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Null until setIVSMOrderListView is called, yet every refresh, load-more and cancel click
     * calls it without a check, so it must be set before lazyInit fires the first refresh.
     */
    private VSMOrderListContract.IVSMOrderListView mIVSMOrderListView;

    /**
     * The status is stored in the "status" argument rather than a field, so it is restored when
     * Android recreates the fragment, and initVariables reads it back.
     */
    public static VSMOrderListFragment getInstance(int status) {
        VSMOrderListFragment VSMOrderListFragment = new VSMOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        VSMOrderListFragment.setArguments(bundle);
        return VSMOrderListFragment;
    }


    public void setIVSMOrderListView(VSMOrderListContract.IVSMOrderListView iVSMOrderListFragmentView) {
        this.mIVSMOrderListView = iVSMOrderListFragmentView;
    }

    @Override
    protected void initVariables() {
        // With no arguments, or no "status" key, the tab falls back to -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("status", -1);
        } else {
            status = -1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_orderlist;
    }

    @Override
    protected void initView(View view) {
        // Registration here is paired with unregister in onDestroyView, so the subscription lasts
        // as long as the view does.
        EventBus.getDefault().register(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the first one, gets a 10dp gap above it.
                outRect.top = SizeUtils.dp2px(10);
            }
        });


        mAdapter = new BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_list) {


            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final OrderItem item) {

                // The name is empty when the order has no extended fields or its host is unknown
                // locally; in that case a placeholder is shown, and for statuses 0 and 2 the pay
                // button is hidden.
                String deviceName = getDeviceName(item);
                if (!TextUtils.isEmpty(deviceName)) {
                    helper.setText(R.id.order_name, deviceName);
                } else {
                    helper.setText(R.id.order_name, R.string.vsm_not_find_device);
                }

                // Click listeners are reassigned on every bind because holders are recycled; each
                // closure captures the item for this row. getAdapterPosition is read at click
                // time, so the position passed to cancelOrder reflects any shifts since the bind.
                helper.getView(R.id.tv_cancel_pay).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    @Override
                    public void onDebouncingClick(View v) {
                        StatisticManager.getInstance().onEvent(context, "VSM_orderlist_cancel_order");
                        mIVSMOrderListView.cancelOrder(item.getOrderId(), helper.getAdapterPosition(), VSMOrderListFragment.this);
                    }
                });
                helper.getView(R.id.tv_pay).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

                    @Override
                    public void onDebouncingClick(View v) {

                        StatisticManager.getInstance().onEvent(context, "VSM_orderlist_pay_order");

                        PaymentActivity.startPaymentActivity(item.getOrderId(),
                                item.getClient(), PriceUtils.getRealPrice(item.getPriceSale()),
                                0);
                    }
                });

                helper.getView(R.id.constraintLayout).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    @Override
                    public void onDebouncingClick(View v) {

                        StatisticManager.getInstance().onEvent(context, "VSM_orderlist_onClick_detail");

                        ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity")
                                .withString("orderId", item.getOrderId())
                                .navigation(getContext());
                    }
                });

                // The product type picks the service text. Example for SHARE_CHANNEL: months 3 and
                // copys 2 give a service time of 6, followed by the max users and the quota.
                // VIDEO_VIP shows its months and window count. Any other type shows the service
                // cycle times copys, the save cycle and the record type.
                if(TextUtils.equals("SHARE_CHANNEL",item.getPkuType())){
                    helper.setText(R.id.tv_unit, BCLStringUtils.format("%s%d%s%d%s%d",
                            BCLStringUtils.getString(R.string.vsm_service_time),
                            item.getMonths() * item.getCopys(),
                            BCLStringUtils.getString(R.string.vsm_unit_share_2),
                            item.getMaxUser(),
                            BCLStringUtils.getString(R.string.vsm_unit_share_3),
                            item.getQuota()));
                }else if(TextUtils.equals("VIDEO_VIP",item.getPkuType())){
                    //视频会员显示处理
                    deviceName = item.getName();
                    helper.setText(R.id.order_name, item.getName());
                    helper.setText(R.id.tv_unit, BCLStringUtils.format("%s%d%s%d",
                            BCLStringUtils.getString(R.string.vsm_service_time),
                            item.getVideoVipMonths(),
                            BCLStringUtils.getString(R.string.vsm_capacity_month)+"\n"+BCLStringUtils.getString(R.string.vsm_video_vip_windows_count),
                            item.getWindowCount()));
                }else{
                    // Example: serviceCycle 1 and copys 12 give 12. A videoType of 1 selects the
                    // normal record label, and any other value selects the police label.
                    helper.setText(R.id.tv_unit, BCLStringUtils.format("%s%d%s%d%s%s",
                            BCLStringUtils.getString(R.string.vsm_service_time),
                            item.getServiceCycle() * item.getCopys(),
                            BCLStringUtils.getString(R.string.vsm_unit_2),
                            item.getSaveCycle(),
                            BCLStringUtils.getString(R.string.vsm_unit_3),
                            BCLStringUtils.getString(item.getVideoType() == 1 ? R.string.vsm_record_type_normal : R.string.vsm_record_type_police)));
                }
                // Orders from the CARD_APP channel show an activation label in place of a price.
                if (item.getChannel().equals("CARD_APP")) {
                    helper.setText(R.id.tv_price, BCLStringUtils.getString(R.string.vsm_title_card_encryption_activation));
                } else {
                    helper.setText(R.id.tv_price, BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_price_real), PriceUtils.getRealPrice(item.getPriceSale())));
                }
                // When getCurAppLuaType is 1, the non-_en fallback images are used; any other
                // value selects the _en set.
                int defaultImage = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cloud_save : R.mipmap.cloud_save_en;
                int defaultImageShareExtension = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.vsm_share_save : R.mipmap.vsm_share_save_en;
                //视频会员上传图片
                int defaultImageForVideoVip = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.vsm_video_vip_save : R.mipmap.vsm_video_vip_save_en;

                if(TextUtils.equals("SHARE_CHANNEL",item.getPkuType())){
                    // A signature built from the current time is a new cache key on every bind, so
                    // Glide fetches the image again each time instead of reusing its cache. The
                    // error image matches the product type.
                    Glide.with(getContext()).load(item.getImgUrl())
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .error(defaultImageShareExtension).into(((ImageView) helper.getView(R.id.iv_image)));
                }else if(TextUtils.equals("VIDEO_VIP",item.getPkuType())){
                    Glide.with(getContext()).load(item.getImgUrl())
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .error(defaultImageForVideoVip).into(((ImageView) helper.getView(R.id.iv_image)));
                } else{
                    Glide.with(getContext()).load(item.getImgUrl())
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .error(defaultImage).into(((ImageView) helper.getView(R.id.iv_image)));
                }


                // The pay-before text is built for every row but is shown only for statuses 0 and
                // 2.
                helper.setText(R.id.tv_reduce_time, BCLStringUtils.format("%s%s%s",
                        BCLStringUtils.getString(R.string.vsm_please),
                        item.getEndTime(),
                        BCLStringUtils.getString(R.string.vsm_pay_before)));
                // Each branch sets the status text and colour, the visibility of all three action
                // views and the price colour, because a recycled holder keeps the previous row's
                // state. In BaseViewHolder, the boolean passed to setGone means visible: true
                // shows the view, false removes it.
                switch (item.getStatus()) {
                    case 0:
                        helper.setText(R.id.order_status, R.string.vsm_order_wait_pay);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
                        // Status 0 (awaiting payment) shows the deadline and the cancel button;
                        // pay is offered only when deviceName is non-empty.
                        helper.setGone(R.id.tv_reduce_time, true);

                        if (TextUtils.isEmpty(deviceName)) {
                            helper.setGone(R.id.tv_pay, false);
                        } else {
                            helper.setGone(R.id.tv_pay, true);
                        }

                        helper.setGone(R.id.tv_cancel_pay, true);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        break;
                    case 4:
                        helper.setText(R.id.order_status, R.string.vsm_order_goods_failed);
                        helper.setTextColor(R.id.order_status,
                                ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                        // Status 4 hides the deadline and every action.
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        break;
                    case 2: //支付失败
                        helper.setText(R.id.order_status, R.string.vsm_pay_fail);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                        helper.setGone(R.id.tv_reduce_time, true);

                        // Status 2 offers the same actions as status 0, but shows its status in
                        // the alert colour.
                        if (TextUtils.isEmpty(deviceName)) {
                            helper.setGone(R.id.tv_pay, false);
                        } else {
                            helper.setGone(R.id.tv_pay, true);
                        }

                        helper.setGone(R.id.tv_cancel_pay, true);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        break;
                    case 9:  //交易失败
                        helper.setText(R.id.order_status, R.string.vsm_order_transaction_fail);
                        helper.setTextColor(R.id.order_status,
                                ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        break;
                    case 10: //交易取消
                        helper.setText(R.id.order_status, R.string.vsm_order_transaction_cancel);
                        // Status 10 greys out both the status and the price with va_cancel_pay,
                        // unlike the other branches, which keep the price black.
                        helper.setTextColor(R.id.order_status, getResources().getColor(R.color.va_cancel_pay));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_cancel_pay));
                        break;
                    // Statuses 1 and 3, and any unlisted code through default, render as paid with
                    // no actions.
                    case 1:
                    case 3:
                        helper.setText(R.id.order_status, R.string.vsm_order_pay_success);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Color_icon_green));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));
                        break;
                    default:
                        helper.setText(R.id.order_status, R.string.vsm_order_pay_success);
                        helper.setTextColor(R.id.order_status, ThemeUtils.getThemeColor(context, R.attr.Color_icon_green));
                        helper.setGone(R.id.tv_reduce_time, false);
                        helper.setGone(R.id.tv_pay, false);
                        helper.setGone(R.id.tv_cancel_pay, false);
                        helper.setTextColor(R.id.tv_price, getResources().getColor(R.color.va_black));

                        break;
                }
            }

            /**
             * 获取设备名称
             */
            private String getDeviceName(OrderItem item) {
                // Resolution order: no extended fields or no local host gives "". An unknown
                // device type is then set on the SDK's Host object itself, from the product-key
                // config: "NVR" becomes NetVideoServer, and anything else becomes IpCamera. An NVR
                // returns "host-channel" for the matching channel id. Example: host "Home",
                // channel "Door" with id "c2", deviceId "c2" gives "Home-Door"; with deviceId "c9"
                // there is no match, and the method falls through to "Home-c9".
                OrderItem.ExtendedFieldsBean extendedFields = item.getExtendedFields();
                if (extendedFields == null) {
                    return "";
                }
                String deviceId = extendedFields.getDeviceId();
                String hostId = extendedFields.getHostId();
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    return "";
                }
                if (host.getiDevTypeId() == TDEnumeration.DevType.UnKnownType.getValue()) {
                    String deviceTypeCapitonByProductKey =
                            AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(host.getProductKey());
                    if ("NVR".equalsIgnoreCase(deviceTypeCapitonByProductKey)) {
                        host.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
                    } else {
                        host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
                    }
                }

                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                    List<Channel> channels = host.getChannels();
                    if (channels != null && channels.size() != 0) {
                        for (Channel channel : channels) {
                            if (TextUtils.equals(channel.getStrId(), deviceId)) {
                                return host.getStrCaption() + "-" + channel.getStrCaption();
                            }
                        }
                    }
                }

                // An IP camera usually shows only the host caption. A binocular device shows
                // "host-channel" when a channel matches the order's deviceId.
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    List<Channel> channels = host.getChannels();
                    if (TDDataSDK.getInstance().isBinocularDevice(host)) {

                        // A binocular device that is paid for as one unit is named by its host
                        // alone, without a channel.
                        if (PayCloudUtils.isBinocularSinglePayDeviceById(hostId)) {
                            return host.getStrCaption();
                        }

                        for (Channel channel : channels) {
                            if (channel == null) {
                                continue;
                            }
                            if (TextUtils.equals(channel.getStrId(), deviceId)) {
                                return host.getStrCaption() + "-" + channel.getStrCaption();
                            }

                        }
                    }
                    return host.getStrCaption();
                }
                return host.getStrCaption() + "-" + deviceId;
            }
        };

        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.common_no_data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);



        // Load-more requests the current pageNum with isAddData true, so the results are appended.
        // Refresh resets the page to 1 and passes false, so the list is replaced.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mIVSMOrderListView.onRefresh(status, pageNum, true, VSMOrderListFragment.this);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                mIVSMOrderListView.onRefresh(status, pageNum, false, VSMOrderListFragment.this);
            }
        });
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void lazyInit() {
        // The first visible load goes through autoRefresh, which after a 200 ms delay triggers the
        // onRefresh listener and fetches page one.
        smartRefreshLayout.autoRefresh(200);
    }

    @Override
    protected void onMyDetach() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * The position is not used; a successful delete broadcasts a refresh, which this fragment's
     * refreshList and any other subscriber receive, and the list is reloaded from the server
     * instead of having one row removed locally.
     */
    @Override
    public void deleteOrderCallback(boolean isSuccess, int position) {
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_success));
            EventBus.getDefault().post(new RefreshOdrerListMessage());
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_fail));
        }
    }

    /**
     * The same refresh-by-event approach as for delete; on failure, only a toast is shown.
     */
    @Override
    public void cancelOrderCallback(boolean isSuccess, int position) {
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_success));
            EventBus.getDefault().post(new RefreshOdrerListMessage());
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_fail));
        }
    }

    @Override
    public void updateOrderList(boolean isSuccess, List<OrderItem> content, boolean isAddData) {
        // Both finishes are called because the callback does not say whether a refresh or a
        // load-more started the request.
        smartRefreshLayout.finishRefresh(isSuccess);
        smartRefreshLayout.finishLoadMore(isSuccess);

        // 分页数默认相当于10，如果服务器返回小于10，则不显示下一页刷新了
        smartRefreshLayout.setNoMoreData((isSuccess || !isAddData) && (content == null || content.size() < 10));

        // Orders whose product type this app build cannot sell are removed from the received list
        // in place, before it reaches the adapter. This step is skipped when the fragment has no
        // context.
        if (context != null && content != null) {
            Iterator<OrderItem> iterator = content.iterator();
            while (iterator.hasNext()) {
                OrderItem next = iterator.next();
                String pkuType = next.getPkuType();
                if (("SHARE_CHANNEL".equals(pkuType) &&
                        !ShareExtensionUtils.isAppSupportShareExtension(context))
                        || ("VIDEO_VIP".equals(pkuType) &&
                                !VideoVipUtils.isAppSupportVideoVipBuy(context))
                        || ("CLOUD_DISK".equals(pkuType) &&
                        !PayCloudUtils.isAppSupportCloudBuy())) {
                    iterator.remove();
                }
            }
        }

        if (isSuccess) {
            // After a refresh, pageNum goes from 1 to 2, so the next load-more asks for page 2.
            pageNum++;
            if (isAddData) {
                // A null page is appended as an empty list, so the adapter never receives null.
                mAdapter.addData(content == null ? Collections.emptyList():content);
            } else {
                // The no-data empty view is restored here because a failed load may have switched
                // it to the refresh-failed layout.
                mAdapter.setEmptyView(R.layout.common_no_data);
                mAdapter.setNewDiffData(new OrderItemDiffUtil(content));
            }

        } else {
            // On a failed refresh the list is replaced with whatever content arrived; on any
            // failure the empty view switches to the refresh-failed layout.
            if (!isAddData) {
                mAdapter.setNewDiffData(new OrderItemDiffUtil(content));
            }
            mAdapter.setEmptyView(R.layout.common_refersh_failed);
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the subscription made in initView, so no refresh message reaches a fragment
        // without a view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and repeats what pull-to-refresh does, page one with isAddData
     * false, but calls the view directly instead of going through smartRefreshLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshOdrerListMessage message) {
        pageNum = 1;
        mIVSMOrderListView.onRefresh(status, pageNum, false, this);

    }
}

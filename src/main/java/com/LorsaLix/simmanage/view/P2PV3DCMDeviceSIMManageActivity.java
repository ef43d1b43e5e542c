/*
 * Screen listing a device's SIM cards for one channel. It reads the product id and channel from
 * the launching intent, looks up the host, and has the presenter bind that host's device; loadData
 * builds the list with an empty view and requests the SIM data. The presenter answers with
 * refreshSIMInfo or refreshError, which either fill the adapter or switch the empty view between
 * its no-data and failed layouts. The failed layout's refresh button repeats the request.
 */
package com.LorsaLix.simmanage.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.simmanage.adapter.P2PV3DCMDeviceSIMInfoAdapter;
import com.LorsaLix.simmanage.contract.P2PV3DCMSIMManageContract;
import com.LorsaLix.simmanage.presenter.P2PV3DCMDeviceSIMManagePresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * P2P V3 设备SIM管理界面
 */
@Route(path = ARouterInterface.P2PV3DCM_ACTIVITY_SIMMANAGE)
public class P2PV3DCMDeviceSIMManageActivity extends BaseActivity implements P2PV3DCMSIMManageContract.P2PV3DCMSIMManageView, View.OnClickListener {

    private RelativeLayout llBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;

    /**
     * Both belong to the empty view built in initEmptyView and stay null until loadData runs, so
     * setEmptyLayoutType depends on that order.
     */
    private ConstraintLayout clNoData;
    private LinearLayout llError;
    private P2PV3DCMDeviceSIMInfoAdapter mAdapter;

    /**
     * Backing list given to the adapter; refreshSIMInfo refills it in place.
     */
    private ArrayList<DeviceSIMCardInfo> simCardList;
    private P2PV3DCMDeviceSIMManagePresenter presenter;
    private String strProductId;
    private Host mHost;
    /**
     * Stays 0 when the intent carries no channelNo extra.
     */
    private int channelNo;

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("strProductId")) {
                    strProductId = bundle.getString("strProductId");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");
                }
            }
        }
        // If no host is found, initPresenter binds no device and getDeviceSimInfo returns without
        // a request, leaving the list empty.
        mHost = TDDataSDK.getInstance().getHostById(strProductId);
    }

    /**
     * 初始化监听
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMDeviceSIMManagePresenter(this, this);
        // Binds the device before loadData asks for its SIM cards.
        if (mHost != null) {
            presenter.getEasyDevice(mHost.getStrId());
        }
    }

    /**
     * 设置Layout
     */
    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_sim_manage;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        recyclerView = findViewById(R.id.recyclerView);

        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_device_sim_manage));
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        simCardList = new ArrayList<>();
        mAdapter = new P2PV3DCMDeviceSIMInfoAdapter(this, simCardList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built before setEmptyView so the no-data and failed layouts and the refresh button
        // listener exist before any result arrives.
        View empty = initEmptyView();
        mAdapter.setEmptyView(empty);
        recyclerView.setAdapter(mAdapter);

        if (presenter != null) {
            presenter.getDeviceSimInfo(channelNo);
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button is wired in addListener; the refresh button lives in the empty view and
        // is wired in initEmptyView, so both reach this handler.
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_refresh_btn) {
            if (presenter != null) {
                presenter.getDeviceSimInfo(channelNo);
            }
        }
    }

    /**
     * Releases the presenter's view reference so pending SIM callbacks stop updating this screen.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void showToastMsg(String msg) {
        // Empty messages are dropped rather than shown as a blank toast.
        if (!P2PV3DCMTextUtil.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 刷新列表数据
     *
     * @param simCardInfos
     */
    @Override
    public void refreshSIMInfo(ArrayList<DeviceSIMCardInfo> simCardInfos) {
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        if (simCardList == null) {
            BCLLog.e("simInfoList == null");
            return;
        }
        // A null list leaves the previous contents and layout unchanged.
        if (simCardInfos == null) {
            BCLLog.e("simCardInfos == null");
            return;
        }

        simCardList.clear();
        for (int i = 0; i < simCardInfos.size(); i++) {
            DeviceSIMCardInfo simInfo = simCardInfos.get(i);
            // Cards without an ICCID are not listed; for example, of three cards where one has an
            // empty ICCID, two rows appear.
            if (simInfo != null && !TextUtils.isEmpty(simInfo.getICCID())) {
                simCardList.add(simInfo);
            }
        }

        // Only the empty case switches the layout; a non-empty result does not change the empty
        // view's visibility.
        if (simCardList.isEmpty()) {
            setEmptyLayoutType(true);
        }

        mAdapter.setNewData(simCardList);
    }

    /**
     * 获取失败时显示失败布局
     */
    @Override
    public void refreshError() {
        // Shows the failed layout with its refresh button; the current list contents are not
        // cleared.
        setEmptyLayoutType(false);
    }

    /**
     * 新建empty view,并修改UI
     *
     * @return view
     */
    private View initEmptyView() {
        View emptyView = View.inflate(this, R.layout.common_no_data, null);
        clNoData = emptyView.findViewById(R.id.cl_nodata);
        llError = emptyView.findViewById(R.id.ll_refresh_failed);
        TextView tvhint = emptyView.findViewById(R.id.tv_refresh_failed_hint);
        tvhint.setText(BCLStringUtils.getString(R.string.cl_get_failed_3));
        emptyView.findViewById(R.id.ll_refresh_btn).setOnClickListener(this);
        return emptyView;
    }

    /**
     * 空白页显示失败或者无数据
     *
     * @param nodata true：无数据 false：失败
     */
    private void setEmptyLayoutType(boolean nodata) {
        // True shows the no-data layout and hides the failed one, and false does the reverse, so
        // exactly one of the two is visible after any call.
        if (nodata) {
            clNoData.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        } else {
            clNoData.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }
}

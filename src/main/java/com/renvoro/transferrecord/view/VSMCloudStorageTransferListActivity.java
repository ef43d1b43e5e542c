/*
 * loadData asks the presenter for the transfer list. The presenter answers through updateList with
 * records grouped month by month and, inside each month, device by device. updateList flattens
 * that nesting into plain text rows for a simple ListView and switches between the list and the
 * no-data view. onDetach detaches the presenter.
 */
package com.renvoro.transferrecord.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.renvoro.R;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.contract.VSMCloudStorageTransferContract;
import com.renvoro.transferrecord.presenter.VSMCloudStorageTransferListPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transfer records of cloud storage packages: by month and by device, each transfer with its
 * time and days; an empty page when there are none or they cannot be had.
 */
public class VSMCloudStorageTransferListActivity extends BaseActivity implements VSMCloudStorageTransferContract.IVSMCloudStorageTransferView {
    private VSMCloudStorageTransferListPresenter presenter;
    private ListView lvTransfer;
    private View llNoData;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VSMCloudStorageTransferListActivity.class));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_transfer_list;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.text_title)).setText(R.string.vsm_transfer_record);
        lvTransfer = findViewById(R.id.lv_transfer);
        llNoData = findViewById(R.id.ll_public_no_data);
    }

    @Override
    protected void initPresenter() {
        presenter = new VSMCloudStorageTransferListPresenter(this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        presenter.getCloudTransferList();
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateList(boolean isSucess, LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>> result) {
        List<String> rows = new ArrayList<>();
        // A failure or a null result leaves rows empty, which shows the no-data view below.
        if (isSucess && result != null) {
            for (Map.Entry<String, LinkedHashMap<String, List<CloudTransferInfo>>> month : result.entrySet()) {
                // The month key becomes a header row of its own, so a month with no transfers
                // still yields one row and hides the no-data view.
                rows.add(month.getKey());
                for (Map.Entry<String, List<CloudTransferInfo>> device : month.getValue().entrySet()) {
                    for (CloudTransferInfo info : device.getValue()) {
                        // One row per transfer: device key, create time and the days text,
                        // separated by two spaces. A month M with device D holding two transfers
                        // gives three rows: M, then two D rows. The LinkedHashMaps keep the order
                        // in which the presenter inserted them.
                        rows.add(device.getKey() + "  " + info.getCreateTime() + "  " + getString(R.string.vsm_transfer_days, info.getDays()));
                    }
                }
            }
        }
        // A new adapter is set on every update, replacing any earlier rows.
        lvTransfer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        llNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lvTransfer.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

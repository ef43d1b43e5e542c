/*
 * Shows the user's operation log as a paged list grouped by day. The first page is requested when
 * the screen loads, and each pull-up asks the presenter for the next page. Pull-down refresh is
 * turned off. The presenter answers through getOperationLogsSuccess, showNoData or
 * getOperationLogsFail. formatData turns each page into a flat list: a date header (item type 0)
 * followed by that day's entries (item type 1). When rows are already shown, it joins a page to
 * the last shown day instead of repeating that day's header. The title's right button asks for
 * confirmation before the presenter deletes all logs.
 */
package com.brirevio.useroperationlog.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.useroperationlog.contract.UMUserOperationLogManagerContract;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfoParent;
import com.brirevio.useroperationlog.presenter.UMUserOperationLogManagerPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMUserOperationLogManagerActivity extends BaseActivity implements View.OnClickListener, UMUserOperationLogManagerContract.view, OnRefreshLoadMoreListener {
    private RelativeLayout rlTitleLeft;
    private RelativeLayout rlTitleRight;
    private RecyclerView rvOperationLog;
    private UMUserOperationLogListAdapter umUserOperationLogListAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number for the first request only; reloadData always sends this value, which stays 0.
     */
    private int pageIndex = 0;
    private UMUserOperationLogManagerPresenter mPresenter;
    /**
     * Page counter for load-more. It is pre-incremented, so the first pull-up asks for page 1
     * while the first load used page 0.
     */
    private int pageNo = 0;
    /**
     * Also used as the threshold for the end of the list: a page shorter than this means there is
     * nothing more to load.
     */
    private int pageSize = 10;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new UMUserOperationLogManagerPresenter(this, this);
    }

    @Override
    protected void loadData() {
        reloadData();
    }

    @Override
    protected void addListener() {
        rlTitleLeft.setOnClickListener(this::onClick);
        rlTitleRight.setOnClickListener(this::onClick);
        // Only pull-up loading is enabled, so onRefresh is never triggered by a gesture.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_operation_log_manager_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlTitleLeft = findViewById(R.id.rl_title_left);
        rlTitleRight = findViewById(R.id.rl_title_right);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        rvOperationLog = findViewById(R.id.rv_operation_log);
        umUserOperationLogListAdapter = new UMUserOperationLogListAdapter(this, Collections.emptyList());
        View emptyView = View.inflate(this, R.layout.common_no_data, null);
        // Shown by the adapter whenever its data is empty, including after showNoData clears it.
        umUserOperationLogListAdapter.setEmptyView(emptyView);
        rvOperationLog.setLayoutManager(new LinearLayoutManager(this));
        rvOperationLog.setAdapter(umUserOperationLogListAdapter);
        umUserOperationLogListAdapter.bindToRecyclerView(rvOperationLog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_left) {
            finish();
        } else if (id == R.id.rl_title_right) {
            onOnClickDeleteLogs();
        }
    }

    private void onOnClickDeleteLogs() {
        AssAlertDialog mAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (umUserOperationLogListAdapter != null) {
                    // With no rows on screen there is nothing to delete, so the success message is
                    // shown without calling the presenter.
                    if (umUserOperationLogListAdapter.getData().size() > 0) {
                        if (mPresenter != null) {
                            mPresenter.deleteOperationLogs();
                        }
                    } else {
                        showMessage(BCLStringUtils.getString(R.string.um_delete_success));
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.um_public_hint), BCLStringUtils.getString(R.string.um_clear_op_logs_tip), BCLStringUtils.getString(R.string.um_device_delete_dialog_cancel), BCLStringUtils.getString(R.string.um_confirm));
        mAlertDialog.show();
    }

    private void reloadData() {
        if (mPresenter != null) {
            mPresenter.getOperationLogs(pageIndex, pageSize);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void getOperationLogsSuccess(List<UMUserOperationLogInfo> data, boolean isAdd) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Example with pageSize 10: a page of 7 rows marks the end, so pull-up stops loading. A
        // full page of 10 keeps pull-up loading on.
        smartRefreshLayout.setNoMoreData(data == null || data.size() == 0 || data.size() < pageSize);
        rvOperationLog.setVisibility(View.VISIBLE);
        if (umUserOperationLogListAdapter == null) return;
        // For load-more, an empty page adds nothing. For a first load, an empty page clears the
        // list so the empty view appears.
        if (isAdd) {
            if (data != null && data.size() != 0) {
                umUserOperationLogListAdapter.addData(formatData(data));
            }
        } else {
            if (data == null || data.size() == 0) {
                umUserOperationLogListAdapter.setNewData(Collections.emptyList());
            } else {
                umUserOperationLogListAdapter.setNewData(formatData(data));
            }
        }
    }

    /**
     * Groups entries by day into expandable parents with their entries as sub-items. Because it
     * uses a HashMap, the order of the days is not kept.
     */
    private List<MultiItemEntity> formatDataSupportExpand(List<UMUserOperationLogInfo> data) {
        if (data == null || data.size() == 0) return Collections.emptyList();
        Map<String, List<UMUserOperationLogInfo>> dataGroup = new HashMap<>();
        for (UMUserOperationLogInfo item : data) {
            String date = extractDateFromCreateTime(item.getCreateTime(), "yyyy-MM-dd");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grouping runs only on API 24 and later, where Map.computeIfAbsent exists.
                List<UMUserOperationLogInfo> logInfos = dataGroup.computeIfAbsent(date, k -> new ArrayList<>());
                logInfos.add(item);
            }
        }
        List<com.chad.library.adapter.base.entity.MultiItemEntity> listWithExpand = new ArrayList<>();
        for (Map.Entry<String, List<UMUserOperationLogInfo>> entry : dataGroup.entrySet()) {
            String query = entry.getKey();
            List<UMUserOperationLogInfo> jsonTables = entry.getValue();
            UMUserOperationLogInfoParent l1 = new UMUserOperationLogInfoParent();
            l1.setDate(query);
            l1.setItemType(0);
            for (int i = 0; i < jsonTables.size(); i++) {
                UMUserOperationLogInfo l2 = jsonTables.get(i);
                l2.setItemType(1);//说明1为kl2，0为l1
                l1.addSubItem(l2);
                l2.setPosition(l1.getSubItemPosition(l2));
                l2.setSubItemSize(jsonTables.size());
            }
            listWithExpand.add(l1);
        }
        return listWithExpand;
    }

    /**
     * Returns an empty list when there is no data or no adapter, so the callers add or set
     * nothing.
     */
    private List<MultiItemEntity> formatData(List<UMUserOperationLogInfo> data) {
        if (data == null || data.size() == 0 || umUserOperationLogListAdapter == null)
            return Collections.emptyList();
        // A LinkedHashMap keeps the days in the order they first appear in the page, so the
        // server's order is kept.
        Map<String, List<UMUserOperationLogInfo>> dataGroup = new LinkedHashMap<>();
        for (UMUserOperationLogInfo item : data) {
            String date = extractDateFromCreateTime(item.getCreateTime(), "yyyy-MM-dd");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<UMUserOperationLogInfo> logInfos = dataGroup.computeIfAbsent(date, k -> new ArrayList<>());
                logInfos.add(item);
            }
        }
        List<com.chad.library.adapter.base.entity.MultiItemEntity> listWithExpand = new ArrayList<>();
        List<MultiItemEntity> adpaterData = umUserOperationLogListAdapter.getData();
        for (Map.Entry<String, List<UMUserOperationLogInfo>> entry : dataGroup.entrySet()) {
            // On an empty list every day gets its own header row before its entries. Each entry's
            // position counts from 0 within its day.
            if (adpaterData.size() == 0) {
                String query = entry.getKey();
                List<UMUserOperationLogInfo> jsonTables = entry.getValue();
                UMUserOperationLogInfoParent l1 = new UMUserOperationLogInfoParent();
                l1.setDate(query);
                l1.setItemType(0);
                listWithExpand.add(l1);
                for (int i = 0; i < jsonTables.size(); i++) {
                    UMUserOperationLogInfo l2 = jsonTables.get(i);
                    l2.setItemType(1);//说明1为kl2，0为l1
                    l2.setPosition(i);
                    listWithExpand.add(l2);
                }
            } else {
                // When rows are already shown, each day in the page is compared with the date of
                // the last shown row. Nothing is added for a day when that last row is not an
                // entry.
                Object o = adpaterData.get(adpaterData.size() - 1);
                if (o instanceof UMUserOperationLogInfo) {
                    String date = extractDateFromCreateTime(((UMUserOperationLogInfo) o).getCreateTime(), "yyyy-MM-dd");
                    String query = entry.getKey();
                    List<UMUserOperationLogInfo> jsonTables = entry.getValue();
                    // A different day starts with a new header. The same day continues under the
                    // header already on screen. For example, if the last shown row is from day A
                    // and the new page holds days A and B, day A's entries are appended directly,
                    // then a header for B followed by B's entries.
                    if (!date.equals(query)) {
                        UMUserOperationLogInfoParent l1 = new UMUserOperationLogInfoParent();
                        l1.setDate(query);
                        l1.setItemType(0);
                        listWithExpand.add(l1);
                        for (int i = 0; i < jsonTables.size(); i++) {
                            UMUserOperationLogInfo l2 = jsonTables.get(i);
                            l2.setItemType(1);//说明1为kl2，0为l1
                            l2.setPosition(i);
                            listWithExpand.add(l2);
                        }
                    } else {
                        for (int i = 0; i < jsonTables.size(); i++) {
                            UMUserOperationLogInfo l2 = jsonTables.get(i);
                            l2.setItemType(1);//说明1为kl2，0为l1
                            l2.setPosition(i);
                            listWithExpand.add(l2);
                        }
                    }
                }
            }
        }
        return listWithExpand;
    }

    private String extractDateFromCreateTime(String createTime, String pattern) {
        // An empty time gives an empty string, which matches no real date in formatData.
        if (TextUtils.isEmpty(createTime) || TextUtils.isEmpty(pattern)) return "";
        // Long.parseLong throws NumberFormatException when the time is not a whole number.
        long timeStamp = Long.parseLong(createTime);
        // Values below 10000000000 are treated as seconds and turned into milliseconds. For
        // example, 1700000000 becomes 1700000000000, while a 13-digit millisecond value is left as
        // is.
        if (timeStamp < 10000000000L) {
            timeStamp *= 1000;
        }
        Date date = new Date(timeStamp);
        // The device's default time zone decides which day an entry falls on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    public void showNoData() {
        if (umUserOperationLogListAdapter != null) {
            // Setting null data lets the adapter show the empty view, and setNoMoreData(true)
            // stops further pull-up loading.
            umUserOperationLogListAdapter.setNewData(null);
        }
        smartRefreshLayout.setNoMoreData(true);
        rvOperationLog.setVisibility(View.VISIBLE);
    }

    /**
     * A failed first page is handled like an empty result. A failed load-more keeps the rows
     * already shown, and the next load-more asks for the same page again.
     */
    @Override
    public void getOperationLogsFail() {
        if (umUserOperationLogListAdapter != null && umUserOperationLogListAdapter.getData().size() > 0) {
            pageNo--;
            smartRefreshLayout.finishLoadMore(false);
            return;
        }
        showNoData();
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter moves forward before the request. getOperationLogsFail moves it back when
        // that request fails.
        int i = ++pageNo;
        if (mPresenter != null) {
            mPresenter.getOperationLogs(i, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}

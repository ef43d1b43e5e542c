/*
 * Shows the download records that TDDataSDK keeps for the logged-in user's id, one row per record
 * with its file name, its begin and end times and whether it has finished. initView builds the
 * list and its adapter once, and onResume fetches the records, sorts them by creation time and
 * hands them to that adapter, so onResume depends on initView having set the adapter and the empty
 * text. The empty-list text is visible exactly when the fetched list has no records.
 */
package com.ixrovex.downloadinfo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrovex.R;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads of the user logged in: the clips that the disk download saved and queued, each
 * with its state (downloading or done), newest first; read again each time the screen shows.
 */
@Route(path = "/ixrovex/downloadinfo/view/TIMDownloadListActivity")
public class TIMDownloadListActivity extends BaseActivity {

    /**
     * Shown in place of the rows when the fetched list is empty, hidden otherwise.
     */
    private TextView mTvEmpty;
    private BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder> adapter;

    @Override
    public int getLayout() {
        return R.layout.tim_activity_download_list;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvEmpty = findViewById(R.id.tv_download_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_download_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each record fills one tim_item_download row; the data behind these rows is replaced as a
        // whole from onResume.
        adapter = new BaseQuickAdapter<DownloadRecordInfo, BaseViewHolder>(R.layout.tim_item_download) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadRecordInfo item) {
                // Only the TASK_SUCCESS status counts as finished; every other status value is
                // shown as still downloading.
                boolean done = item.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
                ((TextView) helper.getView(R.id.tv_download_name)).setText(item.getVideoFileName());
                ((TextView) helper.getView(R.id.tv_download_time)).setText(item.getBeginTime() + " - " + item.getEndTime());
                ((TextView) helper.getView(R.id.tv_download_state)).setText(done ? R.string.tim_download_done : R.string.tim_downloading);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        // The back arrow just finishes the screen.
        findViewById(R.id.iv_download_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = LoginUtils.getUserInfo(this);
        // With no logged-in user an empty ArrayList stands in for the query, so the empty text
        // shows; the list is sorted in place next, so the SDK's list must allow sort.
        List<DownloadRecordInfo> list = user == null ? new ArrayList<>() : TDDataSDK.getInstance().getDownRecordCfgs(user.getStrId());
        // the creation times are "yyyy-MM-dd HH:mm:ss", so their text sorts as the times do
        list.sort((a, b) -> String.valueOf(b.getCreateTime()).compareTo(String.valueOf(a.getCreateTime())));
        // setNewData swaps in the whole sorted list, so rows from an earlier resume do not linger.
        adapter.setNewData(list);
        // Decided from the same list the adapter just received, so the text and the rows never
        // disagree.
        mTvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetach() {
    }
}

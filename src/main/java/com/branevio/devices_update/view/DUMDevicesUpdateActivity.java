/*
 * Lists the rows of one host with their cloud update state and runs the upgrades the user selects.
 * loadData asks the provider to recheck the host, reads its update info, builds one row per
 * channel returned by getUpdateChannels and reads each row's task once. After that, a main-thread
 * poll reads again each second every task that is waiting or upgrading. Starting, retrying and
 * cancelling go through the SDK, and their callbacks change the row's task and refresh the
 * adapter. The poll keeps posting itself until onDetach removes every callback from the handler.
 */
package com.branevio.devices_update.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branevio.R;
import com.branevio.devices_update.adapter.DUMDevicesUpdateListAdapter;
import com.branevio.devices_update.bean.UpgradeChannelListBean;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.DevUpgradeStatus;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates the channels of a device (StrProductId) from the cloud: the update check says which
 * channels have a new version (the one of ChannelNum comes chosen), the selected ones are upgraded
 * and each row shows its task until it ends.
 */
@Route(path = "/branevio/DUMDevicesUpdateActivity")
public class DUMDevicesUpdateActivity extends BaseActivity implements DUMDevicesUpdateListAdapter.Listener {
    private static final int POLL_TIME = 1000;

    protected String hostId;
    private int channelNum;
    private CheckUpdateProvider checkUpdateProvider;
    private final DUMDevicesUpdateListAdapter adapter = new DUMDevicesUpdateListAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only rows whose task is waiting or upgrading are read again; rows with no task or with a
     * task that has ended cost nothing.
     */
    private final Runnable pollTasks = new Runnable() {
        @Override
        public void run() {
            for (UpgradeChannelListBean bean : adapter.getData()) {
                UpgradeTaskInfo task = bean.getTaskInfo();
                if (task != null && (task.getStatus() == DevUpgradeStatus.WAITING.getValue()
                        || task.getStatus() == DevUpgradeStatus.UPGRADING.getValue())) {
                    readTask(bean);
                }
            }
            // Posts itself each time, so polling never stops by itself; only the removal in
            // onDetach ends it.
            handler.postDelayed(this, POLL_TIME);
        }
    };

    @Override
    public int getLayout() {
        return R.layout.dum_activity_devices_update;
    }

    @Override
    protected void initVariables() {
        hostId = getIntent().getStringExtra("StrProductId");
        // The default of -1 applies when the caller gives no channel, so a row is chosen in
        // advance only if a channel numbers -1.
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // The provider comes by route path; if it cannot be found, loadData logs and shows no
        // rows.
        checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_update_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        adapter.setListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(v -> finish());
        ((Button) findViewById(R.id.btn_update)).setOnClickListener(v -> {
            for (UpgradeChannelListBean bean : adapter.getData()) {
                // Rows that already have a task are skipped, so tapping again does not start a
                // second upgrade for the same channel.
                if (bean.isChecked() && bean.getTaskInfo() == null) {
                    startUpgrade(bean);
                }
            }
        });
    }

    /** asks the cloud for the device's versions, then lists its rows with their running tasks */
    @Override
    protected void loadData() {
        if (checkUpdateProvider == null) {
            BCLLog.e("checkUpdateProvider == null");
            return;
        }
        // The recheck is requested before the info is read, so the rows reflect whatever the
        // provider holds at that moment.
        checkUpdateProvider.addCheckUpdateHost(hostId);
        CloudUpdateInfo info = checkUpdateProvider.getCloudUpdateInfoByDeviceId(hostId);
        List<UpgradeChannelListBean> rows = new ArrayList<>();
        for (Channel channel : getUpdateChannels()) {
            UpgradeChannelListBean bean = new UpgradeChannelListBean();
            bean.setChannel(channel);
            // Compares against the row's channel number, so the device row of the subclass, number
            // 0, matches the device's own version entry.
            bean.setHaveUpgrade(haveNewVersion(info, channel.getiNum()));
            // the channel whose update the live view tapped comes chosen
            bean.setChecked(channel.getiNum() == channelNum && bean.isHaveUpgrade() && channel.getStatus() == 1);
            rows.add(bean);
            readTask(bean);
        }
        adapter.setNewData(rows);
        // Started once per loadData; each row's first read happens above, so the poll only follows
        // the tasks after that.
        handler.postDelayed(pollTasks, POLL_TIME);
    }

    /** the rows: one a channel of the device */
    protected List<Channel> getUpdateChannels() {
        return TDDataSDK.getInstance().getAllChannels(hostId);
    }

    private static boolean haveNewVersion(CloudUpdateInfo info, int chn) {
        // No info, the offer flag off, or no version list each means no new version.
        if (info == null || !info.isNewCloudUpdateEnable() || info.getVersionParas() == null) {
            return false;
        }
        for (VersionParas.VersionPara para : info.getVersionParas()) {
            // Any package type other than -1 counts as an offer, forced or not.
            if (para != null && para.getChn() == chn && para.getPackagetype() != -1) {
                return true;
            }
        }
        return false;
    }

    private void startUpgrade(UpgradeChannelListBean bean) {
        TDDataSDK.getInstance().startCloudUpgrade(hostId, bean.getChannel().getiNum(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String json) {
                // The task starts as waiting, so the next poll picks it up, and clearing the check
                // stops the update button from starting it again.
                UpgradeTaskInfo task = new UpgradeTaskInfo();
                task.setStatus(DevUpgradeStatus.WAITING.getValue());
                bean.setTaskInfo(task);
                bean.setChecked(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                // On failure the row keeps its check mark and has no task, so the next tap on the
                // update button tries again.
                BCLLog.e("startCloudUpgrade failed: " + code);
            }
        });
    }

    /** reads the device's task of the row; a finished one has the update check run again */
    private void readTask(UpgradeChannelListBean bean) {
        TDDataSDK.getInstance().getCloudUpgradeTask(hostId, bean.getChannel().getiNum(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The task's state and progress come from the "content" object; if either
                    // field is missing, the JSONException leaves the row unchanged.
                    JSONObject content = new JSONObject(json).getJSONObject("content");
                    // An existing task object is updated in place, so the row keeps the same
                    // instance across polls.
                    UpgradeTaskInfo task = bean.getTaskInfo() == null ? new UpgradeTaskInfo() : bean.getTaskInfo();
                    task.setStatus(content.getInt("status"));
                    task.setProgress(content.getInt("progress"));
                    bean.setTaskInfo(task);
                    // A successful upgrade asks for a fresh update check, but this row's offer
                    // flag is not worked out again here.
                    if (task.getStatus() == DevUpgradeStatus.UPGRADE_SUCCESS.getValue() && checkUpdateProvider != null) {
                        checkUpdateProvider.addCheckUpdateHost(hostId);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    BCLLog.e(e.getMessage());
                }
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    @Override
    public void onItemSelectedChanged(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean data) {
    }

    @Override
    public void onClickRetryBtn(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean data) {
        startUpgrade(data);
    }

    @Override
    public void onClickCancelBtn(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean data) {
        TDDataSDK.getInstance().cancelCloudUpgrade(hostId, data.getChannel().getiNum(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String json) {
                // Removing the task makes the row selectable by the update button again.
                data.setTaskInfo(null);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                // If the cancel fails, the task is read again so the row shows the device's real
                // state.
                readTask(data);
            }
        });
    }

    @Override
    public void onItemClick(DUMDevicesUpdateListAdapter.ViewHolder viewHolder, UpgradeChannelListBean data) {
        // The toggle happens only when the check box is visible, so rows the adapter hides it for
        // cannot be chosen by a tap.
        if (viewHolder.checkBtn.getVisibility() == View.VISIBLE) {
            viewHolder.checkBtn.toggle();
        }
    }

    @Override
    protected void onDetach() {
        // Removes the pending poll and any other queued message, ending the loop started in
        // loadData.
        handler.removeCallbacksAndMessages(null);
    }
}

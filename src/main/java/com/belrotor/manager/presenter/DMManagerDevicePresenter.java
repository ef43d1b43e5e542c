package com.belrotor.manager.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.syncdevice.DMDevicePayCloudUtil;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.belrotor.R;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONException;
import org.json.JSONObject;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device list's presenter: reads the hosts from TDDataSDK in the sort the user chose
 * (AppUtils' device sort type), hands them to the list, and answers the list's questions about
 * a row's host. A refresh reads the hosts again.
 */
public class DMManagerDevicePresenter {

    private final DMManagerDeviceContract.DMManagerDeviceView view;
    private final Context context;
    private final List<Host> hostList = new ArrayList<>();
    /** the update mark each listed device shows: the update check found a newer firmware */
    private final Map<String, Boolean> updateMarks = new HashMap<>();
    private boolean clickTurnOn;
    private Host clickTurnHost;
    private boolean fragmentRelease;

    public DMManagerDevicePresenter(DMManagerDeviceContract.DMManagerDeviceView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /** The first load of the list, for a logged-in account or the local devices. */
    public void initData(boolean isLogin) {
        fragmentRelease = false;
        loadHosts();
        getCloudStorageState();
    }

    /** Reads the hosts in the chosen sort and shows them (or the empty row). */
    private void loadHosts() {
        hostList.clear();
        List<Host> hosts = TDDataSDK.getInstance().getAllHostsBySortType(AppUtils.getDevSortType(context));
        if (hosts != null) {
            hostList.addAll(hosts);
        }
        readUpdateMarks(false);
        view.showHostList(new ArrayList<>(hostList));
        if (hostList.isEmpty()) {
            view.showNormalEmptyView();
        }
        view.initDevSortType(AppUtils.getDevSortType(context));
    }

    /** A pull on the list: the hosts are read again. */
    public void onMoveDownRefresh(boolean isInit) {
        loadHosts();
        view.stopRefreshLayout(0);
    }

    /** The sort chosen in the home's sort menu: saved, then the list is read in that order. */
    public void devSortByType(int sortType) {
        AppUtils.setDevSortType(context, sortType);
        loadHosts();
    }

    public int getDeviceNum() {
        return hostList.size();
    }

    public Host getHost(int position) {
        if (position < 0 || position >= hostList.size()) {
            return null;
        }
        return hostList.get(position);
    }

    public String getHostName(int position) {
        Host host = getHost(position);
        return host == null ? "" : host.getStrCaption();
    }

    public int getHostPositionByid(String hostId) {
        for (int i = 0; i < hostList.size(); i++) {
            if (hostList.get(i).getStrId() != null && hostList.get(i).getStrId().equals(hostId)) {
                return i;
            }
        }
        return -1;
    }

    private Host getHostById(String hostId) {
        int position = getHostPositionByid(hostId);
        return position == -1 ? TDDataSDK.getInstance().getHostById(hostId) : hostList.get(position);
    }

    /** A drag ended on a row: the row's host must still be there, else the list is read again. */
    public void checkDeviceExsitAtDragEndding(int position) {
        Host host = getHost(position);
        if (host == null || TDDataSDK.getInstance().getHostById(host.getStrId()) == null) {
            loadHosts();
        }
    }

    /** The rows of the hosts that are gone from the SDK since the last read are dropped. */
    public void checkLoginStatus() {
        for (Host host : hostList) {
            if (TDDataSDK.getInstance().getHostById(host.getStrId()) == null) {
                loadHosts();
                return;
            }
        }
    }

    public void onClickSetting(String hostId) {
        Host host = getHostById(hostId);
        if (host == null) {
            return;
        }
        view.jumpToDevSetting(host.getiDevTypeId(), host.getStrId(), "0");
    }

    public void onClickUpdate(String hostId, int dataSource) {
        Host host = getHostById(hostId);
        if (host == null) {
            return;
        }
        view.jumpToDevUpdate(host.getStrId(), host.getiConnType());
    }

    /** A device shared with this account shows where it comes from; an own one opens its sharing. */
    public void jumpShare(String hostId) {
        Host host = getHostById(hostId);
        if (host != null && host.isShare()) {
            view.jumpDeviceInfoCheckShareSource(host);
        } else if (host != null) {
            view.jumpShareSuccess(host);
        }
    }

    public void updateHostUseCount(String hostId) {
    }

    public void setClickTurnOn(boolean clickTurnOn) {
        this.clickTurnOn = clickTurnOn;
    }

    public boolean isClickTurnOn() {
        return clickTurnOn;
    }

    public Host getClickTurnHost() {
        return clickTurnHost;
    }

    /**
     * The power-on button of a shut-down device: a spinner shows and the device is told to turn on
     * (its soft shut-down ended); the list waits for its work state, and reads it back 20 s later
     * if none came.
     */
    public void setDevicePowerOn(String hostId) {
        clickTurnHost = getHostById(hostId);
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        clickTurnOn = clickTurnHost != null && device != null;
        if (!clickTurnOn) {
            return;
        }
        view.showProgressBar(false);
        view.sendPowerOnMsg(hostId);
        device.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean result) {
                if (!result) {
                    powerOnFailed();
                }
            }

            @Override
            public void onError(int errorCode) {
                powerOnFailed();
            }
        });
    }

    private void powerOnFailed() {
        clickTurnOn = false;
        if (!fragmentRelease) {
            view.hideProgressBar();
            view.showToast(context.getString(R.string.dm_device_power_on_failed));
        }
    }

    /** No work state came after a power-on: the device's state is read; on, its row plays, still off, the list says so. */
    public void getSoftShutDownState(final String hostId) {
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (device == null) {
            powerOnFailed();
            return;
        }
        device.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
            @Override
            public void onSuccess(int state) {
                if (state == 2) {
                    powerOnFailed();
                } else if (!fragmentRelease) {
                    clickTurnOn = false;
                    view.hideProgressBar();
                    view.turnOnSuccess(hostId);
                }
            }

            @Override
            public void onError(int errorCode) {
                powerOnFailed();
            }
        });
    }

    /** A row plays by itself when the list is shown again only if it played before. */
    public boolean isNeedAutoPlay(String hostId, int position) {
        return false;
    }

    public boolean isNeedRestart(String hostId, int position) {
        Host host = getHost(position);
        return host != null && host.getStrId() != null && host.getStrId().equals(hostId);
    }

    public void checkShowGuide(boolean isCurrentViewShow) {
    }

    public void checkChannelAndOpenVideoGuide(int position) {
    }

    public void hideDevMore(int position) {
    }

    public void destoryAPDevice(int position) {
    }

    /** The cloud storage in force on the listed devices' channels, read from the cloud: the rows' cloud badges show it. */
    public void getCloudStorageState() {
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null) {
            return;
        }
        JSONArray deviceIds = new JSONArray();
        for (Host host : hostList) {
            if (host.getChannels() != null) {
                for (Channel channel : host.getChannels()) {
                    deviceIds.put(channel.getStrId());
                }
            }
        }
        provider.getCloudOrderActive("CLOUD_DISK", deviceIds.toString(), false, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActive response) {
                DMDevicePayCloudUtil.setHostPayState(response.getContent());
                if (!fragmentRelease) {
                    view.showHostList(new ArrayList<>(hostList));
                }
            }

            @Override
            public void getActiveFail(int resultCode) {
            }
        });
    }

    public void setP2PAlarmPushEnable(String hostId) {
    }

    public void onVideoPlayError(int errorCode) {
    }

    /** A share changed (a push): the list is read again, as the share state comes with the hosts. */
    public void refershShareHost(String eventType, String hostId, int picType) {
        loadHosts();
    }

    public void updateShareHost() {
    }

    /**
     * The activation dialog's Sure: the device, logged on with the user given and the login its
     * list holds, takes the new password (setting 90, as the activation screens write it); once
     * activated it is logged on with that password and its row plays.
     */
    public void modifyDeviceUserPassword(final Host host, final String userName, final String password) {
        if (host == null) {
            return;
        }
        LogonHostInfo logonInfo = new LogonHostInfo();
        logonInfo.type = 1;
        logonInfo.nvs_ip = host.getStrAddress();
        logonInfo.port = host.getiPort();
        logonInfo.username = userName;
        logonInfo.password = host.getPassword();
        final int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), Enum.ConnType.DDNS.getValue(), 0, logonInfo);
        DeviceActivation activation = new DeviceActivation();
        activation.activation = 1;
        activation.password = password;
        final long[] activationFd = {-1};
        activationFd[0] = BusinessController.getInstance().sdkSetconfigEx(logonFd, 1, 90, activation,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String json, int headType, int msgType) {
                        if (fd != activationFd[0]) {
                            return;
                        }
                        BusinessController.getInstance().sdkLogoffHost(logonFd);
                        boolean success = false;
                        try {
                            success = json != null && new JSONObject(json).getInt("ret") == 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!fragmentRelease) {
                            activated(host.getStrId(), userName, password, success);
                        } else if (success) {
                            com.mobile.common.vo.Host saved = BusinessController.getInstance().getHostById(host.getStrId());
                            if (saved != null) {
                                saved.setPassword(password);
                                BusinessController.getInstance().modifyLocalP2PHostEx(saved);
                            }
                        }
                    }
                }));
        if (activationFd[0] == -1 || BusinessController.getInstance().startTask(activationFd[0]) != 0) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            view.showToast(context.getString(R.string.dev_activation_failed));
            return;
        }
        view.showProgressBar(false);
    }

    /** The activation's answer: activated, the account's list takes the new password (as the edit screen writes a corrected one) and the device is logged on with it; its row takes the state and login it reads now, and plays. */
    private void activated(String hostId, String userName, String password, boolean success) {
        view.hideProgressBar();
        com.mobile.common.vo.Host saved = success ? BusinessController.getInstance().getHostById(hostId) : null;
        if (saved != null) {
            saved.setPassword(password);
            BusinessController.getInstance().modifyLocalP2PHostEx(saved);
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (success && host != null) {
            TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(hostId));
            boolean p2p = host.getiConnType() == Enum.ConnType.P2P.getValue();
            success = TDEasySDK.getInstance().createEasyDevice(hostId, p2p ? Enum.ConnType.P2P.getValue() : Enum.ConnType.DDNS.getValue(), p2p
                    ? TDDevConnInfo.getP2PDeviceInfo("", hostId, userName, password)
                    : TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), userName, password, host.getiSubConnType())) != null;
        }
        view.showToast(context.getString(success ? R.string.dev_activation_success : R.string.dev_activation_failed));
        Host listed = getHost(getHostPositionByid(hostId));
        if (success && listed != null && host != null) {
            listed.setConnectStatus(host.getConnectStatus());
            listed.setUsername(host.getUsername());
            listed.setPassword(host.getPassword());
            view.turnOnSuccess(hostId);
        }
    }

    public void startConnectWifi(Host host, String ssid, String password, DMManagerDeviceContract.ConnectApCallback callback) {
    }

    public boolean isFragmentRelease() {
        return fragmentRelease;
    }

    /** Back on the list: a row whose update mark changed meanwhile (an update done) is drawn again. */
    public void onResume() {
        readUpdateMarks(true);
    }

    /** Reads each listed device's update mark, a device not checked yet (added since) checked first; with redraw, a row whose mark changed is drawn again. */
    private void readUpdateMarks(boolean redraw) {
        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        for (int i = 0; provider != null && i < hostList.size(); i++) {
            String hostId = hostList.get(i).getStrId();
            if (provider.getCloudUpdateInfoByDeviceId(hostId) == null) {
                provider.addCheckUpdateHost(hostId);
            }
            CloudUpdateInfo info = provider.getCloudUpdateInfoByDeviceId(hostId);
            boolean hasNew = info != null && info.isNewCloudUpdateEnable();
            Boolean shown = updateMarks.put(hostId, hasNew);
            if (redraw && shown != null && shown != hasNew) {
                view.updateHostListItem(i);
            }
        }
    }

    public void onPause() {
    }

    public void onDetach() {
        fragmentRelease = true;
    }
}

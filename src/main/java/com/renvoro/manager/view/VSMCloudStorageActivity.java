/*
 * Lists the user's cloud-storage devices with their subscription records and sends taps to the
 * buy, extend, transfer and cloud-settings screens. On load, an RxJava task on a computation
 * thread turns the SDK host list into VSMCloudStorageGroup models: one list of every supported
 * host, and one list for display that holds either every host or the single host named in the
 * intent. The task also collects device ids from the full list, and the presenter requests
 * activation records for them. onGetActiveSuccess attaches each record as a VSMActive to the
 * matching group or child in both lists and refreshes the adapter. A RefreshCloudMessage on the
 * EventBus clears those records and requests them again, while the area's payment channels decide
 * which purchase screen the callbacks open.
 */
package com.renvoro.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.manager.adapter.CloudStorageAdapter;
import com.renvoro.manager.bean.VSMActive;
import com.renvoro.manager.bean.VSMCloudStorageChild;
import com.renvoro.manager.bean.VSMCloudStorageGroup;
import com.renvoro.manager.presenter.VSMCloudStoragePresenter;
import com.renvoro.transferrecord.view.VSMCloudStorageTransferListActivity;
import com.renvoro.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other modules can open it; whether the intent carries
 * a hostId extra decides between listing every host and listing one.
 */
@Route(path = "/renvoro/manager/CloudStorageActivity")
public class VSMCloudStorageActivity extends BaseActivity implements VSMCloudStorageContract.VSMCloudStorageView, View.OnClickListener {

    private VSMCloudStoragePresenter mPresenter;
    private LinearLayout llBack;
    private WebView wvCloudStorage;
    private ExpandableListView lvCloudStorage;
    private ScrollView svCloudStorage;
    private LinearLayout llNoData;
    private TextView tvTransferRecord;
    /**
     * Groups bound to the adapter, built by getGroupDevice inside the loading task; null until
     * that task has run, so code that reads it must run after onNext or check for null as
     * refresh_cloud does.
     */
    private List<VSMCloudStorageGroup> vsmCloudStorageGroups;
    /**
     * 设备id
     */
    private String hostId = null;
    /**
     * 通道id
     */
    private String channelId = null;
    /**
     * Integer device type from the intent, -1 when absent; getGroupDevice compares it with
     * NetVideoServer and copies it onto single-device groups instead of the host's own type.
     */
    private int deviceType = -1;
    private int connType = -1;
    /**
     * 判断是否需要全部通道或者单通道
     */
    private boolean isShouldAllHost = true;
    /**
     * 阿里设备
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    private LinearLayout llWvCloudStorage;
    /**
     * false则展示购买页，true展示云充值(是否仅支持云充值卡充值)
     */
    private boolean isOnlyCloudStorageCard = false;
    /**
     * Payment methods allowed in the current area, replaced in loadData from the area's domain
     * abbreviation and handed to the package-selection screen as a Serializable extra; stays an
     * empty list when no area config is found.
     */
    private List<Integer> payChannel = new ArrayList<>();
    /**
     * Channel number from the intent, -1 meaning every channel; any other value makes
     * getGroupDevice keep only the channel whose getiNum() equals it, e.g. 3 keeps just the
     * channel numbered 3.
     */
    private int channelNum;
    private CloudStorageAdapter cloudStorageAdapter;
    /**
     * Subscription of the loading task; disposed before each new subscribe in loadData and in
     * onDestroy, so a result arriving after the activity ends is not delivered.
     */
    private Disposable disposable;
    private int productType;

    @Override
    protected void initVariables() {
        // The presence of the hostId extra, not its value, turns on single-host mode; channelId,
        // deviceType and channelNum are read either way and default to null or -1.
        Intent intent = getIntent();
        if (intent.hasExtra("hostId")) {
            isShouldAllHost = false;
            hostId = intent.getStringExtra("hostId");
        }
        channelId = intent.getStringExtra("channelId");
        deviceType = intent.getIntExtra("deviceType", -1);
        channelNum = intent.getIntExtra("channelNum", -1);
    }

    @Override
    protected void initPresenter() {
        // The activity serves as the contract's view, so the presenter reports fetched records
        // through onGetActiveSuccess.
        mPresenter = new VSMCloudStoragePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmcloud_storage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is needed for refresh_cloud to receive RefreshCloudMessage and is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        llBack = findViewById(R.id.ll_back);
        tvTransferRecord = findViewById(R.id.tv_transfer_record);
        lvCloudStorage = findViewById(R.id.lv_cloud_storage);
        llWvCloudStorage = findViewById(R.id.ll_wv_cloud_storage);
        wvCloudStorage = findViewById(R.id.wv_cloud_storage);
        svCloudStorage = findViewById(R.id.sv_cloud_storage);
        llNoData = findViewById(R.id.ll_public_no_data);

    }

    /**
     * 从所有云存储中获取同类型网络类型的
     */
    private List<VSMCloudStorageGroup> getCloudStorageByDeviceType(String hostId) {
        // Builds the candidate list for the transfer screen: a group qualifies only when its host
        // has the same connection type as hostId's host and that type is ALI or P2PPRO; P2PPRO
        // groups must also pass PayCloudUtils.isCommodityType for the two hosts. Example: source
        // host ALI, group host P2PPRO gives no match.
        List<VSMCloudStorageGroup> mAllCloudStorage = new ArrayList<>();
        // Before the first load vsmAllCloudStorage is null, so an empty list is returned.
        if (vsmAllCloudStorage == null) {
            return mAllCloudStorage;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // This local connection type shadows the connType field.
        int connType = host.getiConnType();

        for (int i = 0; i < vsmAllCloudStorage.size(); i++) {
            VSMCloudStorageGroup group = vsmAllCloudStorage.get(i);
            Host groupHost = TDDataSDK.getInstance().getHostById(group.getHostId());
            if (connType == groupHost.getiConnType() && connType == ConnType.ALI.getValue()) {
                mAllCloudStorage.add(group);
            }
            if (connType == groupHost.getiConnType() && connType == ConnType.P2PPRO.getValue()) {
                if (PayCloudUtils.isCommodityType(host, groupHost)) {
                    mAllCloudStorage.add(group);
                }
            }
        }
        return mAllCloudStorage;
    }

    /**
     * Every supported host as groups, whatever the mode; source of the id list sent to the
     * presenter and of the transfer candidates. Built as separate objects from
     * vsmCloudStorageGroups, so records must be written into both.
     */
    private List<VSMCloudStorageGroup> vsmAllCloudStorage;

    /**
     * Cold Observable created once per activity; each subscribe reruns the builders on the
     * computation scheduler and delivers results on the main thread, where initViewData may touch
     * views.
     */
    Observable<ArrayList<String>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
        @Override
        public void subscribe(ObservableEmitter<ArrayList<String>> e) throws Exception {
            // The full list must exist before getDeviceIds reads it; ids are taken from it even in
            // single-host mode, so records may be fetched for hosts that are not displayed.
            vsmAllCloudStorage = getAllDevice();
            // In all-host mode getGroupDevice calls getAllDevice again, producing a second,
            // independent set of group objects with the same content.
            vsmCloudStorageGroups = getGroupDevice();
            ArrayList<String> deviceIds = getDeviceIds(vsmAllCloudStorage);
            e.onNext(deviceIds);
            e.onComplete();
        }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

    @Override
    protected void loadData() {
        // The dialog is hidden in onNext or onError.
        showMyProgressDialog();
        // Drops any earlier subscription so two loads never write the shared lists at once.
        if (disposable != null) disposable.dispose();
        observable.subscribe(new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ArrayList<String> value) {
                hiddenProgressDialog();
                if (value == null) {
                    BCLLog.a("VSMCloudStorageActivity getDeviceIds observable is error");
                    return;
                }
                // Records are requested first, then initViewData binds the groups; the records are
                // attached later through onGetActiveSuccess, which calls notifyDataSetChanged on
                // the adapter created here.
                if (mPresenter != null) mPresenter.onGetActive(value);
                initViewData();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the dialog is hidden, so no adapter is bound and the list stays
                // as laid out.
                hiddenProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
        // Runs right after subscribe, on the main thread, without waiting for the loading task, so
        // the payment flags are set before the list can be tapped.
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config != null && !TextUtils.isEmpty(config.getDomainAbbreviation())) {
            payChannel = PayCloudUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
            // Card-only mode needs exactly one channel and that channel must be the recharge card:
            // [RECH_CARD] sets the flag, [RECH_CARD, another method] leaves it false.
            if (payChannel != null && payChannel.size() == 1 && payChannel.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                // 云充值卡
                isOnlyCloudStorageCard = true;
            }
        }
    }

    private void initViewData() {
        // cloud storage
        String cloudPromotionalAdUrl = PayConstant.getCloudPromotionalAdUrl(VSMCloudStorageActivity.this);
        // The WebView is configured and loaded only for a non-empty URL that UrlUtils accepts;
        // otherwise it stays blank, and its container's visibility is set separately below.
        if (!TextUtils.isEmpty(cloudPromotionalAdUrl) && UrlUtils.isUrlValid(cloudPromotionalAdUrl)) {
            wvCloudStorage.loadUrl(cloudPromotionalAdUrl);
            WebSettings webSettings = wvCloudStorage.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Maps screen density to zoom: ldpi gives CLOSE, mdpi gives MEDIUM and every other
            // density gives FAR; e.g. 320 dpi gives FAR. The MEDIUM start value is replaced in
            // every branch.
            int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW: // ldpi 120
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM: // mdpi 160
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH: // hdpi 240
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XHIGH: // xhdpi 320
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH: // xxhdpi 480
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            webSettings.setDefaultZoom(zoomDensity);
            // 支持加载更多https图片
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Returning true after loading the URL into the same view keeps link taps inside this
            // WebView instead of handing them to another app.
            wvCloudStorage.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

        // A null indicator removes the default expand arrow from group rows.
        lvCloudStorage.setGroupIndicator(null);
        // The callbacks fire from rows of vsmCloudStorageGroups; each one logs a statistics event
        // and then opens a screen through ARouter.
        cloudStorageAdapter = new CloudStorageAdapter(this, vsmCloudStorageGroups, new CloudStorageAdapter.OnClickCallBack() {
            @Override
            public void onBuy(int productType, String deviceId, String deviceType, String hostId, boolean haveUsing) {
                StatisticManager.getInstance().onEvent(context, "VSM_onClick_Buy_cloud_storage");
                // This deviceType is the adapter's String argument, which shadows the int field;
                // ALI devices always go to package selection, and other devices go to
                // recharge-card activation only in card-only mode.
                if (deviceType.equals(DEVICE_TYPE_ALI)) {
                    Bundle bundle = new Bundle();
                    // Passed as a Bundle because ARouter's typed with-methods take no List; the
                    // package screen reads it as the "payChannel" extra.
                    bundle.putSerializable("payChannel", (Serializable) payChannel);
                    ARouter.getInstance()
                            .build("/renvoro/buy/VSMSelectPackageActivity")
                            .with(bundle)
                            .withString("deviceId", deviceId)
                            .withString("deviceType", deviceType)
                            .withString("hostId", hostId)
                            .withString("pkuType", "CLOUD_DISK")
                            .withInt("productType", productType)
                            .withBoolean("isHaveUsing", haveUsing)
                            .navigation(VSMCloudStorageActivity.this);

                } else {
                    if (isOnlyCloudStorageCard) {
                        ARouter.getInstance()
                                .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", deviceId)
                                .withString("deviceType", deviceType)
                                .withString("hostId", hostId)
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", productType)
                                .withBoolean("isHaveUsing", haveUsing)
                                .navigation(VSMCloudStorageActivity.this);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("payChannel", (Serializable) payChannel);
                        ARouter.getInstance()
                                .build("/renvoro/buy/VSMSelectPackageActivity")
                                .with(bundle)
                                .withString("deviceId", deviceId)
                                .withString("deviceType", deviceType)
                                .withString("hostId", hostId)
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", productType)
                                .withBoolean("isHaveUsing", haveUsing)
                                .navigation(VSMCloudStorageActivity.this);
                    }
                }
            }

            @Override
            public void onExtended(int productType, String deviceId, String deviceType, String hostId, boolean haveUsing) {
                StatisticManager.getInstance().onEvent(context, "VSM_onClick_Extend_cloud_storage");
                // Extending asks for confirmation first; the screen is chosen in
                // showExtendedDialog.
                showExtendedDialog(deviceId, deviceType, hostId, haveUsing);
            }

            @Override
            public void onTransfer(VSMActive active, String deviceId, String deviceType, String hostId) {
                StatisticManager.getInstance().onEvent(context, "VSM_onClick_Transfer_cloud_storage");
                ARouter.getInstance()
                        .build("/renvoro/transfer/view/VSMTransferActivity")
                        .withString("deviceId", deviceId)
                        .withString("deviceType", deviceType)
                        .withString("hostId", hostId)
                        .withObject("vsmCloudStorageGroups", getCloudStorageByDeviceType(hostId))
                        .withObject("vsmActive", active)
                        .navigation(VSMCloudStorageActivity.this);
            }

            @Override
            public void onCloudSet(String deviceName, String deviceTypeStr, String channelId, int channelNo, boolean hostId) {
                // Opens cloud settings for one channel by name, type caption, channel id and
                // channel number.
                ARouter.getInstance()
                        .build("/renvoro/cloud/VSMCloudSetActivity")
                        .withString("deviceName", deviceName)
                        .withString("deviceTypeStr", deviceTypeStr)
                        .withString("channelId", channelId)
                        .withInt("channelNo", channelNo)
                        .navigation(VSMCloudStorageActivity.this);
            }
        });
        lvCloudStorage.setAdapter(cloudStorageAdapter);
        // Keeps at most one group open: the expanded group is marked open, every other group is
        // marked closed and, if it has children, collapsed, then the adapter redraws the open
        // flags.
        lvCloudStorage.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < vsmCloudStorageGroups.size(); i++) {
                    if (i == groupPosition) {
                        vsmCloudStorageGroups.get(i).setOpen(true);
                    } else {
                        vsmCloudStorageGroups.get(i).setOpen(false);
                        if (vsmCloudStorageGroups.get(i).getVsmCloudStorageChilds().size() > 0) {
                            lvCloudStorage.collapseGroup(i);
                        }
                    }
                }
                cloudStorageAdapter.notifyDataSetChanged();
            }
        });

        // In single-host mode getGroupDevice yields at most one group, so this expands it and its
        // channels show at once.
        if (!isShouldAllHost) {
            for (int i = 0; i < cloudStorageAdapter.getGroupCount(); i++) {
                lvCloudStorage.expandGroup(i);
            }
        }

        // An empty or missing list shows the no-data view in place of the scroll view.
        if (vsmCloudStorageGroups == null || vsmCloudStorageGroups.isEmpty()) {
            svCloudStorage.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            svCloudStorage.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }
        // The promotional WebView container is hidden when the build supports international cloud
        // and shown otherwise, whether or not a URL was loaded.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            llWvCloudStorage.setVisibility(View.GONE);
        } else {
            llWvCloudStorage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Confirmation dialog for extending a subscription; onOk routes like onBuy's non-ALI branch,
     * and onCancel does nothing.
     */
    private void showExtendedDialog(String deviceId, String deviceType, String hostId, boolean haveUsing) {
        new AssAlertDialog(VSMCloudStorageActivity.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                // The product type is looked up at confirm time rather than taken from the
                // adapter; -1 is sent when the host is no longer known to the SDK.
                int productType = host == null ? -1 : host.getProductType();
                if (isOnlyCloudStorageCard) {
                    ARouter.getInstance()
                            .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                            .withString("deviceId", deviceId)
                            .withString("deviceType", deviceType)
                            .withString("hostId", hostId)
                            .withString("pkuType", "CLOUD_DISK")
                            .withInt("productType", productType)
                            .withBoolean("isHaveUsing", haveUsing)
                            .navigation(VSMCloudStorageActivity.this);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payChannel", (Serializable) payChannel);
                    ARouter.getInstance()
                            .build("/renvoro/buy/VSMSelectPackageActivity")
                            .with(bundle)
                            .withString("deviceId", deviceId)
                            .withString("deviceType", deviceType)
                            .withString("hostId", hostId)
                            .withString("pkuType", "CLOUD_DISK")
                            .withInt("productType", productType)
                            .withBoolean("isHaveUsing", haveUsing)
                            .navigation(VSMCloudStorageActivity.this);
                }
            }

            @Override
            public void onCancel() {

            }
        },
                BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.vsm_sure_extended),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure)
        ).show();
    }

    /**
     * A group without children contributes its own channelId (first channel id or host id); a
     * group with children contributes each child's id. Example: an NVR with 4 channels and one IPC
     * give 5 ids; duplicates are not removed.
     */
    private ArrayList<String> getDeviceIds(List<VSMCloudStorageGroup> vsmAllCloudStorage) {
        ArrayList<String> deviceIds = new ArrayList<>();
        for (int i = 0; i < vsmAllCloudStorage.size(); i++) {
            VSMCloudStorageGroup group = vsmAllCloudStorage.get(i);
            List<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
            if (vsmCloudStorageChilds == null || vsmCloudStorageChilds.isEmpty()) {
                deviceIds.add(group.getChannelId());
            } else {
                for (int j = 0; j < vsmCloudStorageChilds.size(); j++) {
                    VSMCloudStorageChild vsmCloudStorageChild = vsmCloudStorageChilds.get(j);
                    deviceIds.add(vsmCloudStorageChild.getDeviceId());
                }
            }
        }
        return deviceIds;
    }

    /**
     * 存储为VSMCloudStorageGroup用于获取激活状态
     */
    private List<VSMCloudStorageGroup> getGroupDevice() {
        // In all-host mode this returns a fresh copy of getAllDevice; in single-host mode it
        // returns one group for hostId, or none when the SDK has no such host.
        List<VSMCloudStorageGroup> vsmCloudStorageGroups = new ArrayList<>();
        if (isShouldAllHost) {
            vsmCloudStorageGroups.addAll(getAllDevice());
        } else {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            // && binds tighter than ||, so an NVR device type alone picks the multi-channel
            // branch; otherwise the host needs at least two channels and must not be a binocular
            // single-pay device.
            if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()
                    || host != null && host.getChannels().size() >= 2
                    && !PayCloudUtils.isBinocularSinglePayDeviceById(hostId)) {//NVR和双筒
                if (host != null) {
                    VSMCloudStorageGroup group = new VSMCloudStorageGroup();
                    group.setHostId(host.getStrId());
                    group.setDeviceType(host.getiDevTypeId());
                    group.setProductType(host.getProductType());
                    group.setDeviceTypeStr(host.getStrDevTypeCaption());
                    group.setDeviceName(host.getStrCaption());
                    group.setVsmActives(new ArrayList<>());
                    // Opened by default because this single group is expanded in initViewData.
                    group.setOpen(true);
                    ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = new ArrayList<>();
                    List<Channel> channels = host.getChannels();
                    // When no channel has the requested number, the group ends up with no
                    // children.
                    if (this.channelNum != -1) {
                        for (int j = 0; j < channels.size(); j++) {
                            Channel channel = channels.get(j);
                            if (channel.getiNum() == this.channelNum) {
                                VSMCloudStorageChild vsmCloudStorageChild = new VSMCloudStorageChild();
                                vsmCloudStorageChild.setDeviceId(channel.getStrId());
                                vsmCloudStorageChild.setDeviceName(channel.getStrCaption());
                                vsmCloudStorageChild.setVsmActives(new ArrayList<>());
                                vsmCloudStorageChilds.add(vsmCloudStorageChild);
                                // Stops at the first match, so at most one child is added.
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < channels.size(); j++) {
                            Channel channel = channels.get(j);
                            VSMCloudStorageChild vsmCloudStorageChild = new VSMCloudStorageChild();
                            vsmCloudStorageChild.setDeviceId(channel.getStrId());
                            vsmCloudStorageChild.setDeviceName(channel.getStrCaption());
                            vsmCloudStorageChild.setVsmActives(new ArrayList<>());
                            vsmCloudStorageChilds.add(vsmCloudStorageChild);
                        }
                    }
                    group.setVsmCloudStorageChilds(vsmCloudStorageChilds);
                    vsmCloudStorageGroups.add(group);

                }
            } else {//单个设备
                if (host != null) {
                    VSMCloudStorageGroup group = new VSMCloudStorageGroup();
                    group.setHostId(host.getStrId());
                    // Single devices key their records on the intent's channelId, which
                    // setCloudStates compares with each record's device id.
                    group.setChannelId(channelId);
                    group.setDeviceType(deviceType);
                    group.setProductType(host.getProductType());
                    group.setDeviceTypeStr(host.getStrDevTypeCaption());
                    group.setDeviceName(host.getStrCaption());
                    group.setVsmActives(new ArrayList<>());
                    group.setOpen(true);
                    group.setVsmCloudStorageChilds(new ArrayList<>());
                    vsmCloudStorageGroups.add(group);
                }
            }
        }
        return vsmCloudStorageGroups;
    }

    /**
     * vsmCloudStorageGroups存储为VSMCloudStorageGroup用于获取激活状态
     */
    private ArrayList<VSMCloudStorageGroup> getAllDevice() {
        // Hosts come in the order returned by DeviceManagerUtils.syncHostSortToLocal; a null
        // result yields an empty list.
        ArrayList<VSMCloudStorageGroup> vsmCloudStorageGroups = new ArrayList<>();
        List<Host> hosts = DeviceManagerUtils.getInstance().syncHostSortToLocal(TDDataSDK.getInstance().getHosts());
        if (hosts == null) return vsmCloudStorageGroups;
        for (int k = 0; k < hosts.size(); k++) {
            // checkIsShowSupportDevice rejects null, bind status 2 and hosts without cloud
            // support.
            if (!checkIsShowSupportDevice(hosts.get(k))) continue;
            Host host = hosts.get(k);
            if (host == null) continue;
            // 未知设备根据产品型号判断是否为NVR
            if (host.getiDevTypeId() == TDEnumeration.DevType.UnKnownType.getValue()) {
                boolean isNvr = "NVR".equalsIgnoreCase(AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(host.getProductKey()));
                if (isNvr) {
                    host.setiDevTypeId(TDEnumeration.DevType.NetVideoServer.getValue());
                } else {
                    host.setiDevTypeId(TDEnumeration.DevType.IpCamera.getValue());
                }
            }
            // Only NVR and IPC hosts become groups; since unknown types were resolved above, other
            // known types are skipped.
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ||//NVR
                    host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {//IPC
                VSMCloudStorageGroup group = new VSMCloudStorageGroup();
                group.setHostId(host.getStrId());
                group.setProductType(host.getProductType());
                group.setDeviceType(host.getiDevTypeId());
                group.setDeviceTypeStr(host.getStrDevTypeCaption());
                group.setDeviceName(host.getStrCaption());
                group.setVsmActives(new ArrayList<>());
                // Closed by default, so groups only expand when the user taps them.
                group.setOpen(false);
                ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = new ArrayList<>();
                List<Channel> channels = host.getChannels();
                // As in getGroupDevice, && binds first: NVRs, and binocular devices that are not
                // single-pay, get one child per channel.
                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ||//NVR
                        TDDataSDK.getInstance().isBinocularDevice(host)
                                && !PayCloudUtils.isBinocularSinglePayDevice(host)) {//非单个支付设备，双筒,
                    //  NVR和双筒
                    for (int j = 0; j < channels.size(); j++) {
                        Channel channel = channels.get(j);
                        VSMCloudStorageChild vsmCloudStorageChild = new VSMCloudStorageChild();
                        vsmCloudStorageChild.setDeviceId(channel.getStrId());
                        vsmCloudStorageChild.setDeviceName(channel.getStrCaption());
                        vsmCloudStorageChild.setVsmActives(new ArrayList<>());
                        vsmCloudStorageChilds.add(vsmCloudStorageChild);
                    }
                } else {//单个设备
                    // Single devices keep no children and store their first channel's id as the
                    // group channelId, falling back to the host id when there are no channels.
                    if (!channels.isEmpty()) {
                        group.setChannelId(channels.get(0).getStrId());
                    } else {
                        group.setChannelId(host.getStrId());
                    }
                }
                group.setVsmCloudStorageChilds(vsmCloudStorageChilds);
                vsmCloudStorageGroups.add(group);
            }
        }
        return vsmCloudStorageGroups;
    }

    /**
     * 是否是需要展示的设备
     *
     * @param host 设备实例
     * @return 是否需要显示
     */
    private boolean checkIsShowSupportDevice(Host host) {
        if (host == null) return false;
        // Hosts with bind status 2 are left out of every list.
        if (host.getBindStatus() == 2) return false;
        return PayCloudUtils.isDeviceSupportCloud(host);
    }

    @Override
    public void onGetActiveSuccess(ResponseActive responseActive) {
        // Both scheduling steps use the main thread, so the lists are changed on the same thread
        // that the adapter reads them from.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                final ArrayList<ResponseActive.ContentBean> contentBeans = responseActive.getContent();
                // The display list and the full list hold separate objects, so each gets its own
                // copy of every matching record; groupId and childId are positions within the list
                // being filled.
                setCloudStates(contentBeans, vsmCloudStorageGroups);
                setCloudStates(contentBeans, vsmAllCloudStorage);
                e.onNext(0);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer value) {
                        // Redraws rows with the newly attached records; the adapter was created in
                        // initViewData.
                        cloudStorageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showToast(int errorMessage) {

    }

    private void tranActiveToMap(ResponseActive responseActive) {
        responseActive.getContent();
    }

    /**
     * Copies the record's lifecycle as duration and its record type; does nothing when either
     * argument is null.
     */
    private void parseExtInfo(VSMActive mVsmActive, ResponseActive.ContentBean.ExtBean extBean) {
        if (mVsmActive != null && extBean != null) {
            mVsmActive.setDuration(extBean.getLifeCycle());
            mVsmActive.setRecordType(extBean.getRecordType());
        }
    }

    /**
     * Matches every record against every group: childless groups match on host id plus group
     * channelId, other groups on host id plus each child's device id. Example: record host H,
     * device C2 against group H with children C1, C2 adds an active with childId 1 to C2. Records
     * are appended, so callers clear old ones first.
     */
    private void setCloudStates(ArrayList<ResponseActive.ContentBean> contentBeans, List<VSMCloudStorageGroup> vsmCloudStorageGroups) {
        for (int i = 0; i < contentBeans.size(); i++) {
            ResponseActive.ContentBean contentBean = contentBeans.get(i);
            for (int j = 0; j < vsmCloudStorageGroups.size(); j++) {
                VSMCloudStorageGroup group = vsmCloudStorageGroups.get(j);
                ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
                if (vsmCloudStorageChilds == null || vsmCloudStorageChilds.size() == 0) {
                    if (contentBean.getExt().getHostId().equals(group.getHostId()) &&
                            contentBean.getExt().getDeviceId().equals(group.getChannelId())) {
                        ArrayList<VSMActive> actives = group.getVsmActives();
                        VSMActive active = new VSMActive();
                        active.setGroupId(j);
                        // -1 marks a record that belongs to the group itself rather than to a
                        // child.
                        active.setChildId(-1);
                        active.setOrderId(contentBean.getOrderId());
                        parseExtInfo(active, contentBean.getExt());
                        active.setPackageState(contentBean.getExt().getExpired());
                        active.setStartTime(contentBean.getExt().getStartTime());
                        active.setEndTime(contentBean.getExt().getEndTime());
                        actives.add(active);
                    }
                } else {
                    for (int k = 0; k < vsmCloudStorageChilds.size(); k++) {
                        VSMCloudStorageChild vsmCloudStorageChild = vsmCloudStorageChilds.get(k);
                        if (contentBean.getExt().getHostId().equals(group.getHostId()) &&
                                contentBean.getExt().getDeviceId().equals(vsmCloudStorageChild.getDeviceId())) {
                            ArrayList<VSMActive> actives = vsmCloudStorageChild.getVsmActives();
                            VSMActive active = new VSMActive();
                            active.setGroupId(j);
                            active.setChildId(k);
                            active.setOrderId(contentBean.getOrderId());
                            parseExtInfo(active, contentBean.getExt());
                            active.setPackageState(contentBean.getExt().getExpired());
                            active.setStartTime(contentBean.getExt().getStartTime());
                            active.setEndTime(contentBean.getExt().getEndTime());
                            actives.add(active);

                        }
                    }
                }
            }
        }
    }

    @Override
    protected void addListener() {
        // Back and transfer-record clicks are handled in onClick.
        llBack.setOnClickListener(this);
        wvCloudStorage.setOnClickListener(this);
        // 云存储转移记录
        findViewById(R.id.ll_transfer_record).setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its work when the activity detaches.
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            // Closes this screen.
            finish();
        } else if (id == R.id.ll_transfer_record) {
            StatisticManager.getInstance().onEvent(context, "VSM_onClick_Transfer_List");
            // Opens the list of past cloud-storage transfers.
            VSMCloudStorageTransferListActivity.startActivity(VSMCloudStorageActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage refreshCloudMessage) {
        // Ignores events that arrive before the first load has built both lists.
        if (vsmCloudStorageGroups == null || vsmAllCloudStorage == null) return;
        // Clearing first keeps records from being duplicated when setCloudStates appends the
        // refetched ones; the same group objects stay bound to the adapter.
        clearCloudStorageList(vsmCloudStorageGroups);
        clearCloudStorageList(vsmAllCloudStorage);
        // Ids come from the full list, matching the first load, and onGetActiveSuccess refills
        // both lists.
        ArrayList<String> deviceIds = getDeviceIds(vsmAllCloudStorage);
        if (mPresenter != null)
            mPresenter.onGetActive(deviceIds);
    }

    /**
     * 清空云存储状态
     */
    private void clearCloudStorageList(List<VSMCloudStorageGroup> vsmCloudStorageGroups) {
        // Relies on every group having a non-null child list, which getAllDevice and
        // getGroupDevice always set.
        for (int i = 0; i < vsmCloudStorageGroups.size(); i++) {
            ArrayList<VSMActive> actives = vsmCloudStorageGroups.get(i).getVsmActives();
            if (actives != null) actives.clear();
            //清空子设备的云存储状态
            ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = vsmCloudStorageGroups.get(i).getVsmCloudStorageChilds();
            for (int k = 0; k < vsmCloudStorageChilds.size(); k++) {
                ArrayList<VSMActive> mActives = vsmCloudStorageChilds.get(k).getVsmActives();
                if (mActives != null) mActives.clear();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops the loading task from delivering into a destroyed activity.
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
        //注销事件
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the channels of one host so the user can pick which to share with another user, then
 * routes to the phone-share screen with the chosen set. The intent supplies the host id and the
 * isAli flag, and that flag picks which presenter call loads the list and which free-share limit
 * applies. The presenter answers through the view callbacks: getShareChannelsUserSuccess builds or
 * refills mShareChannelSelects and the adapter, and may request paid-capacity data, which
 * getActiveSuccess merges into the same list. Event-bus messages either reload the list after a
 * 500 ms delay or close the screen after a successful share. initVariables must run before
 * loadData, because loadData needs mHostId.
 */
package com.braleria.sharedeviceAliAndPro.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelSelect;
import com.braleria.sharedeviceAliAndPro.adapter.SMsharedeviceAliAndProAdapter;
import com.braleria.sharedeviceAliAndPro.contract.SMsharedeviceAliAndProContract;
import com.braleria.sharedeviceAliAndPro.presenter.SMsharedeviceAliAndProPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, so list data reaches this screen only through the contract
 * callbacks below. One onClick handles every toolbar and selection control.
 */
@Route(path = "/sharemodule/share/SMsharedeviceAliAndProActivity")
public class SMsharedeviceAliAndProActivity extends BaseActivity implements SMsharedeviceAliAndProContract.SMShareDeviceAliAndProView, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbRight;
    private ImageView mIvTbRight;
    private TextView mTvHostName;
    private CheckBox mCaAll;
    private ImageView imgCaAll;
    private RecyclerView mRv;
    private TextView mTvShare;
    private ConstraintLayout clEmpty;
    private LinearLayout mLlHost;
    private TextView tvTitleWorn;
    /**
     * Replaced with a new instance on every successful load, and the listener is attached again
     * each time.
     */
    private SMsharedeviceAliAndProAdapter mAdapter;

    /**
     * Set only by getShareChannelsUserSuccess, so it stays null until the first load returns.
     * Until then the toolbar's right button and the share button do nothing.
     */
    private Host mHost;
    private String mHostId;

    /**
     * Null until the first non-empty load. After that the same list instance is kept and refilled
     * in place, so selection code and the adapter keep working on one object.
     */
    private List<ShareChannelSelect> mShareChannelSelects;

    private SMsharedeviceAliAndProPresenter presenter;
    /**
     * Default 8. It is overwritten by getFreeShareCount from the app config. Because the field is
     * static, a value set by one instance stays for later instances and for any other reader.
     */
    public static int FreeMaxShareCount = 8;//免费版最多可分享用户数
    /**
     * Replaced in loadData by presenter.getLimitShareNum when the presenter says the host needs a
     * limit. dealShareLimit then checks against that same number on the non-Ali path.
     */
    public static int FreeMaxShareCountForP2PPro = 8;//非阿里设备免费版最多可分享用户数
    /**
     * True when every listed channel is selected. setIsAllSelected recomputes it, and the
     * select-all controls flip it.
     */
    private boolean mIsSelectedAll = false;
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";

    private String selectMode;
    /**
     * Read from the "flag" intent extra and forwarded as "flag" to every screen opened from here.
     */
    private boolean isAli;

    /**
     * Becomes true only when the region's payment list has exactly one entry and that entry is the
     * recharge card. The capacity and extension flows then go to card activation instead of the
     * capacity screen.
     */
    private boolean isOnlyShareExtensionCard = false; // 仅使用充值卡支付
    /**
     * Stays an empty list when the area config is missing or has no domain abbreviation. It is
     * passed to the capacity screen as a Serializable extra.
     */
    private List<Integer> payChannel = new ArrayList<>(); // 地区支付方式
    private String shareToUserId; // 分享给用户id
    private String shareToUserName; // 分享给用户昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // With no intent, mHostId stays null, and loadData then logs and stops before any request.
        if (null == getIntent())
            return;
        mHostId = getIntent().getStringExtra("hostId");
        // The extra defaults to false, so a missing flag takes the non-Ali path.
        isAli = getIntent().getBooleanExtra("flag", false);

        shareToUserId = getIntent().getStringExtra("shareToUserId");
        shareToUserName = getIntent().getStringExtra("shareToUserName");
    }

    @Override
    protected void initPresenter() {
        presenter = new SMsharedeviceAliAndProPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device_ali_and_pro;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers the shareToUserSuccess and refresh_share subscribers. onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);

        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbRight = (RelativeLayout) findViewById(R.id.btn_tb_right);
        mIvTbRight = (ImageView) findViewById(R.id.iv_tb_right);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitleWorn = (TextView) findViewById(R.id.tv_title_worn);
        mTvHostName = (TextView) findViewById(R.id.tv_host_name);
        mLlHost = (LinearLayout) findViewById(R.id.ll_host);
        mCaAll = (CheckBox) findViewById(R.id.cb_all);
        imgCaAll = (ImageView) findViewById(R.id.img_cb_all);
        mRv = (RecyclerView) findViewById(R.id.rv_share);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        clEmpty = findViewById(R.id.cl_empty);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
        mIvTbRight.setImageResource(R.drawable.sm_share_mine);
        // The early return also skips the area configuration below, so payChannel stays empty and
        // isOnlyShareExtensionCard stays false.
        if (mHostId == null) {
            BCLLog.e("mHostId == null");
            return;
        }

        // Both calls report back through this view's callbacks rather than returning data here.
        if (isAli) {// 阿里设备
            presenter.getShareListAli(mHostId);
        } else {
            presenter.getShareChannelsUser(mHostId);
        }

        // The host is read from the local SDK cache only to decide whether the host row is shown.
        // mHost is set later by the load callback.
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (isAli) {
            // The host row toggles select-all, so for an Ali IP camera with exactly one channel it
            // is hidden. For example, an IP camera with one channel hides the row, while a host
            // with four channels keeps it.
            if (host != null &&
                    host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                    host.getChannels() != null && host.getChannels().size() == 1) {
                mLlHost.setVisibility(View.GONE);
            }
            // Has to run before the title is formatted, so the warning shows the configured limit
            // instead of the default 8.
            getFreeShareCount();
            tvTitleWorn.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title),
                    FreeMaxShareCount));
        } else {

            // Non-Ali hosts keep the host row only when they are a NetVideoServer or a binocular
            // device. Every other known host type hides it.
            if (host != null
                    && host.getiDevTypeId() != DevType.NetVideoServer.getValue()
                    && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                mLlHost.setVisibility(View.GONE);
            }
            // When the presenter reports no limit, the warning keeps whatever visibility the
            // layout gives it.
            if (presenter != null && presenter.isNeedLimitShareNum(this, mHostId)) {
                if (TextUtils.equals(selectMode, "Single")) {
                    tvTitleWorn.setVisibility(View.GONE);
                } else {
                    // Stored in the static field so that dealShareLimit checks shares against the
                    // same number the title shows.
                    FreeMaxShareCountForP2PPro = presenter.getLimitShareNum(context, mHostId);
                    tvTitleWorn.setVisibility(View.VISIBLE);
                    tvTitleWorn.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title),
                            FreeMaxShareCountForP2PPro));
                }
            }
        }

        // 地区配置
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payChannel = ShareExtensionUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            // For example, a payment list holding only the recharge-card value sets the flag. A
            // list with the recharge card plus any other method leaves it false.
            if (payChannel != null && payChannel.size() == 1 && payChannel.contains(ShareExtensionUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                isOnlyShareExtensionCard = true;
            }
        }
    }

    /**
     * Leaves FreeMaxShareCount at its current value when the app config or its function status is
     * null.
     */
    private void getFreeShareCount() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (null != functionStatus) {
                FreeMaxShareCount = functionStatus.getFreeShareLimit();
            }
        }
    }

    /**
     * Gathers each channel's strId for the capacity request, skipping null entries and null
     * channels. It returns an empty list for null or empty input, and ids are added as returned,
     * without filtering.
     */
    private ArrayList<String> getDeviceIds(List<ShareChannelSelect> shareChannelSelects) {
        ArrayList<String> deviceIds = new ArrayList<>();
        if (shareChannelSelects != null && shareChannelSelects.size() > 0) {
            for (int i = 0; i < shareChannelSelects.size(); i++) {
                ShareChannelSelect shareChannelSelect = shareChannelSelects.get(i);
                if (shareChannelSelect != null) {
                    Channel channel = shareChannelSelect.getChannel();
                    if (channel != null) {
                        deviceIds.add(channel.getStrId());
                    }
                }
            }
        }
        return deviceIds;
    }

    @Override
    public void getShareChannelsUserSuccess(Host host, List<ShareChannelSelect> shareChannelSelects) {
        // Assigned before the null check, so a null host also clears any host from an earlier
        // load.
        this.mHost = host;
        if (host == null) {
            return;
        }

        // An empty result returns here, leaving the previous list, adapter and empty view as they
        // were.
        if (shareChannelSelects == null || shareChannelSelects.size() == 0)
            return;

        // On a reload, each new channel takes the selection of the old channel with the same
        // non-empty strId. For example, if old A was selected and the new list holds A and B, new
        // A becomes selected and B keeps the flag the presenter gave it. Pairs with a null channel
        // or an empty id are only logged.
        if (mShareChannelSelects != null) {
            for (int i = 0; i < mShareChannelSelects.size(); i++) {
                for (int j = 0; j < shareChannelSelects.size(); j++) {
                    if (mShareChannelSelects.get(i).getChannel() != null &&
                            !TextUtils.isEmpty(mShareChannelSelects.get(i).getChannel().getStrId()) &&
                            shareChannelSelects.get(j).getChannel() != null &&
                            !TextUtils.isEmpty(shareChannelSelects.get(j).getChannel().getStrId())) {
                        if (mShareChannelSelects.get(i).getChannel().getStrId().equals(shareChannelSelects.get(j).getChannel().getStrId())) {
                            shareChannelSelects.get(j).getChannel().setSelect(mShareChannelSelects.get(i).getChannel().isSelect());
                        }
                    } else {
                        BCLLog.e("mShareChannelSelects.get(i).getChannel() == null || TextUtils.isEmpty(mShareChannelSelects.get(i).getChannel().getStrId()) || shareChannelSelects.get(j).getChannel() == null || TextUtils.isEmpty(shareChannelSelects.get(j).getChannel().getStrId())");
                    }
                }
            }
            // Clearing and refilling keeps the same list instance that other code already holds.
            mShareChannelSelects.clear();
            mShareChannelSelects.addAll(shareChannelSelects);
        } else {
            // The first load adopts the presenter's list object directly.
            mShareChannelSelects = shareChannelSelects;
        }

        setIsAllSelected();
        mTvHostName.setText(mHost.getStrCaption());


        // Capacity data is requested only when both the app and this host support share extension.
        // Otherwise the progress dialog is hidden right away.
        if (ShareExtensionUtils.isAppSupportShareExtension(this) && ShareExtensionUtils.isDeviceSupportShareExtension(mHost, this)) {
            // Ids come from the refilled list, so getActiveSuccess can match its results against
            // mShareChannelSelects by strId.
            ArrayList<String> deviceIds = getDeviceIds(mShareChannelSelects);
            if (presenter != null) {
                presenter.getActiveSimple(deviceIds);
            } else {
                hiddenProgressDialog();
            }

        } else {
            hiddenProgressDialog();
        }

        // Empty results already returned above, so at this point the list holds at least one
        // channel and the empty view is hidden.
        if (mShareChannelSelects.size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            clEmpty.setVisibility(View.GONE);
        }

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SMsharedeviceAliAndProAdapter(this);
        mAdapter.setShareChannelSelects(mHost, mShareChannelSelects);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnAdapterListener(new SMsharedeviceAliAndProAdapter.OnAdapterListener() {
            @Override
            public void onSelectedClick(int pos, boolean selected) {
                // pos comes from the adapter and is used without a range check. The selection
                // changes on the shared object, and set puts the same object back.
                ShareChannelSelect shareChannelSelect = mShareChannelSelects.get(pos);
                shareChannelSelect.getChannel().setSelect(selected);
                mShareChannelSelects.set(pos, shareChannelSelect);
                setIsAllSelected();
            }

            @Override
            public void onClickCapacity(int pos) {
                // Checks pos against the current list, because a refresh may have refilled it
                // since the row was drawn.
                if (mHost != null
                        && mShareChannelSelects != null
                        && mShareChannelSelects.size() > pos
                        && mShareChannelSelects.get(pos).getChannel() != null) {
                    String deviceType = (isAli ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD);
                    // Ali hosts always open the capacity screen, carrying the region payment list
                    // and the pushMessageId from this screen's intent.
                    if (isAli) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("payChannel", (Serializable) payChannel);

                        ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity")
                                .with(bundle)
                                .withBoolean("flag", isAli)
                                .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                .withString("deviceType", deviceType)
                                .withInt("productType", mHost.getProductType())
                                .withString("hostId", mHost.getStrId())
                                .withString("capacityChannel", mShareChannelSelects.get(pos).getChannel().getStrCaption())
                                .withString("pushMessageId", getIntent().getStringExtra("pushMessageId"))
                                .navigation();

                    } else {
                        // A region that pays only by recharge card sends the user to card
                        // activation with pkuType SHARE_CHANNEL and rechargeCardType 1.
                        if (SMsharedeviceAliAndProActivity.this.isOnlyShareExtensionCard) {
                            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                    .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                    .withString("deviceType", deviceType)
                                    .withString("hostId", SMsharedeviceAliAndProActivity.this.mHostId)
                                    .withString("pkuType", "SHARE_CHANNEL")
                                    .withInt("productType", mHost.getProductType())
                                    .withBoolean("isHaveUsing",false)
                                    .withInt("rechargeCardType", 1)
                                    .navigation();
                        } else {
                            // Any other region opens the same capacity screen as the Ali branch,
                            // with deviceType TD.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("payChannel", (Serializable) payChannel);

                            ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity")
                                    .with(bundle)
                                    .withBoolean("flag", isAli)
                                    .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                    .withString("deviceType", deviceType)
                                    .withInt("productType", mHost.getProductType())
                                    .withString("hostId", mHost.getStrId())
                                    .withString("capacityChannel", mShareChannelSelects.get(pos).getChannel().getStrCaption())
                                    .withString("pushMessageId", getIntent().getStringExtra("pushMessageId"))
                                    .navigation();
                        }
                    }

                }
            }

            @Override
            public void onClickExtended(int pos) {
                showExtendedDialog(pos);
            }
        });
    }

    /**
     * Asks for confirmation and then routes just like onClickCapacity, except that pushMessageId
     * is not forwarded.
     */
    private void showExtendedDialog(int pos) {
        AssAlertDialog extendedDialog = new AssAlertDialog(this,  new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // pos was captured when the dialog opened, so host, list size and channel are
                // checked again at the moment the user confirms.
                if (mHost != null
                        && mShareChannelSelects != null
                        && mShareChannelSelects.size() > pos
                        && mShareChannelSelects.get(pos).getChannel() != null) {
                    String deviceType = (isAli ? DEVICE_TYPE_ALI : DEVICE_TYPE_TD);
                    if (isAli) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("payChannel", (Serializable) payChannel);
                        ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity")
                                .with(bundle)
                                .withBoolean("flag", isAli)
                                .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                .withString("deviceType", deviceType)
                                .withInt("productType", mHost.getProductType())
                                .withString("hostId", mHost.getStrId())
                                .withString("capacityChannel", mShareChannelSelects.get(pos).getChannel().getStrCaption())
                                .navigation();
                    } else {
                        if (SMsharedeviceAliAndProActivity.this.isOnlyShareExtensionCard) {
                            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                    .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                    .withString("deviceType", deviceType)
                                    .withString("hostId", SMsharedeviceAliAndProActivity.this.mHostId)
                                    .withString("pkuType", "SHARE_CHANNEL")
                                    .withInt("productType", mHost.getProductType())
                                    .withBoolean("isHaveUsing",false)
                                    .withInt("rechargeCardType", 1)
                                    .navigation();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("payChannel", (Serializable) payChannel);
                            ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity")
                                    .with(bundle)
                                    .withBoolean("flag", isAli)
                                    .withString("deviceId", mShareChannelSelects.get(pos).getChannel().getStrId())
                                    .withString("deviceType", deviceType)
                                    .withInt("productType", mHost.getProductType())
                                    .withString("hostId", mHost.getStrId())
                                    .withString("capacityChannel", mShareChannelSelects.get(pos).getChannel().getStrCaption())
                                    .navigation();
                        }
                    }
                }
            }

            // Cancelling only closes the dialog and changes no state.
            @Override
            public void onCancel() {
            }
        },  BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.sm_sure_extended),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));

        extendedDialog.show();
    }

    /**
     * Shows a toast and the empty view. Any list and adapter from an earlier load stay as they
     * were.
     */
    @Override
    public void getShareChannelsUserFailure() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_get_device_fail));
        clEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Marks each channel whose strId equals a result's ext deviceId as having capacity. It then
     * copies maxUser, sameTime and endTime into that channel. For example, a result with deviceId
     * X and maxUser 20 raises channel X's upper limit to 20, which dealShareLimit uses from then
     * on. Channels without a match keep their earlier values.
     */
    @Override
    public void getActiveSuccess(ResponseActive responseActive) {
        ArrayList<ResponseActive.ContentBean> content = responseActive.getContent();
        if (content != null) {
            for (int i = 0; i < content.size(); i++) {
                ResponseActive.ContentBean contentBean = content.get(i);
                if (contentBean != null) {
                    ResponseActive.ContentBean.ExtBean ext = contentBean.getExt();
                    if (ext != null) {
                        // Relies on mShareChannelSelects having been filled by the load that sent
                        // this request.
                        for (int j = 0; j < mShareChannelSelects.size(); j++) {
                            ShareChannelSelect shareChannelSelect = mShareChannelSelects.get(j);
                            if (ext.getDeviceId().equals(shareChannelSelect.getChannel().getStrId())) {
                                shareChannelSelect.setCapacity(true);
                                shareChannelSelect.setShareUpperLimit(ext.getMaxUser());
                                shareChannelSelect.setSameSee(ext.getSameTime());
                                shareChannelSelect.setEndTime(ext.getEndTime());
                            }
                        }

                    }
                }

            }
        }
        // Redraws every row, because any number of channels may have gained capacity data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getActiveFail(int code) {
        // The failure code is used directly as a string resource id.
        ToastUtils.showShort(BCLStringUtils.getString(code));
    }

    @Override
    protected void addListener() {
        // Only ll_host and img_cb_all have a selection branch in onClick.
        mBtnTbLeft.setOnClickListener(this);
        mBtnTbRight.setOnClickListener(this);
        mLlHost.setOnClickListener(this);
        mCaAll.setOnClickListener(this);
        imgCaAll.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    /**
     * Does nothing for a null or empty list, so the flag and icon keep their last state. For
     * example, with three channels and one unselected, the flag becomes false and the normal icon
     * is shown. Each entry must have a non-null channel.
     */
    private void setIsAllSelected() {
        if (mShareChannelSelects != null && mShareChannelSelects.size() > 0) {
            List<Boolean> listSelect = new ArrayList<>();
            for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
                listSelect.add(shareChannelSelect.getChannel().isSelect());
            }
            mIsSelectedAll = !listSelect.contains(false);
            imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.btn_tb_right) {
            // Does nothing until a load has set mHost.
            if (mHost != null) {
                ARouter.getInstance()
                        .build("/sharemodule/myshare/SMMyShareActivity")
                        .withBoolean("flag", isAli)
                        .withString("hostId", mHost.getStrId()).navigation();
            }
        } else if (id == R.id.ll_host || id == R.id.img_cb_all) {
            // Flips the stored flag rather than reading the rows, so its correctness depends on
            // setIsAllSelected keeping it in step. For example, with two of three channels
            // selected the flag is false, and one click selects all three.
            mIsSelectedAll = !mIsSelectedAll;
            imgCaAll.setImageResource(mIsSelectedAll ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
            if (mShareChannelSelects != null && mShareChannelSelects.size() > 0) {
                List<ShareChannelSelect> shareChannelSelects = mShareChannelSelects;
                for (int i = 0; i < shareChannelSelects.size(); i++) {
                    ShareChannelSelect shareChannelSelect = shareChannelSelects.get(i);
                    shareChannelSelect.getChannel().setSelect(mIsSelectedAll);
                    mShareChannelSelects.set(i, shareChannelSelect);
                }

                mShareChannelSelects = shareChannelSelects;
                // The adapter gets the list again and redraws in full, because every row's
                // checkbox may have changed.
                mAdapter.setShareChannelSelects(mHost, shareChannelSelects);
                mAdapter.notifyDataSetChanged();

                setShareBtnRes();
            }
        } else if (id == R.id.tv_share) {
            // The statistics event is logged on every tap, even when nothing is selected.
            StatisticManager.getInstance().onEvent(this, "DM_share_channel_to_user");
            if (mShareChannelSelects != null && mShareChannelSelects.size() > 0) {
                List<Boolean> listSelect = new ArrayList<>();
                for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
                    listSelect.add(shareChannelSelect.getChannel().isSelect());
                }
                // At least one selected channel is required before the limit check runs.
                if (!listSelect.contains(true)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_channel_not_select));
                } else {
                    // Blocks the whole share if any selected channel has already reached its
                    // limit.
                    if (!dealShareLimit()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_maxlimit_tips));
                        return;
                    }

                    // Every channel is copied into the host, selected or not, and each keeps its
                    // select flag. The next screen therefore gets the selection through the host
                    // object, passed as Serializable.
                    List<Channel> channels = new ArrayList();
                    for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
                        channels.add(shareChannelSelect.getChannel());
                    }
                    if (mHost != null) {
                        mHost.setChannels(channels);
                        // pushMessageId and shareToUserName are read from the intent again at tap
                        // time.
                        String idAli = getIntent().getStringExtra("pushMessageId");
                        String shareToUserName = getIntent().getStringExtra("shareToUserName");

                        ARouter.getInstance().build("/sharemodule/share/SMShareDevicePhoneActivity")
                                .withSerializable("host", mHost)
                                .withString("pushMessageId", idAli)
                                .withString("shareToUserName", shareToUserName)
                                .withBoolean("flag", isAli)
                                .navigation();
                    }
                }
            }
        }
    }

    private void setShareBtnRes() {
        List<Boolean> listSelect = new ArrayList<>();
        for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
            listSelect.add(shareChannelSelect.getChannel().isSelect());
        }
    }

    /**
     * Closes this screen when a share-to-user success message is posted. It runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage message) {
        finish();
    }

    /**
     * 处理超出分享用户限制
     * @return false 超出限制
     */
    private boolean dealShareLimit() {
        // Only selected channels are checked. A channel with capacity data is held to its own
        // upper limit, and any other channel to the free limit of its path. The comparison uses
        // >=, so reaching the limit already blocks the share. For example, a paid channel with
        // limit 5 and 5 users fails, while a free channel with 7 users and limit 8 passes.
        if (isAli) {
            for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
                if (!shareChannelSelect.getChannel().isSelect()) {
                    continue;
                }

                if (shareChannelSelect.isCapacity()) {
                    // getShareUpperLimit is the maxUser copied in getActiveSuccess.
                    if (shareChannelSelect.getShareUserArray().size() >= shareChannelSelect.getShareUpperLimit()) {
                        return false;
                    }
                } else {
                    // On the Ali path, FreeMaxShareCount comes from the app config through
                    // getFreeShareCount.
                    if (shareChannelSelect.getShareUserArray().size() >= FreeMaxShareCount) {
                        return false;
                    }
                }
            }
        } else {
            for (ShareChannelSelect shareChannelSelect : mShareChannelSelects) {
                if (!shareChannelSelect.getChannel().isSelect()) {
                    continue;
                }

                if (shareChannelSelect.isCapacity()) {
                    if (shareChannelSelect.getShareUserArray().size() >= shareChannelSelect.getShareUpperLimit()) {
                        return false;
                    }
                } else {
                    // On the non-Ali path the free limit is checked only when the presenter
                    // reports that this host needs a share limit. Otherwise free channels pass.
                    if (presenter != null && presenter.isNeedLimitShareNum(this, mHostId)) {
                        if (shareChannelSelect.getShareUserArray().size() >= FreeMaxShareCountForP2PPro) {
                            return false;
                        }
                    }
                }
            }
        }
        // Reached only when no selected channel is at or over its limit.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_share(RefreshShareMessage refreshShareMessage) {
        // Waits 500 ms, then repeats the same load that loadData chose through isAli, on the
        // main thread (the timer ticks on RxJava's computation scheduler).
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Loads through the same presenter call that loadData chose. The result
                        // comes back through getShareChannelsUserSuccess, which keeps existing
                        // selections by strId.
                        if (presenter != null) {
                            if (isAli) {
                                presenter.getShareListAli(mHostId);
                            } else {
                                presenter.getShareChannelsUser(mHostId);
                            }
                        }
                    }
                })
                .subscribe();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, which balances the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetach() {
        // Lets the presenter drop its link to this view when the activity detaches.
        if (null != presenter) {
            presenter.onDetach();
        }
    }
}

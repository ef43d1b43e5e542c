/*
 * Shows the channels of one host together with the users each channel is shared with, and lets the
 * owner select users, cancel their shares, set their share permissions or buy extra share
 * capacity. The intent extras read in initVariables pick one of two loading paths (isAli or not),
 * and the presenter answers through the view callbacks. mShareChannelInfos is the shared state:
 * load callbacks fill it, the selection handlers change the per-user and per-channel flags in
 * place, and each change is followed by setIsAll, setCancelBtnState and setShareAuthState, which
 * rebuild the bottom controls from getDisShareChannels. The activity registers on EventBus in
 * initView and unregisters in onDestroy, so the RefreshShareMessage it posts after a successful
 * cancel reaches its own refresh_share and reloads the list.
 */
package com.braleria.myshare.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.myshare.contract.SMMyShareContract;
import com.braleria.myshare.presenter.SMMySharePresenter;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的分享
 */
@Route(path = "/sharemodule/myshare/SMMyShareActivity")
public class SMMyShareActivity extends BaseActivity implements SMMyShareContract.SMMyShareView, SMMyShareAdapter.OnMyShareListener {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle, tvTitleWorn;
    private RecyclerView mRv;
    private LinearLayoutCompat mLLSelellctAll;
    private ImageView mIvSelellctAll;
    private TextView mTvCancelShare,tvSetShareAuth;
    private SMMyShareAdapter mAdapter;
    /**
     * Stays null until the first successful load. After that the same list instance is kept: later
     * loads clear it and refill it, so every handler that reads this field sees the newest data.
     */
    private List<ShareChannelInfo> mShareChannelInfos;
    private RelativeLayout mLayoutEmpty; //空页面
    private SMMySharePresenter mPresenter;
    /**
     * Toggled by the select-all button before clickAllSelected applies it. setIsAll then
     * recomputes it from the channel flags, so after any selection change it matches the list.
     */
    private boolean mIsAllSelected;
    private boolean isAli; //true表示分享设备（或者通道）的方式是阿里云分享
    private LinearLayout listLin;
    /**
     * Stays null when hostId is empty or the SDK has no host with that id, so every use of it must
     * be null-checked.
     */
    private Host mHost;
    private String mDeviceType;
    private String mHostId;
    /**
     * Sent as the "deviceType" extra when the Ali path is active; DEVICE_TYPE_TD is sent
     * otherwise.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    /**
     * Keeps the int default of 0 when no host is found, and that 0 is then forwarded to the
     * purchase screens.
     */
    private int mProductType;//设备的productType
    /**
     * Replaced in loadData by the list for the user's area. It is passed on as a Serializable
     * extra, so whatever list is stored here must implement Serializable for the cast to succeed.
     */
    private List<Integer> payChannel = new ArrayList<>();
    /**
     * 表示支付方式是否仅有充值卡
     * */
    private boolean isOnlyShareExtensionCard = false;

    // 分享免费能力的最大通道数
    public static int FreeMaxShareCount = 8; // 默认8个
    // p2ppro,当前的分享通道数
    public static int FreeMaxShareCountForP2PPro = 8; // 默认8个

    /**
     * Holds the most recent cancel-share confirmation dialog so that its onCancel callback can
     * dismiss it.
     */
    private AssAlertDialog assAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // These extras must be read before initView, because the adapter receives isAli when it is
        // constructed and loadData needs mHostId.
        mHostId = getIntent().getStringExtra("hostId");
        mDeviceType = getIntent().getStringExtra("deviceType");
        // A missing "flag" extra defaults to false, which selects the non-Ali path everywhere in
        // this class.
        isAli = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMMySharePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smmy_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy. Without it, refresh_share
        // would never receive RefreshShareMessage.
        EventBus.getDefault().register(this);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        tvTitleWorn = findViewById(R.id.tv_title_worn);
        mRv = findViewById(R.id.rv);
        mLLSelellctAll = findViewById(R.id.ll_select_all);
        mIvSelellctAll = findViewById(R.id.img_file_select_all);
        mTvCancelShare = findViewById(R.id.tv_cancel_share);
        mRv = findViewById(R.id.rv);
        mLayoutEmpty = findViewById(R.id.layoutEmpty);
        tvSetShareAuth = findViewById(R.id.tv_set_share_auth);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is told the share mode once, at construction time, so isAli must already be
        // set when this line runs.
        mAdapter = new SMMyShareAdapter(this, isAli);
        mRv.setAdapter(mAdapter);
        listLin = findViewById(R.id.list_lin);
        // The list container stays hidden until a load returns at least one channel.
        listLin.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // The title is set before the null check, so it shows even when no hostId was supplied.
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_setting_edit_my_share));
        // A null hostId stops here and no request is sent. An empty string still goes on: the host
        // lookup is skipped, mHost stays null, and the presenter is called with "".
        if (mHostId == null) return;
        if (!TextUtils.isEmpty(mHostId)) {
            mHost = TDDataSDK.getInstance().getHostById(mHostId);
            if (mHost != null) {
                mProductType = mHost.getProductType();
            }
        }

        // The share mode picks the presenter request used to load the list. refresh_share repeats
        // the same choice.
        if (isAli) {
            mPresenter.getShareListAli(mHostId);

        } else {
            mPresenter.getShareChannelsUser(mHostId);
        }

        if (isAli) {
            // Called for its side effect: it updates the static FreeMaxShareCount, and the next
            // line formats that value into the instruction text. The text's visibility is not
            // changed on this path.
            getFreeShareCount();
            tvTitleWorn.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title), FreeMaxShareCount));
        } else {
            // For the non-Ali path the instruction text is shown only when the presenter reports a
            // limit and that limit is not NOT_LIMIT_SHARE_COUNT. For example, a limit of 4 is
            // formatted into the title text and the text is made visible.
            if (null != mPresenter && mPresenter.isNeedLimitShareNum(this, mHostId)) {
                // Writing this static field changes the value for every instance of this activity,
                // not just this one.
                FreeMaxShareCountForP2PPro = mPresenter.getLimitShareNum(context, mHostId);
                if (FreeMaxShareCountForP2PPro != PayConstant.NOT_LIMIT_SHARE_COUNT) {
                    tvTitleWorn.setVisibility(View.VISIBLE);
                    tvTitleWorn.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.sm_share_instruction_title), FreeMaxShareCountForP2PPro));
                }else{
                    tvTitleWorn.setVisibility(View.GONE);
                }
            }else{
                tvTitleWorn.setVisibility(View.GONE);
            }

        }
        // Without an area config or a domain abbreviation, payChannel keeps its empty default and
        // isOnlyShareExtensionCard stays false.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if(null != areaConfig && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())){
            payChannel = ShareExtensionUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            // Example: a list holding only the recharge card value gives true. A list with that
            // value plus any other method, or an empty list, leaves the flag false.
            if(null != payChannel && payChannel.size() == 1&& payChannel.contains(ShareExtensionUtils.PAYMENT_METHOD.RECH_CARD.value)){
                isOnlyShareExtensionCard = true;
            }
        }

    }

    /**
     * 获取免费分享能力的最大通道数
     * @return 免费分享能力的最大通道数
     */
    private int getFreeShareCount() {
        // If the app config or its function status is missing, the current static value is
        // returned unchanged (8 unless something has overwritten it).
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                FreeMaxShareCount =  functionStatus.getFreeShareLimit();
            }
        }
        return FreeMaxShareCount;
    }

    /**
     * 获取设置分享能力或者设备分享能力的设备id
     */
    private ArrayList<String> getDeviceIds(List<ShareChannelInfo> list) {
        // A null or empty input gives an empty list. Entries that are null or have no Channel are
        // skipped, and the rest keep their order.
        ArrayList<String> ids = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return ids;
        }
        for (int i = 0; i < list.size(); i++) {
            ShareChannelInfo shareChannelInfo = list.get(i);
            if (shareChannelInfo == null) continue;
            Channel channel = shareChannelInfo.getChannel();
            if (channel == null) continue;
            // These channel string ids are the keys that getActiveSuccess later compares with each
            // ext deviceId.
            ids.add(channel.getStrId());
        }
        return ids;
    }

    //记录选中的数据
    @Override
    public void getShareChannelsUserSuccess(List<ShareChannelInfo> shareChannelInfos) {
        // On a reload, each new channel equal to an old one (by ShareChannelInfo.equals) inherits
        // the old channel-level select flag. Per-user flags are not copied. When an old list
        // exists, the incoming list must not be null, because its size is read.
        if (mShareChannelInfos != null) {
            for (int i = 0; i < mShareChannelInfos.size(); i++) {
                for (int j = 0; j < shareChannelInfos.size(); j++) {
                    if (mShareChannelInfos.get(i).equals(shareChannelInfos.get(j))) {
                        shareChannelInfos.get(j).setSelect(mShareChannelInfos.get(i).isSelect());
                    }
                }
            }
            // Refilling the existing instance instead of replacing it keeps the reference that
            // other handlers already use.
            mShareChannelInfos.clear();
            mShareChannelInfos.addAll(shareChannelInfos);
        } else {
            mShareChannelInfos = shareChannelInfos;
        }


        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            listLin.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setShareChannelInfos(mHost, mShareChannelInfos);
                mAdapter.notifyDataSetChanged();
            }

            // Capacity details are requested only when both the app and this host support share
            // extension. The reply arrives in getActiveSuccess, which fills the capacity fields of
            // the matching channels.
            if (ShareExtensionUtils.isAppSupportShareExtension(this)
                    && ShareExtensionUtils.isDeviceSupportShareExtension(mHost, this)) {
                ArrayList<String> deviceIds = getDeviceIds(mShareChannelInfos);
                if (null != mPresenter ) {
                    mPresenter.getActiveSimple(deviceIds);
                }
            }

            // Only the set-permission button is refreshed here. The select-all icon and the cancel
            // button keep whatever state they had before the reload.
            setShareAuthState();
        } else {
            listLin.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getShareChannelsUserFailure() {
        // A failed load shows the empty layout and leaves the list container and the current data
        // as they were.
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addListener() {

        mBtnTbLeft.setOnClickListener(view -> {
            finish();
        });

        // The adapter reports selection, capacity and extension clicks back to this activity
        // through OnMyShareListener.
        mAdapter.setOnMyShareListener(this);

        mLLSelellctAll.setOnClickListener(v -> {
            // The new value is applied to every channel and user by clickAllSelected. setIsAll
            // then recomputes it from the result.
            mIsAllSelected = !mIsAllSelected;
            clickAllSelected();
        });

        //取消分享
        mTvCancelShare.setOnClickListener(v -> {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Cancellation goes ahead only after the user confirms in this dialog.
                    clickCancelShare();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();

                }
            }, BCLStringUtils.getString(R.string.sm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(R.string.sm_cancel_share_prompt), BCLStringUtils.getString(R.string.sm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.sm_device_delete_dialog_sure));
            assAlertDialog.show();
        });
        //设置分享权限
        tvSetShareAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too close together are ignored, so onClickSetAuth does not start
                // a second permission request.
                if( AppUtils.isContinuousClick()){
                    return;
                }
                onClickSetAuth();
            }
        });
    }

    /**
     * 点击全选
     */
    private void clickAllSelected() {
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            // The tick loop runs on the main thread, and the adapter and button refresh run in
            // onComplete on the main thread. The refresh happens only after every channel and user
            // has been updated.
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // Sets each user's shareSelect flag and each channel's select flag to
                // mIsAllSelected. The set calls write the same objects back into their lists.
                for (int i = 0; i < mShareChannelInfos.size(); i++) {
                    ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
                    List<User> shareUserArray = shareChannelInfo.getShareUserArray();
                    for (int j = 0; j < shareUserArray.size(); j++) {
                        User user = shareUserArray.get(j);
                        user.setShareSelect(mIsAllSelected);
                        shareUserArray.set(j, user);
                    }
                    shareChannelInfo.setShareUserArray(shareUserArray);
                    shareChannelInfo.setSelect(mIsAllSelected);
                    mShareChannelInfos.set(i, shareChannelInfo);
                }
                // No items are emitted; only completion matters. An exception thrown in the loop
                // would reach the empty onError, and then none of the refresh in onComplete would
                // run.
                emitter.onComplete();
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer integer) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            setIsAll();
                            setCancelBtnState();
                            setShareAuthState();
                        }
                    });
        } else {
            // With no channels, only the icon is reset. mIsAllSelected keeps its toggled value
            // until setIsAll runs again.
            mIvSelellctAll.setImageResource(R.drawable.sm_package_normal);
        }
    }

    /**
     * 根据选中分享的数据设置分享权限按钮
     */
    private void setShareAuthState() {
        // The button is enabled only when at least one user is selected. The singular label is
        // used when exactly one channel with exactly one selected user is chosen. Example: one
        // channel with two selected users, or two channels with one selected user each, shows the
        // batch label.
        List<DisShareChannel> disShareChannelList = getDisShareChannels();
        if(disShareChannelList != null && disShareChannelList.size() > 0){
            List<String> userId = disShareChannelList.get(0).getUserId();
            if(userId != null && userId.size() > 0){
                if(disShareChannelList.size() == 1 && userId.size() == 1){
                    tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
                }else{
                    tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_title_batch_set_share_auth));
                }
                tvSetShareAuth.setEnabled(true);
                tvSetShareAuth.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            }else{
                tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
                tvSetShareAuth.setEnabled(false);
                tvSetShareAuth.setTextColor(ContextCompat.getColor(this,R.color.txt_minor_btn_disable));
            }
        }else{
            tvSetShareAuth.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
            tvSetShareAuth.setEnabled(false);
            tvSetShareAuth.setTextColor(ContextCompat.getColor(this,R.color.txt_minor_btn_disable));
        }
    }


    /**
     * 选中/取消（每个通道下所有用户）
     */
    @Override
    public void onSelectChannelAllUser(int channelPosition, boolean isSelect) {
        // An out-of-range position changes no data, but the three state refreshes below still run.
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            if (channelPosition < mShareChannelInfos.size()) {
                ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(channelPosition);
                // Every user in the channel takes the channel's new state, so the channel flag and
                // its users stay consistent.
                List<User> shareUserArray = shareChannelInfo.getShareUserArray();
                for (int j = 0; j < shareUserArray.size(); j++) {
                    User user = shareUserArray.get(j);
                    user.setShareSelect(isSelect);
                    shareUserArray.set(j, user);
                }

                shareChannelInfo.setShareUserArray(shareUserArray);
                shareChannelInfo.setSelect(isSelect);
                mShareChannelInfos.set(channelPosition, shareChannelInfo);
            }

            setIsAll();
            setCancelBtnState();
            setShareAuthState();
        }
    }


    /**
     * 选中/取消（每个分享用户）
     */
    @Override
    public void onSelectChannelOneUser(int channelPosition, CheckBox checkBox, List<Integer> userSelect) {
        if (mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            // userSelect holds indexes into this channel's user array. Example: with three users
            // and [0, 2], users 0 and 2 are selected and user 1 is not, so the channel flag stays
            // false and the checkbox is unchecked. With [0, 1, 2] both become true.
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(channelPosition);
            List<User> shareUserArray = shareChannelInfo.getShareUserArray();
            for (int j = 0; j < shareUserArray.size(); j++) {
                User user = shareUserArray.get(j);
                if (userSelect.size() > 0 && userSelect.contains(j)) {
                    user.setShareSelect(true);
                } else {
                    user.setShareSelect(false);
                }

                shareUserArray.set(j, user);
            }
            shareChannelInfo.setShareUserArray(shareUserArray);
            // A channel with no users and an empty userSelect gets select false. The checkbox is
            // still checked, because isChannelAllUserSelected returns true for an empty user list.
            if (userSelect.size() > 0 && isChannelAllUserSelected(shareChannelInfo)) {
                shareChannelInfo.setSelect(true);
            } else {
                shareChannelInfo.setSelect(false);
            }

            checkBox.setChecked(isChannelAllUserSelected(shareChannelInfo));
            mShareChannelInfos.set(channelPosition, shareChannelInfo);
            setIsAll();
            setCancelBtnState();
            setShareAuthState();
        }
    }

    /**
     * 根据选中分享的数据设置 取消分享 按钮
     */
    private void setCancelBtnState() {
        // getDisShareChannels only contains channels with at least one selected user, so the
        // cancel button is enabled exactly when some user anywhere is selected.
        List<DisShareChannel> disShareChannelList = getDisShareChannels();
        if (null != disShareChannelList && disShareChannelList.size() > 0) {
            mTvCancelShare.setEnabled(true);
            mTvCancelShare.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        } else {
            mTvCancelShare.setEnabled(false);
            mTvCancelShare.setTextColor(ContextCompat.getColor(this, R.color.txt_minor_btn_disable));
        }
    }

    //点击去扩容-功能跳到另一个界面
    @Override
    public void onClickCapacity(int position) {
        // The statistic event is recorded before routing. The route then depends on the mode: Ali
        // goes to the capacity screen, non-Ali with card-only payment goes to recharge card
        // activation, and any other non-Ali case goes to the capacity screen.
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return;
        }
        StatisticManager.getInstance().onEvent(this, "SM_buyShare");
        if (isAli) {
            Bundle bundle = new Bundle();
            // The payment methods for the area travel in a bundle so the capacity screen can offer
            // the same choices.
            bundle.putSerializable("payChannel", (Serializable) payChannel);
            ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity").with(bundle)
                    .withBoolean("flag", isAli)
                    .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                    .withString("deviceType", (!isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI))
                    .withInt("productType", mProductType)
                    .withString("hostId", mHostId)
                    .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                    .navigation();
        } else {
            if(isOnlyShareExtensionCard){
                // In this branch isAli is false, so the deviceType expression always yields
                // DEVICE_TYPE_TD.
                ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                        .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                        .withString("deviceType", (!isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI))
                        .withString("hostId", mHostId)
                        .withString("pkuType", "SHARE_CHANNEL")
                        .withInt("productType", mProductType)
                        .withBoolean("isHaveUsing",false)
                        .withInt("rechargeCardType", 1)
                        .navigation();
            }else{
                Bundle bundle = new Bundle();
                bundle.putSerializable("payChannel", (Serializable) payChannel);
                ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity").with(bundle)
                        .withBoolean("flag", isAli) //阿里还是TD方式
                        .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                        .withString("deviceType", (!isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI))
                        .withInt("productType", mProductType)
                        .withString("hostId", mHostId)
                        .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                        .navigation();
            }
        }
    }

    @Override
    public void onClickExtended(int position) {
        // Same routing as onClickCapacity, but only after the user confirms. Any change to the
        // routing has to be made in both methods.
        showExtendedDialog(position);
    }

    private void showExtendedDialog(final int position) {
        AssAlertDialog extendedDialog = new AssAlertDialog(this,
                new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // The list is checked again when the user confirms, because it may have
                        // changed while the dialog was open.
                        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
                            return;
                        }
                        StatisticManager.getInstance().onEvent(SMMyShareActivity.this, "SM_buyShare");
                        if (isAli) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("payChannel", (Serializable) payChannel);
                            ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity").with(bundle)
                                    .withBoolean("flag", isAli)
                                    .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                                    .withString("deviceType", (!isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI))
                                    .withInt("productType", mProductType)
                                    .withString("hostId", mHostId)
                                    .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                                    .navigation();
                        } else {
                            if(isOnlyShareExtensionCard){
                                ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                        .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                                        .withString("deviceType", (!isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI))
                                        .withString("hostId", mHostId)
                                        .withString("pkuType", "SHARE_CHANNEL")
                                        .withInt("productType", mProductType)
                                        .withBoolean("isHaveUsing",false)
                                        .withInt("rechargeCardType", 1)
                                        .navigation();
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("payChannel", (Serializable) payChannel);
                                ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity").with(bundle)
                                        .withBoolean("flag", isAli)
                                        .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                                        .withString("deviceType", (!isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI))
                                        .withInt("productType", mProductType)
                                        .withString("hostId", mHostId)
                                        .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                                        .navigation();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.sm_sure_extended),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));
        extendedDialog.show();

    }

    /**
     * 设置如果是全选状态设置全选按钮图片
     */
    private void setIsAll() {
        List<Boolean> list = new ArrayList<>();
        // The list counts as all selected when no channel has select false. An empty list would
        // therefore count as all selected, but every caller only reaches this with a non-empty
        // list.
        for (ShareChannelInfo shareChannelInfo : mShareChannelInfos) {
            list.add(shareChannelInfo.isSelect());
        }
        mIsAllSelected = !list.contains(false);
        mIvSelellctAll.setImageResource(mIsAllSelected ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
    }

    /**
     * 判断一个通道下的所有用户是否全选中
     */
    private boolean isChannelAllUserSelected(ShareChannelInfo shareChannelInfo) {
        // Returns true for a channel with no users, because an empty list contains no false.
        List<Boolean> list = new ArrayList<>();
        for (User user : shareChannelInfo.getShareUserArray()) {
            list.add(user.isShareSelect());
        }

        return !list.contains(false);
    }

    /**
     * 点击取消分享
     */
    private void clickCancelShare() {
        if (mShareChannelInfos == null || mShareChannelInfos.size() <= 0) {
            return;
        }

        // Both lists are built from the same current selection. The presenter gets the selected
        // users to cancel together with the full per-channel picture, including unselected users.
        List<DisShareChannel> disShareChannelList = getDisShareChannels();
        List<DisShareChannel> allShareChannels = getAllShareChannels();
        // getDisShareChannels never returns null, so an empty result here means nothing is
        // selected.
        if (disShareChannelList.size() == 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancelperson_not_select));
            return;
        }
        if (isAli) {
            mPresenter.cannelAliShare(allShareChannels, disShareChannelList, mHostId);
        } else {
            mPresenter.cannelChannel(allShareChannels, disShareChannelList, mHostId);
        }

    }

    /**
     * 获取选中的通道及通道下的用户
     */
    private List<DisShareChannel> getDisShareChannels() {
        // Example: channel A with u1 selected and u2 not selected gives userId [u1], unSelectUser
        // [u2] and the display name of u1. A channel with no selected user is left out entirely,
        // as is a channel with no users.
        List<DisShareChannel> disShareChannelList = new ArrayList<>();
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return disShareChannelList;
        }
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
            List<String> disUserList = new ArrayList<>();
            List<String> disUnSelectUserList = new ArrayList<>();
            List<String> userPhoneList = new ArrayList<>();
            List<User> shareUserArray = shareChannelInfo.getShareUserArray();
            if (shareUserArray == null || shareUserArray.size() == 0) {
                continue;
            }
            for (int j = 0; j < shareUserArray.size(); j++) {
                User user = shareUserArray.get(j);
                if (user.isShareSelect()) {//保存选中的用户
                    disUserList.add(user.getStrId());
                    // The display name is taken from AppMacro for each selected user and kept in
                    // the same order as their ids.
                    String userName = AppMacro.getUserName(this, user);
                    userPhoneList.add(userName);
                } else {//未选中的用户
                    disUnSelectUserList.add(user.getStrId());
                }
            }
            if (disUserList.size() == 0 && disUnSelectUserList.size() == 0) {
                continue;
            }
            disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            disShareChannel.setChannelNum(shareChannelInfo.getChannelNum());
            disShareChannel.setUserId(disUserList);
            disShareChannel.setUnSelectUser(disUnSelectUserList);
            disShareChannel.setUserPhoneOrEmail(userPhoneList);
            if (disUserList.size() != 0) {
                disShareChannelList.add(disShareChannel);
            }
        }
        return disShareChannelList;
    }

    /**
     * 获取所有的通道及通道下的用户
     */
    private List<DisShareChannel> getAllShareChannels() {
        // Every channel that has users is included, whatever its selection. Channel number and
        // display names are not set here. The caller has already checked that mShareChannelInfos
        // is not empty.
        List<DisShareChannel> disShareChannelList = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
            List<String> disUserList = new ArrayList<>();
            List<String> disUnSelectUserList = new ArrayList<>();
            for (int j = 0; j < shareChannelInfo.getShareUserArray().size(); j++) {
                User user = shareChannelInfo.getShareUserArray().get(j);
                if (user.isShareSelect()) {
                    disUserList.add(user.getStrId());
                } else {
                    disUnSelectUserList.add(user.getStrId());
                }
            }
            if (disUserList.size() == 0 && disUnSelectUserList.size() == 0) {
                continue;
            }

            // The channel id depends on the mode. The Ali path uses the normal channel id, and the
            // other path uses the P2P-pro cancel channel id.
            if (isAli) {
                disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            } else {
                disShareChannel.setChannelId(shareChannelInfo.getP2pproCannelChannelId());
            }

            disShareChannel.setUserId(disUserList);
            disShareChannel.setUnSelectUser(disUnSelectUserList);
            disShareChannelList.add(disShareChannel);
        }
        return disShareChannelList;
    }

    @Override
    public void cannelChannelSuccess() {
        // The list is not changed directly here. The RefreshShareMessage posted below reaches this
        // activity's own refresh_share, which reloads the data.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_share_canceled));
        List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
            List<User> shareUserList = new ArrayList<>();
            for (int j = 0; j < mShareChannelInfos.get(i).getShareUserArray().size(); j++) {
                User user = mShareChannelInfos.get(i).getShareUserArray().get(j);
                if (!user.isShareSelect()) {
                    shareUserList.add(user);
                }
            }

            if (shareUserList.size() > 0) {
                shareChannelInfo.setShareUserArray(shareUserList);
                shareChannelInfo.setSelect(false);
                shareChannelInfo.setChannelId(mShareChannelInfos.get(i).getChannelId());
                shareChannelInfo.setChannelName(mShareChannelInfos.get(i).getChannelName());
                shareChannelInfo.setChannelNum(mShareChannelInfos.get(i).getChannelNum());
                shareChannelInfo.setShowDetail(mShareChannelInfos.get(i).isShowDetail());
                shareChannelInfos.add(shareChannelInfo);
            }
        }

        //通知刷新分享列表
        EventBus.getDefault().post(new RefreshShareMessage());

        //通知设备分享状态已变化
        if (null != mHost) {
            // The saved sharing info is updated only for hosts whose connection type is ALI. The
            // status event below is posted for any host.
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this, mHost, false);
            }
            CLRefreshDeviceShareStatus event = new CLRefreshDeviceShareStatus(mHost.getStrId(), mHost.getStrCaption(), false, true);
            EventBus.getDefault().post(event);
        }

        //向当前登录用户推送取消分享消息
        if (null != mHost) {
            // The push goes to the logged-in user's own id. Its body carries this device's id and
            // the phone id, and the result is only logged.
            ArrayList<String> userIds = new ArrayList<>();
            String loginUserId = LoginUtils.getUserId(context);
            userIds.add(loginUserId);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", mHost.getStrId());
                jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10014, "",
                    jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            BCLLog.e("sendJPushMessage success");
                        }

                        @Override
                        public void onFailed(int i) {
                            BCLLog.e("sendJPushMessage failed : " + i);
                        }
                    });
        }

    }

    @Override
    public void cannelChannelFailure(int errCode) {
        // Only a toast is shown. The current selection is kept, so the user can try again.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancel_share_fail));
    }

    @Override
    public void getActiveSuccess(ResponseActive reqData) {
        // Each ext entry is matched with the channels whose Channel string id equals its deviceId.
        // Matching channels are marked as having capacity and get their share limit,
        // simultaneous-view value and end time. The request is only sent after a successful load,
        // so mShareChannelInfos is already set.
        ArrayList<ResponseActive.ContentBean> content = reqData.getContent();
        if (content != null) {
            for (int i = 0; i < content.size(); i++) {
                ResponseActive.ContentBean contentBean = content.get(i);
                if (contentBean == null) continue;
                ResponseActive.ContentBean.ExtBean ext = contentBean.getExt();
                if (ext != null) {
                    for (int j = 0; j < mShareChannelInfos.size(); j++) {
                        ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(j);
                        if (shareChannelInfo.getChannel() != null && ext.getDeviceId().equals(shareChannelInfo.getChannel().getStrId())) {
                            shareChannelInfo.setCapacity(true);
                            shareChannelInfo.setShareUpperLimit(ext.getMaxUser());
                            shareChannelInfo.setSameSee(ext.getSameTime());
                            shareChannelInfo.setEndTime(ext.getEndTime());
                        }
                    }
                }
            }
        }
        // The adapter is refreshed even when content is null, so it always redraws after the
        // reply.
        mAdapter.setShareChannelInfos(mHost, mShareChannelInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToastMessage(int msgID) {
        // -1 stands for "no specific message" and shows the generic failed-to-load toast. Any
        // other value is used directly as a string resource id.
        if (-1 == msgID) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_shareinfo_fail));
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(msgID));
        }
    }


    /**
     * 跳转到设置分享权限界面
     */
    @Override
    public void updateShareAuth(AuMShareAuth auMShareAuth,ArrayList<AuMAuthType> auMAuthTypes){
        if(mPresenter != null){
            // The navigation parameters are built from the current list together with the auth
            // data passed in. isTemplate is false because the permissions are set for real shares.
            AuMSetShareAuthParam auMSetShareAuthParam = mPresenter.getSetShareAuthParam(mHostId,mShareChannelInfos);
            ARouter.getInstance().build("/sharemodule/share/SMShareAuthSetViewActivity")
                    .withBoolean("isTemplate",false)
                    .withParcelable("auMShareAuth",auMShareAuth)
                    .withParcelableArrayList("auMAuthTypes",auMAuthTypes)
                    .withParcelable("SetShareAuthParam",auMSetShareAuthParam)
                    .navigation();
        }
    }

    /**
     * Runs on the main thread because it touches the presenter and, through its replies, the
     * views. It uses the same branch as loadData but does not recompute the share-limit text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_share(RefreshShareMessage refreshShareMessage) {
        if (isAli) {
            //刷新阿里云创建的分享列表
            mPresenter.getShareListAli(mHostId);
        } else {
            mPresenter.getShareChannelsUser(mHostId);
        }
    }

    /**
     * 分享权限设置
     */
    private void onClickSetAuth(){
        // Nothing happens when no user is selected. The statistic event is "single" when one
        // channel is chosen and "multiple" otherwise.
        List<DisShareChannel> disShareChannelList = getDisShareChannels();
        if(disShareChannelList == null || disShareChannelList.size() == 0){
            return;
        }
        String phoneOrEmail = null;
        if(disShareChannelList.size() == 1){
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth","single");
            DisShareChannel disShareChannel = disShareChannelList.get(0);
            if(disShareChannel != null){
                List<String> userList = disShareChannel.getUserId();
                // The contact is looked up only when exactly one user is selected in that single
                // channel. Example: one channel with two selected users records "single" but
                // passes a null contact.
                if(userList != null && userList.size() == 1){
                     phoneOrEmail = getPhoneNumOrEmailByUserId(userList.get(0));
                }
            }
        }else{
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth","multiple");
        }
        if(mPresenter != null){
            mPresenter.onClickSetAuth(mHostId,disShareChannelList,phoneOrEmail);
        }
    }

    /**
     * 通过分享userId获取电话号码或邮箱
     */
    private String getPhoneNumOrEmailByUserId(String userId){
        String phoneOrEmail = null;
        // An empty id or an empty list gives null. The same result comes back when no channel
        // contains the id.
        if(TextUtils.isEmpty(userId) || mShareChannelInfos == null || mShareChannelInfos.size() == 0){
            BCLLog.e("getPhoneNumOrEmailByUserId:TextUtils.isEmpty(userId) || mShareChannelInfos == null || mShareChannelInfos.size() == 0");
            return null;
        }
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            List<User> shareUserList = mShareChannelInfos.get(i).getShareUserArray();
            if(shareUserList != null && shareUserList.size() > 0){
                for (User user : shareUserList){
                    if(userId.equals(user.getStrId())){
                         phoneOrEmail = AppMacro.getUserName(this,user);
                         // break only leaves the inner loop, so the search continues in later
                         // channels. If the same user id appears in several channels, the name
                         // from the last matching channel is returned.
                         break;
                    }
                }
            }
        }
        return phoneOrEmail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop being delivered to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and consumes the event, so the superclass never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does no work. EventBus cleanup happens in onDestroy instead.
     */
    @Override
    protected void onDetach() {

    }
}

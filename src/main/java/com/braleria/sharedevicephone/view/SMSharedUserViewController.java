/*
 * Screen for one user a device is shared with. It reads the share info and host from the intent,
 * shows the selected user's name and phone or email, and asks the presenter for the current
 * authorization. When updateShareAuth returns, the permission types are shown in a three-column
 * grid, and the type with id 1 is shown separately as the playback row with its time. Confirm
 * builds an AuMSetShareAuthParam from the fields that updateShareAuth stored and hands it to the
 * presenter. Cancel share asks for confirmation in a dialog, then asks the presenter to revoke the
 * selected users. On success it posts refresh events, sends a push message and finishes.
 */
package com.braleria.sharedevicephone.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharedevicephone.contract.SMSharedUserContract;
import com.braleria.sharedevicephone.presenter.SMSharedUserPresenter;
import com.braleria.sharetimeset.view.SMShareTimeSetViewActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/sharemodule/share/SMSharedUserViewController")
public class SMSharedUserViewController extends BaseActivity implements SMSharedUserContract.SMSharedUserView, View.OnClickListener{

    /**
     * onActivityResult accepts the returned authorization only when the request code is
     * REQUEST_TIME and the result code is this value.
     */
    public static int RESULT_TIME  = 200;
    private  int REQUEST_TIME  = 100;
    private TextView mTvTbTitle;
    private RelativeLayout mBtnTbLeft;
    private SMSharePermissionsAdapter mAdapter;
    private Host mHost;
    private SMSharedUserPresenter mPresenter;
    private ArrayList<AuMAuthType> mList;
    private ArrayList<ShareChannelInfo> mShareChannelInfos;
    private ShareChannelInfo mShareChannelInfo;//点击的是哪一个用户
    private TextView tvUserName;
    private TextView tvUserPhone;
    private RecyclerView recyclerView;
    private ConstraintLayout clSharePermissionsPlay;
    private TextView tvSharePermissionsPlay;
    private TextView tvSharePermissionsPlayTime;
    private TextView mTvSure;
    private TextView mTvCancelShare;
    /**
     * Holds the authorization from updateShareAuth, replaced by the time-setting screen's result.
     * Confirm reads its share day and time.
     */
    private AuMShareAuth auMShareAuth;
    /**
     * The full type list, including id 1. mList holds only the other types for the grid.
     */
    private ArrayList<AuMAuthType> auMAuthTypes;
    //AssAlertDialog 取消分享
    private AssAlertDialog assAlertDialog;
    /**
     * Read from the "flag" extra and false by default. It chooses between cannelAliShare and
     * cannelChannel, and decides which channel ID getAllShareChannels uses.
     */
    private boolean isAli;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Without extras, mShareChannelInfo and mHost stay null and isAli stays false. Later code
        // checks mHost and mShareChannelInfo before calls that need them.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mShareChannelInfo = (ShareChannelInfo) bundle.getSerializable("shareUserInfo");
            mHost = (Host) bundle.getSerializable("host");
            isAli = getIntent().getBooleanExtra("flag",false);
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> finish());
        clSharePermissionsPlay.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mTvCancelShare.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMSharedUserPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        clSharePermissionsPlay = (ConstraintLayout) findViewById(R.id.cl_share_permissions_play);
        tvSharePermissionsPlay = (TextView)findViewById(R.id.tv_share_permissions_play);
        tvSharePermissionsPlayTime = (TextView)findViewById(R.id.tv_share_permissions_play_time);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvCancelShare = (TextView) findViewById(R.id.tv_cancel_share);
    }

    @Override
    protected void loadData() {
        mList = new ArrayList<>();
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_shared_user));
        mAdapter = new SMSharePermissionsAdapter(this,mList);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        // The phone number is preferred, with the email as fallback. The line is hidden with
        // INVISIBLE, so its layout space is kept, when it equals the user name. For example, name
        // "x" and phone "x" hides it, while name "x" and phone "y" shows "(y)".
        if (mShareChannelInfo != null && mShareChannelInfo.getShareUserArray() != null ){
            User user = getSelectUser(mShareChannelInfo.getShareUserArray());
            if (user != null){
                tvUserName.setText(user.getUserName());

                String id = user.getPhoneNum();
                if (TextUtils.isEmpty(id)){
                    id = user.getEmail();
                }
                if (TextUtils.equals(user.getUserName(), id)){
                    tvUserPhone.setVisibility(View.INVISIBLE);
                }else {
                    tvUserPhone.setVisibility(View.VISIBLE);
                    tvUserPhone.setText("(" + id + ")");
                }
            }
        }
        // Wraps the single channel info in a list so the list-based helpers and the presenter can
        // work on it. Every channel list built here therefore has at most one source entry.
        mShareChannelInfos = new ArrayList<>();
        if (mShareChannelInfo != null) {
            mShareChannelInfos.add(mShareChannelInfo);
        }
        // Starts the presenter's load. The results arrive later through updateShareAuth.
        getDefaultShareAuthWithParam();
    }

    /**
     * Returns the first non-null user marked isShareSelect. Returns null when the list is null or
     * no user is selected.
     */
    private User getSelectUser(List<User> userList) {
        if (userList == null) {
            BCLLog.e("userList == null");
            return null;
        }
        for (int i = 0; i < userList.size(); i++) {
            User user = userList.get(i);
            if (user != null && user.isShareSelect()) {
                return user;
            }
        }
        return null;
    }

    /**
     * Does nothing when no channel has a selected user. With exactly one channel it logs a
     * "single" event and passes a phone or email only when that channel has exactly one selected
     * user, otherwise null. With more channels it logs "multiple" and passes null. Both calls also
     * need a presenter and a host.
     */
    private void getDefaultShareAuthWithParam() {
        List<DisShareChannel> disShareChannels = getDisShareChannels();
        if (disShareChannels == null || disShareChannels.size() == 0){
            return;
        }
        if (disShareChannels.size() == 1){//单人设置权限
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth", "single");

            DisShareChannel disShareChannel = disShareChannels.get(0);
            String phoneOrEmail = null;
            if (disShareChannel != null){
                List<String> userIdList = disShareChannel.getUserId();
                if (userIdList != null && userIdList.size() == 1){
                    phoneOrEmail = getPhoneNumOrEmailByUserId(userIdList.get(0));
                }
            }
            if (mPresenter != null && mHost != null){
                mPresenter.onClickSetAuth(mHost.getStrId(), disShareChannels, phoneOrEmail);
            }
        }else {
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth", "multiple");
            if (mPresenter != null && mHost != null){
                mPresenter.onClickSetAuth(mHost.getStrId(), disShareChannels, null);
            }
        }
    }
    /**
     * Searches mShareChannelInfo's users by strId and returns the display name from
     * AppMacro.getUserName for the first match. Returns null for an empty ID, missing info, or no
     * match.
     */
    private String getPhoneNumOrEmailByUserId(String userId){
        if (TextUtils.isEmpty(userId) || mShareChannelInfo == null){
            BCLLog.e("getPhoneNumOrEmailByUserId:" + "TextUtils.isEmpty(userId) || mShareChannelInfos == null");
            return null;
        }
        List<User> userList = mShareChannelInfo.getShareUserArray();
        if (userList != null && userList.size() > 0){
            for (User user : userList) {
                if (userId.equals(user.getStrId())){
                    return AppMacro.getUserName(this, user);
                }
            }
        }
        return null;
    }

    /**
     * For each channel info, splits the users into selected and unselected IDs and collects the
     * display names of the selected ones. Channels without users are skipped. For example, user A
     * selected and user B not gives one channel with userId [A], unSelectUser [B] and A's name. A
     * channel holding only B is dropped. An empty list is returned when there is nothing to
     * convert.
     */
    private List<DisShareChannel> getDisShareChannels() {
        List<DisShareChannel> disShareChannelList = new ArrayList<>();
        if(mShareChannelInfos == null || mShareChannelInfos.size() == 0){
            return disShareChannelList;
        }

        for (int i = 0; i < mShareChannelInfos.size(); i++){
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
            List<String> selectIdList = new ArrayList<>();
            List<String> unselectIdList = new ArrayList<>();
            List<String> userPhoneOrEmails = new ArrayList<>();
            List<User> userList = shareChannelInfo.getShareUserArray();
            if (userList == null || userList.size() == 0){
                continue;
            }
            for (int j = 0; j < userList.size(); j++){
                User user = userList.get(j);
                if (user.isShareSelect()){
                    selectIdList.add(user.getStrId());
                    userPhoneOrEmails.add(AppMacro.getUserName(this, user));
                }else {
                    unselectIdList.add(user.getStrId());
                }
            }
            if (selectIdList.size() == 0 && unselectIdList.size() == 0){
                continue;
            }
            disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            disShareChannel.setChannelNum(shareChannelInfo.getChannelNum());
            disShareChannel.setUserId(selectIdList);
            disShareChannel.setUnSelectUser(unselectIdList);
            disShareChannel.setUserPhoneOrEmail(userPhoneOrEmails);
            // Only channels with at least one selected user are returned, so callers can treat an
            // empty result as "nobody selected".
            if (selectIdList.size() != 0){
                disShareChannelList.add(disShareChannel);
            }
        }
        return disShareChannelList;
    }

    @Override
    public void showToastMessage(int error) {
        // -1 maps to the fixed "failed to get share info" text. Any other value is used directly
        // as a string resource ID.
        if (error == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_shareinfo_fail));
        }else {
            ToastUtils.showShort(BCLStringUtils.getString(error));
        }
    }
    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_share_permissions_play) {//分享回放权限
            Intent intent = new Intent(this, SMShareTimeSetViewActivity.class);
            // Hands the current authorization to the time-setting screen. Its edited copy comes
            // back in onActivityResult under the same extra key.
            intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            startActivityForResult(intent, REQUEST_TIME);
        } else if (id == R.id.tv_sure) {//确认
            if (mHost != null) {
                if (mPresenter != null && auMShareAuth != null) {
                    // The presenter builds the base parameter from the host ID and channel list.
                    // Authorization types, share day, share time and the current time zone are
                    // then filled from the stored state before saving.
                    AuMSetShareAuthParam jpShareAuthDetail = mPresenter.getSetShareAuthParam(mHost.getStrId(), mShareChannelInfos);
                    jpShareAuthDetail.setShareAuth(mPresenter.getSelectAuthTypes(auMAuthTypes));
                    jpShareAuthDetail.setShareDay(auMShareAuth.getShareDay());
                    jpShareAuthDetail.setShareTime(auMShareAuth.getShareTime());
                    jpShareAuthDetail.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
                    mPresenter.onSaveShareAuth(jpShareAuthDetail);
                }
            }
        } else if (id == R.id.tv_cancel_share) {//取消分享
            // onOk starts the revocation and onCancel only dismisses the dialog. The last two
            // strings are the cancel and confirm button labels.
            assAlertDialog = new AssAlertDialog(this,
                    new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            clickCancelShare();
                        }

                        @Override
                        public void onCancel() {
                            assAlertDialog.dismiss();
                        }
                    }, BCLStringUtils.getString(R.string.sm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(R.string.sm_cancel_share_prompt),
                    BCLStringUtils.getString(R.string.sm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.sm_device_delete_dialog_sure));
            assAlertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the closed screen set no result data.
        if (data == null) {
            return;
        }

        if (data == null) {
            BCLLog.e("data == null");
            return;
        }

        if (requestCode == REQUEST_TIME && resultCode == RESULT_TIME) {//分享回放权限
            // Keeps the previous authorization when the extra is missing, but refreshes the
            // playback row either way.
            AuMShareAuth temp = data.getParcelableExtra("auMShareAuth");
            if (temp != null) {
                auMShareAuth = temp;
            }
            dealSharePermissionsPlayData(auMShareAuth, auMAuthTypes);
        }
    }

    @Override
    public void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Null input is ignored and the previously stored state is kept. Otherwise both values are
        // stored for confirm and for the playback screen.
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;
        this.auMAuthTypes = auMAuthTypes;
        dealSharePermissionsData(auMShareAuth,auMAuthTypes);
    }
    /**
     * 分享权限
     */
    private void dealSharePermissionsData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null){
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();

        if (mPresenter != null){
            mPresenter.initSelectPermissions(auMShareAuth,auMAuthTypes);
        }
        dealSharePermissionsPlayData(auMShareAuth,auMAuthTypes);

        for (int i = 0; i < auMAuthTypes.size(); i++){
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType != null&& auMAuthType.getId() != 1){
                mList.add(auMAuthType);
            }
        }
        mAdapter.setNewData(mList);
    }

    /**
     * Calls the presenter's dealPreviewTimeData first, then makes the playback row visible and
     * fills it from the type with id 1. The time line is shown only when that type has a non-empty
     * preview time; otherwise it is set to GONE and cleared. If no type has id 1, the row keeps
     * its previous text.
     */
    private void dealSharePermissionsPlayData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null){
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        if (mPresenter != null){
            mPresenter.dealPreviewTimeData(auMShareAuth,auMAuthTypes);
        }
        clSharePermissionsPlay.setVisibility(View.VISIBLE);
        for (int i = 0; i < auMAuthTypes.size(); i++){
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType != null&& auMAuthType.getId() == 1){
                tvSharePermissionsPlay.setText(auMAuthType.getCaption());
                if (!TextUtils.isEmpty(auMAuthType.getPreviewTime())){
                    tvSharePermissionsPlayTime.setVisibility(View.VISIBLE);
                    tvSharePermissionsPlayTime.setText(auMAuthType.getPreviewTime());
                }else {
                    tvSharePermissionsPlayTime.setVisibility(View.GONE);
                    tvSharePermissionsPlayTime.setText("");
                }
            }
        }
    }

    @Override
    public void onSetShareAuthSuccess() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_success));
    }

    /**
     * 点击 删除分享
     */
    private void clickCancelShare() {
        // Needs a host and at least one channel info, because the host ID is sent with the
        // request.
        if (mHost == null || mShareChannelInfos == null || mShareChannelInfos.size() <= 0) {
            return;
        }
        List<DisShareChannel> mDisShareChannels = getDisShareChannels();
        List<DisShareChannel> aLLShareChannels = getAllShareChannels();

        // When no user is selected, a toast is shown and nothing is sent. Otherwise both presenter
        // calls get every channel, only the channels with selected users, and the host ID.
        if (mDisShareChannels.size() == 0) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancelperson_not_select));
        } else {
            if (isAli){
                mPresenter.cannelAliShare(aLLShareChannels,mDisShareChannels,mHost.getStrId());
            }else {
                mPresenter.cannelChannel(aLLShareChannels,mDisShareChannels,mHost.getStrId());
            }
        }
    }
    /**
     * Works like getDisShareChannels, but keeps every channel that has users, whether or not any
     * is selected. It collects no display names and no channel number. The channel ID comes from
     * getChannelId for ALI, otherwise from getP2pproCannelChannelId.
     */
    private List<DisShareChannel> getAllShareChannels() {
        List<DisShareChannel> disShareChannelList = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(i);
            List<String> selectIdList = new ArrayList<>();//选中的用户ID
            List<String> unselectIdList = new ArrayList<>();//未选中的用户ID
            for (int j = 0; j < shareChannelInfo.getShareUserArray().size(); j++) {
                User user = shareChannelInfo.getShareUserArray().get(j);
                if (user.isShareSelect()) {
                    selectIdList.add(user.getStrId());
                } else {
                    unselectIdList.add(user.getStrId());
                }
            }
            if (selectIdList.size() == 0 && unselectIdList.size() == 0) {
                continue;
            }

            if (isAli){
                disShareChannel.setChannelId(shareChannelInfo.getChannelId());
            }else {
                disShareChannel.setChannelId(shareChannelInfo.getP2pproCannelChannelId());
            }
            disShareChannel.setUserId(selectIdList);
            disShareChannel.setUnSelectUser(unselectIdList);
            disShareChannelList.add(disShareChannel);
        }
        return disShareChannelList;
    }

    @Override
    public void cannelChannelFailure(int errorCode) {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancel_share_fail));
    }

    @Override
    public void cannelChannelSuccess() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_share_canceled));
        List<ShareChannelInfo> shareChannelInfos = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
            List<User> userList = new ArrayList<>();

            for (int j = 0; j < mShareChannelInfos.get(i).getShareUserArray().size(); j++) {
                User user = mShareChannelInfos.get(i).getShareUserArray().get(j);
                if (!user.isShareSelect()) {
                    userList.add(user);
                }
            }
            if (userList.size() > 0) {
                shareChannelInfo.setShareUserArray(userList);
                shareChannelInfo.setSelect(false);
                shareChannelInfo.setChannelId(mShareChannelInfos.get(i).getChannelId());
                shareChannelInfo.setChannelName(mShareChannelInfos.get(i).getChannelName());
                shareChannelInfo.setChannelNum(mShareChannelInfos.get(i).getChannelNum());
                shareChannelInfo.setShowDetail(mShareChannelInfos.get(i).isShowDetail());
                shareChannelInfos.add(shareChannelInfo);
            }

        }
        // Tells other screens to reload their share lists.
        EventBus.getDefault().post(new RefreshShareMessage());
        //更新设备分享状态
        if (mHost != null){
            // Only ALI-connected hosts also have their stored sharing info updated, with false
            // passed to the utility.
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this, mHost, false);
            }
            // Announces the host's new share status, with its ID and caption, to subscribers.
            EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHost.getStrId(), mHost.getStrCaption(), false, true));
            List<String> mUserList = new ArrayList<>();
            // The push goes to the logged-in user's own ID. The JSON carries the device ID and
            // this phone's identifier, and the outcome is only logged.
            mUserList.add(LoginUtils.getUserId(context));
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("deviceId", mHost.getStrId());
                jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
            } catch (JSONException e) {
                // A JSON error is only printed, and the message is still sent with whatever keys
                // were added before it.
                e.printStackTrace();
            }
            TDDataSDK.getInstance().sendJPushMessage(mUserList, AppMacro.getIdentifySoftType(),
                    "optionProtocol", 10014, "", jsonObject.toString(), 2,
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String response) {
                            BCLLog.e("sendJPushMessage success");
                        }

                        @Override
                        public void onFailed(int netSdkError) {
                            BCLLog.e("sendJPushMessage failed : " + netSdkError);
                        }
                    });
        }
        // The screen closes after a successful revocation, whether or not a host was present.
        finish();
    }
}
